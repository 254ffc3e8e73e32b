package com.daltenix.client.callback;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.chart.ChartParser;
import com.daltenix.client.context.MainApplication;
import com.daltenix.client.utils.Base64;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.UUID;

public class ListLogic
{
  private Context context;
  private AsyncHttpClient asyncClient;
  File lyricFile;
  // loopj's ResponderHandler holds its response handler only weakly: the chart reply is kept here
  // (and this ListLogic by its caller) until it is handled, or a garbage collection drops it.
  LyricFileCallback lyricHandler;
  String logTag = "ListLogic";
  private String hotKeywordKey = "HOT_KEYWORD";
  private String barListKey = "BAR_LIST";
  private String categoryBarListKey = "CATEGORY_BAR_LIST";
  private String mtvListKey = "MTV_LIST";
  private String mtvListBySongKey = "MTV_LIST_BY_SONG";
  private String singerListKey = "SINGER_LIST";
  private String singerListByKeywordKey = "SINGER_LIST_BY_KEYWORD";
  private String mtvListBySingerKey = "MTV_LIST_BY_SINGER";
  private String barSingerListKey = "BAR_SINGER_LIST";
  private String langBarListKey = "LANG_BAR_LIST";
  private String searchPromptKey = "SEARCH_PROMPT";
  private String configInfoKey = "CONFIG_INFO";
  private String orderPlatformMtvListKey = "ORDER_PLATFORM_MTV_LIST";
  private String orderPlatformMtvListPinyinBySongKey = "ORDER_PLATFORM_MTV_LIST_PINYIN_BY_SONG";
  private String orderPlatformSingerListKey = "ORDER_PLATFORM_SINGER_LIST";
  private String orderPlatformSingerListByKeywordKey = "ORDER_PLATFORM_SINGER_LIST_BY_KEYWORD";
  private String orderPlatformMtvListBySingerKey = "ORDER_PLATFORM_MTV_LIST_BY_SINGER";
  private String orderPlatformLangBarListKey = "ORDER_PLATFORM_LANG_BAR_LIST";
  private String orderHotRecommendKey = "ORDER_HOT_RECOMMEND";
  private String orderClassifyBoardKey = "ORDER_CLASSIFY_BOARD";
  private long hotKeywordCacheTime = 86400000L;
  private long barListCacheTime = 86400000L;
  private long categoryBarListCacheTime = 86400000L;
  private long mtvListCacheTime = 86400000L;
  private long mtvListBySongCacheTime = 86400000L;
  private long singerListCacheTime = 86400000L;
  private long singerListByKeywordCacheTime = 86400000L;
  private long mtvListBySingerCacheTime = 86400000L;
  private long barSongListCacheTime = 86400000L;
  private long searchPromptCacheTime = 86400000L;
  private long hotRecommendCacheTime = 86400000L;
  private long classifyBoardCacheTime = 86400000L;

  public final void getHotKeywordList(PagedDataCallback paramDataCallback)
  {
    String str1 = buildCacheKey(this.hotKeywordKey, 1, null);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.hotKeywordCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.hotKeywordCacheTime);
        LogManager.debug(this.logTag, "getHotKeywordList : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getHotKeywordList : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseHotKeywords(str2);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        bool = true;
      }
    }
    if (!bool)
    {
      RequestParams locali = new RequestParams();
      locali.put("appname", "daltenix");
      AsyncHttpClient locala = new AsyncHttpClient();
      locala.setTimeout(8000);
      locala.get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData?type=hotkey"), locali, new HotKeywordCallback(this, paramDataCallback, paramDataCallback, str1));
    }
  }

  public final void getBarList(int paramInt, PagedDataCallback paramDataCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("banginfo", "1");
    String str1 = buildCacheKey(this.barListKey + "1", 1, null);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.barListCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.barListCacheTime);
        LogManager.debug(this.logTag, "getBarList : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getBarList : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseBarList(1, str2);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        bool = true;
      }
    }
    if (!bool)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://bang.music.example/ksong.s"), locali, new BarListCallback(this, paramDataCallback, 1, paramDataCallback, str1));
  }

  public final void getCategoryBarList(PagedDataCallback paramDataCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("type", "categorybar");
    String str1 = buildCacheKey(this.categoryBarListKey, 1, null);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.categoryBarListCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.categoryBarListCacheTime);
        LogManager.debug(this.logTag, "getBarList : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getBarList : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseCategoryBars(str2);
        if (localPagedData != null)
        {
          // 缓存为空列表时仍向服务器刷新
          if (localPagedData.data.size() == 0)
            new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), locali, new MtvListCallback(this, paramDataCallback, paramDataCallback, str1));
          paramDataCallback.onPageLoaded(localPagedData);
        }
        else
        {
          paramDataCallback.onFailure();
        }
        bool = true;
      }
    }
    if (!bool)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), locali, new BarCallback(this, paramDataCallback, paramDataCallback, str1));
  }

  public final void getMtvList(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvList(paramString, paramInt, 9, this.mtvListKey, paramDataCallback);
  }

  public final void getOrderPlatformMtvList(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvList(paramString, paramInt, 8, this.orderPlatformMtvListKey, paramDataCallback);
  }

  private void loadMtvList(String paramString1, int paramInt1, int paramInt2, String paramString2, PagedDataCallback paramDataCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("bangid", paramString1);
    locali.put("stage", "0");
    locali.put("pn", String.valueOf(paramInt1));
    locali.put("rn", String.valueOf(paramInt2));
    locali.put("r", String.valueOf(System.currentTimeMillis()));
    String str1 = buildCacheKey(paramString2, paramInt1, paramString1);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.mtvListCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.mtvListCacheTime);
        LogManager.debug(this.logTag, "getMtvList : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getMtvList : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseMtvList(str2);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        bool = true;
      }
    }
    if (!bool)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://bang.music.example/ksong.s"), locali, new MtvByIdCallback(this, paramDataCallback, paramDataCallback, str1));
  }

  public final void getLangBarList(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadBarSongList(paramString, paramInt, 9, this.langBarListKey, paramDataCallback);
  }

  public final void getOrderPlatformLangBarList(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadBarSongList(paramString, paramInt, 8, this.orderPlatformLangBarListKey, paramDataCallback);
  }

  private void loadBarSongList(String paramString1, int paramInt1, int paramInt2, String paramString2, PagedDataCallback paramDataCallback)
  {
    int i = paramInt1 - 1;
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("category", paramString1);
    locali.put("stype", "songlist");
    locali.put("order", "hot");
    locali.put("pn", String.valueOf(i));
    locali.put("rn", String.valueOf(paramInt2));
    String str1 = buildCacheKey(paramString2, i, URLEncoder.encode(paramString1));
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.barSongListCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.barSongListCacheTime);
        LogManager.debug(this.logTag, "getBarSongList : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getBarSongList : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseBarSongList(str2);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        bool = true;
      }
    }
    if (!bool)
    {
      AsyncHttpClient locala = new AsyncHttpClient();
      LogManager.debug(this.logTag, "getMtvListByLang params=" + locali.toString());
      locala.get(AppConfig.backendUrl("http://space.music.example/ks/kwsing/s.list"), locali, new MtvByLangCallback(this, paramDataCallback, paramDataCallback, str1));
    }
  }

  public final void getMtvListBySong(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvListBySong(paramString, paramInt, 7, this.mtvListBySongKey, paramDataCallback);
  }

  public final void getOrderPlatformMtvListPinyinBySong(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvListBySong(paramString, paramInt, 8, this.orderPlatformMtvListPinyinBySongKey, paramDataCallback);
  }

  private void loadMtvListBySong(String paramString1, int paramInt1, int paramInt2, String paramString2, PagedDataCallback paramDataCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("type", "search");
    locali.put("key", paramString1);
    locali.put("pn", String.valueOf(paramInt1));
    locali.put("rn", String.valueOf(paramInt2));
    String str1 = buildCacheKey(paramString2, paramInt1, paramString1);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.mtvListBySongCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.mtvListBySongCacheTime);
        LogManager.debug(this.logTag, "getMtvListBySong : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getMtvListBySong : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseMtvListBySong(str2);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        bool = true;
      }
    }
    if (!bool)
    {
      // 复用同一个客户端，并取消上一次未完成的搜索请求
      if (this.asyncClient == null)
        this.asyncClient = new AsyncHttpClient();
      else
        this.asyncClient.cancelRequests(AppConfig.appContext, true);
      this.asyncClient.get(AppConfig.appContext, AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), locali, new PlaylistCallback(this, paramDataCallback, paramDataCallback, str1));
    }
  }

  public final void getSingerList(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadSingerList(paramString, paramInt, 15, this.singerListKey, paramDataCallback);
  }

  public final void getOrderPlatformSingerList(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadSingerList(paramString, paramInt, 8, this.orderPlatformSingerListKey, paramDataCallback);
  }

  private void loadSingerList(String paramString1, int paramInt1, int paramInt2, String paramString2, PagedDataCallback paramDataCallback)
  {
    int i = paramInt1 - 1;
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("stype", "artistlist");
    locali.put("category", paramString1);
    locali.put("order", "hot");
    locali.put("pn", String.valueOf(i));
    locali.put("rn", String.valueOf(paramInt2));
    String str1 = buildCacheKey(paramString2, i, paramString1);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.singerListCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.singerListCacheTime);
        LogManager.debug(this.logTag, "getSingerList : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getSingerList : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseSingerList(str2);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        bool = true;
      }
    }
    if (!bool)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/kwsing/s.list"), locali, new SingerListCallback(this, paramDataCallback, paramDataCallback, str1));
  }

  public final void getSingerListByKeyword(String paramString1, String paramString2, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadSingerListByKeyword(paramString1, paramString2, paramInt, 15, this.singerListByKeywordKey, paramDataCallback);
  }

  public final void getOrderPlatformSingerListByKeyword(String paramString1, String paramString2, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadSingerListByKeyword(paramString1, paramString2, paramInt, 8, this.orderPlatformSingerListByKeywordKey, paramDataCallback);
  }

  private void loadSingerListByKeyword(String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3, PagedDataCallback paramDataCallback)
  {
    int i = paramInt1 - 1;
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("stype", "artistlist");
    locali.put("category", paramString1);
    locali.put("prefix", paramString2);
    locali.put("order", "hot");
    locali.put("pn", String.valueOf(i));
    locali.put("rn", String.valueOf(paramInt2));
    locali.put("r", "" + System.currentTimeMillis());
    String str1 = buildCacheKey(paramString3, i, paramString1 + "_" + paramString2);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.singerListByKeywordCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.singerListByKeywordCacheTime);
        LogManager.debug(this.logTag, "getSingerListByKeyword : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getSingerListByKeyword : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseSingerList(str2);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        bool = true;
      }
    }
    if (!bool)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/kwsing/s.list"), locali, new SingerCallback(this, paramDataCallback, paramDataCallback, str1));
  }

  public final void getMtvListBySinger(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvListBySinger(paramString, paramInt, 9, this.mtvListBySingerKey, paramDataCallback);
  }

  public final void getOrderPlatformMtvListBySinger(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvListBySinger(paramString, paramInt, 8, this.orderPlatformMtvListBySingerKey, paramDataCallback);
  }

  private void loadMtvListBySinger(String paramString1, int paramInt1, int paramInt2, String paramString2, PagedDataCallback paramDataCallback)
  {
    int i = paramInt1 - 1;
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("stype", "artist2music");
    locali.put("sortby", "0");
    locali.put("client", "ksong");
    locali.put("artistid", paramString1);
    locali.put("pn", String.valueOf(i));
    locali.put("rn", String.valueOf(paramInt2));
    locali.put("ft", "music");
    locali.put("newsearch", "1");
    locali.put("cluster", "0");
    locali.put("itemset", "ksong");
    locali.put("strategy", "2012");
    locali.put("hasmkv", "1");
    String str1 = buildCacheKey(paramString2, i, paramString1);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.mtvListBySingerCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.mtvListBySingerCacheTime);
        LogManager.debug(this.logTag, "getMtvListBySinger : from cache : " + str2);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getMtvListBySinger : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException1);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseMtvListBySinger(str2);
        if ((localPagedData != null) && (localPagedData.data != null))
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        bool = true;
      }
    }
    if (!bool)
    {
      CategoryCallback localHandler = new CategoryCallback(this, paramDataCallback, paramDataCallback, str1);
      localHandler.setCharset("GBK");
      new AsyncHttpClient().get(AppConfig.appContext, AppConfig.backendUrl("http://search.music.example/r.s"), locali, localHandler);
    }
  }

  public final void getBarSingerList(PagedDataCallback paramDataCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("type", "singerbar");
    String str1 = buildCacheKey(this.barSingerListKey, 1, null);
    String str2;
    try
    {
      str2 = CommonUtils.readCacheFile(str1);
      LogManager.debug(this.logTag, "getBarSingerList : from cache : " + str2);
    }
    catch (IOException localIOException)
    {
      LogManager.error(this.logTag, "getBarSingerList : loadString error . inner_name : " + str1);
      LogManager.logException(localIOException);
      str2 = null;
    }
    boolean bool = false;
    if ((str2 != null) && (str2.length() > 0))
    {
      new DataParser();
      PagedData localPagedData = DataParser.parseBarSingerList(str2);
      if (localPagedData != null)
        paramDataCallback.onPageLoaded(localPagedData);
      else
        paramDataCallback.onFailure();
      bool = true;
    }
    if (!bool)
    {
      RankingCallback localHandler = new RankingCallback(this, paramDataCallback, paramDataCallback, str1);
      localHandler.setCharset("GBK");
      new AsyncHttpClient().get(AppConfig.appContext, AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), locali, localHandler);
    }
  }

  public final void getLyric(String paramString, ResultCallback paramResultCallback)
  {
    this.lyricFile = new File(AppConfig.appContext.getFilesDir() + "/lyrics/" + paramString);
    String str = "http://lyrics.music.example/wmv.dat?id=" + paramString + "&type=kdatx";
    if ((this.lyricFile != null) && (this.lyricFile.length() > 0L))
    {
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(this.lyricFile);
        byte[] arrayOfByte = CommonUtils.readAllBytes(localFileInputStream);
        if (arrayOfByte != null)
          paramResultCallback.onResult(new ChartParser().parse(arrayOfByte));
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
        paramResultCallback.onFailure(localFileNotFoundException, "FileNotFoundException : get rid=" + paramString + " lyric error.");
        LogManager.error(this.logTag, localFileNotFoundException.getMessage());
      }
      catch (IOException localIOException)
      {
        paramResultCallback.onFailure(localIOException, "IOException : get rid=" + paramString + " lyric error.");
        LogManager.error(this.logTag, localIOException.getMessage());
      }
      finally
      {
        this.lyricFile = null;
        // closed whether the read and parse succeed or throw
        try
        {
          if (localFileInputStream != null)
            localFileInputStream.close();
        }
        catch (IOException localIOException) {}
      }
      return;
    }
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    this.lyricHandler = new LyricFileCallback(this, paramResultCallback);
    new AsyncHttpClient().get(AppConfig.backendUrl(str), locali, this.lyricHandler);
  }

  // 获取Top PIC
  public final void getTopPic(ResultCallback paramResultCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("type", "topPic");
    new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), locali, new ImageCallback(this, paramResultCallback, paramResultCallback));
  }

  public final void getSearchPrompt(String paramString, PagedDataCallback paramDataCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("key", paramString);
    locali.put("_", UUID.randomUUID().toString());
    String str1 = buildCacheKey(this.searchPromptKey, 1, null);
    if (CommonUtils.isCacheFresh(str1, this.searchPromptCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.searchPromptCacheTime);
      }
      catch (IOException localIOException)
      {
        LogManager.error(this.logTag, "getSearchPromptList : loading cache content from local file fail, inner_name=" + str1);
        LogManager.logException(localIOException);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        new DataParser();
        paramDataCallback.onPageLoaded(DataParser.parseSearchPrompts(str2));
      }
    }
    else
    {
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/st/tips"), locali, new ListCallback(this, paramDataCallback, paramDataCallback));
    }
  }

  private static String buildCacheKey(String paramString1, int paramInt, String paramString2)
  {
    if ((paramString1 == null) || (paramString1.length() <= 0))
      return "";
    if ((paramString2 == null) || (paramString2.equals("")))
      return paramString1 + "_" + paramInt;
    return paramString1 + "_" + paramString2 + "_" + paramInt;
  }

  public final void getConfig(ResultCallback paramResultCallback)
  {
    String str2 = null;
    boolean bool = true;
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("version", AppConfig.versionName);
    locali.put("channel", MainApplication.channel);
    locali.put("brand", MainApplication.brand);
    AsyncHttpClient locala = new AsyncHttpClient();
    String str1 = buildCacheKey(this.configInfoKey, 1, null);
    if (CommonUtils.isCacheFresh(str1, 86400000L))
    {
      try
      {
        str2 = CommonUtils.readCachedText(str1, 86400000L);
      }
      catch (IOException localIOException)
      {
        // 读取缓存失败时改为请求服务器
      }
      if ((str2 != null) && (str2.length() > 0))
        paramResultCallback.onResult(str2);
      else
        bool = false;
    }
    else
    {
      bool = false;
    }
    if (!bool)
    {
      TextCallback localHandler = new TextCallback(this, paramResultCallback, paramResultCallback, str1);
      localHandler.setCharset("GBK");
      locala.get(AppConfig.appContext, AppConfig.backendUrl("http://tv.music.example/ksong/ksong.php?config"), locali, localHandler);
    }
  }

  public final void checkUpdate(ResultCallback paramResultCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("version", AppConfig.versionName);
    locali.put("channel", MainApplication.channel);
    locali.put("brand", MainApplication.brand);
    StringCallback localHandler = new StringCallback(this, paramResultCallback, paramResultCallback);
    localHandler.setCharset("GBK");
    new AsyncHttpClient().get(AppConfig.appContext, AppConfig.backendUrl("http://tv.music.example/ksong/ksong.php?update"), locali, localHandler);
  }

  public final void getRecMusic(PagedDataCallback paramDataCallback)
  {
    String str2 = null;
    boolean bool = true;
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("version", AppConfig.versionName);
    locali.put("channel", MainApplication.channel);
    locali.put("brand", MainApplication.brand);
    locali.put("pn", "1");
    locali.put("ps", "20");
    AsyncHttpClient locala = new AsyncHttpClient();
    String str1 = buildCacheKey("REC_MUSIC", 1, null);
    if (CommonUtils.isCacheFresh(str1, 86400000L))
    {
      try
      {
        str2 = CommonUtils.readCachedText(str1, 86400000L);
      }
      catch (IOException localIOException)
      {
        // 读取缓存失败时改为请求服务器
      }
      if ((str2 != null) && (str2.length() > 0))
        paramDataCallback.onPageLoaded(DataParser.parseRecMusic(str2));
      else
        bool = false;
    }
    else
    {
      bool = false;
    }
    if (!bool)
    {
      ProfileCallback localHandler = new ProfileCallback(this, paramDataCallback, paramDataCallback, str1);
      localHandler.setCharset("GBK");
      locala.get(AppConfig.appContext, AppConfig.backendUrl("http://sing.music.example/nks/mobile/GetRecMusic"), locali, localHandler);
    }
  }

  public final void getHotRecommend(PagedDataCallback paramDataCallback)
  {
    RequestParams locali = new RequestParams();
    locali.put("appname", "daltenix");
    locali.put("type", "hotRecommend");
    DataParser localDataParser = new DataParser();
    String str1 = buildCacheKey(this.orderHotRecommendKey, 1, null);
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.hotRecommendCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.hotRecommendCacheTime);
        LogManager.debug(this.logTag, "getHotRecommend : from cache : " + str2);
      }
      catch (IOException localIOException)
      {
        LogManager.error(this.logTag, "getHotRecommend : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        PagedData localPagedData = DataParser.parseHotRecommend(str2);
        if ((localPagedData != null) && (localPagedData.data != null) && (localPagedData.data.size() > 0))
        {
          paramDataCallback.onPageLoaded(localPagedData);
          bool = true;
        }
      }
    }
    if (!bool)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), locali, new HotRecommendCallback(this, paramDataCallback, localDataParser, paramDataCallback, str1));
  }

  public final void getClassifyBoard(PagedDataCallback paramDataCallback)
  {
    String str1 = buildCacheKey(this.orderClassifyBoardKey, 1, null);
    DataParser localDataParser = new DataParser();
    boolean bool = false;
    if (CommonUtils.isCacheFresh(str1, this.classifyBoardCacheTime))
    {
      String str2;
      try
      {
        str2 = CommonUtils.readCachedText(str1, this.classifyBoardCacheTime);
        LogManager.debug(this.logTag, "getClassifyBoard : from cache : " + str2);
      }
      catch (IOException localIOException)
      {
        LogManager.error(this.logTag, "getClassifyBoard : loadString error . inner_name : " + str1);
        LogManager.logException(localIOException);
        str2 = null;
      }
      if ((str2 != null) && (str2.length() > 0))
      {
        PagedData localPagedData = DataParser.parseClassifyBoard(str2);
        if ((localPagedData != null) && (localPagedData.data != null) && (localPagedData.data.size() > 0))
        {
          paramDataCallback.onPageLoaded(localPagedData);
          bool = true;
        }
      }
    }
    if (!bool)
    {
      RequestParams locali = new RequestParams();
      locali.put("appname", "daltenix");
      locali.put("type", "classifyBoard");
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), locali, new ClassifyBoardCallback(this, paramDataCallback, localDataParser, paramDataCallback, str1));
    }
  }

  final void setLyricFile(File paramFile)
  {
    this.lyricFile = paramFile;
  }

  public final void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  public static void registerDevice(ResultCallback paramResultCallback)
  {
    AsyncHttpClient locala = new AsyncHttpClient();
    String str1 = "kgekingtv_" + AppConfig.versionName;
    String str2 = AppConfig.versionName + MainApplication.channel;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("&mac=").append(MainApplication.deviceId);
    localStringBuffer.append("&hd=").append(MainApplication.deviceId);
    localStringBuffer.append("&vmac=");
    localStringBuffer.append("&ver=").append(str1);
    localStringBuffer.append("&src=").append(str2);
    localStringBuffer.append("&dev=").append(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE);
    byte[] arrayOfByte = localStringBuffer.toString().getBytes();
    // 注册参数经密钥加密后作为查询串发送
    String str3 = new String(Base64.encodeWithKey(arrayOfByte, arrayOfByte.length, "<ENCRYPTION_KEY>"));
    locala.get(AppConfig.backendUrl("http://reg.music.example/regsvr.auth?" + arrayOfByte.length + "&" + str3), new IdCallback(paramResultCallback, paramResultCallback));
  }

  public static void sendLog(ResultCallback paramResultCallback, String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder("http://tv.music.example/ksong/log_android.html");
    localStringBuilder.append("?appname=daltenix");
    localStringBuilder.append("&androidTV=true");
    localStringBuilder.append("&version=").append(String.valueOf(AppConfig.versionCode));
    localStringBuilder.append("&channel=").append(URLEncoder.encode(MainApplication.channel));
    localStringBuilder.append("&brand=").append(URLEncoder.encode(MainApplication.brand));
    localStringBuilder.append("&model=").append(URLEncoder.encode(Build.MODEL));
    localStringBuilder.append("&p2puploadnum=").append(paramString);
    new AsyncHttpClient().get(AppConfig.backendUrl(localStringBuilder.toString()), new RawCallback(paramResultCallback, paramResultCallback));
  }
}
