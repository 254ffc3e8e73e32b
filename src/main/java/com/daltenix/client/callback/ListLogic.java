/*
 * Fetches the song, singer, chart, lyric, config and update data for the client. Each public
 * getter builds loopj RequestParams and tries a local text cache first; otherwise it fires an
 * asynchronous GET, and its response handler receives the caller's callback and, for most lists,
 * the cache key. Cached lookups share one path: buildCacheKey forms the key, CommonUtils checks it
 * against a freshness window, a static DataParser method parses the text for onPageLoaded or
 * onFailure, and a flag stops the network request. Ordinary and order-platform getters share
 * private loaders that differ only in page size and key prefix. Every URL passes through
 * AppConfig.backendUrl before it is requested.
 */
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

/**
 * Instances hold the shared search client, the lyric file and handler, and the cache windows;
 * registerDevice and sendLog are static and use none of this state.
 */
public class ListLogic
{
  private Context context;
  /**
   * Created lazily by loadMtvListBySong and kept between calls, so each new song search can cancel
   * the request the previous one started.
   */
  private AsyncHttpClient asyncClient;
  /**
   * Assigned at the start of every getLyric call and set back to null once the local read
   * finishes; setLyricFile lets other code in the package replace it.
   */
  File lyricFile;
  // loopj's ResponderHandler holds its response handler only weakly: the chart reply is kept here
  // (and this ListLogic by its caller) until it is handled, or a garbage collection drops it.
  LyricFileCallback lyricHandler;
  String logTag = "ListLogic";
  /**
   * buildCacheKey appends an argument and a page number to these prefixes. Each ordinary getter
   * and its order-platform twin use different prefixes, so their differently sized pages never
   * overwrite each other's entries.
   */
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
  /**
   * Each window is 86400000 ms, which is 24 × 60 × 60 × 1000, one day. A loader passes the same
   * value to both isCacheFresh and readCachedText. Twin getters share one window; for example,
   * both MTV lists use mtvListCacheTime.
   */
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

  /**
   * Single page with no argument, so the key is always HOT_KEYWORD_1.
   */
  public final void getHotKeywordList(PagedDataCallback paramDataCallback)
  {
    String cacheKey = buildCacheKey(this.hotKeywordKey, 1, null);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.hotKeywordCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.hotKeywordCacheTime);
        LogManager.debug(this.logTag, "getHotKeywordList : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getHotKeywordList : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      // A read error or empty text leaves fromCache false, so a fresh but unreadable entry still
      // falls through to the network.
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseHotKeywords(cachedText);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        // Set even when parsing returned null. A corrupt cached entry therefore produces onFailure
        // rather than a refetch for as long as the cache counts as fresh.
        fromCache = true;
      }
    }
    if (!fromCache)
    {
      RequestParams params = new RequestParams();
      params.put("appname", "daltenix");
      AsyncHttpClient client = new AsyncHttpClient();
      // This is the only request here with an explicit timeout, 8000 ms; the other clients keep
      // the library default.
      client.setTimeout(8000);
      client.get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData?type=hotkey"), params, new HotKeywordCallback(this, paramDataCallback, paramDataCallback, cacheKey));
    }
  }

  /**
   * paramInt is not read. Both the request and the key are fixed at page 1.
   */
  public final void getBarList(int paramInt, PagedDataCallback paramDataCallback)
  {
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("banginfo", "1");
    // The prefix gets a literal "1" before buildCacheKey adds "_1", giving BAR_LIST1_1.
    String cacheKey = buildCacheKey(this.barListKey + "1", 1, null);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.barListCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.barListCacheTime);
        LogManager.debug(this.logTag, "getBarList : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getBarList : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseBarList(1, cachedText);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        fromCache = true;
      }
    }
    if (!fromCache)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://bang.music.example/ksong.s"), params, new BarListCallback(this, paramDataCallback, 1, paramDataCallback, cacheKey));
  }

  /**
   * Category bars use a single page keyed CATEGORY_BAR_LIST_1.
   */
  public final void getCategoryBarList(PagedDataCallback paramDataCallback)
  {
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("type", "categorybar");
    String cacheKey = buildCacheKey(this.categoryBarListKey, 1, null);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.categoryBarListCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.categoryBarListCacheTime);
        LogManager.debug(this.logTag, "getBarList : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getBarList : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseCategoryBars(cachedText);
        if (localPagedData != null)
        {
          // 缓存为空列表时仍向服务器刷新
          if (localPagedData.data.size() == 0)
            new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), params, new MtvListCallback(this, paramDataCallback, paramDataCallback, cacheKey));
          // Reached after the refresh request has been issued. The caller gets the empty cached
          // page at once, and the refresh runs through MtvListCallback with the same callback and
          // cache key.
          paramDataCallback.onPageLoaded(localPagedData);
        }
        else
        {
          paramDataCallback.onFailure();
        }
        fromCache = true;
      }
    }
    if (!fromCache)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), params, new BarCallback(this, paramDataCallback, paramDataCallback, cacheKey));
  }

  /**
   * Asks for 9 rows per page; the order-platform variant below asks for 8 under its own prefix.
   */
  public final void getMtvList(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvList(paramString, paramInt, 9, this.mtvListKey, paramDataCallback);
  }

  public final void getOrderPlatformMtvList(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvList(paramString, paramInt, 8, this.orderPlatformMtvListKey, paramDataCallback);
  }

  /**
   * paramString1 is the chart id sent as bangid, and paramInt1 goes unchanged into both pn and the
   * key. For example, id 17 and page 2 give the key MTV_LIST_17_2 and pn=2.
   */
  private void loadMtvList(String paramString1, int paramInt1, int paramInt2, String paramString2, PagedDataCallback paramDataCallback)
  {
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("bangid", paramString1);
    params.put("stage", "0");
    params.put("pn", String.valueOf(paramInt1));
    params.put("rn", String.valueOf(paramInt2));
    // r carries the current time, so every request URL differs. It is not part of the cache key,
    // so cached pages still match.
    params.put("r", String.valueOf(System.currentTimeMillis()));
    String cacheKey = buildCacheKey(paramString2, paramInt1, paramString1);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.mtvListCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.mtvListCacheTime);
        LogManager.debug(this.logTag, "getMtvList : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getMtvList : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseMtvList(cachedText);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        fromCache = true;
      }
    }
    if (!fromCache)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://bang.music.example/ksong.s"), params, new MtvByIdCallback(this, paramDataCallback, paramDataCallback, cacheKey));
  }

  /**
   * Language lists use 9 rows; the order-platform variant uses 8. Both go through loadBarSongList
   * and share barSongListCacheTime.
   */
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
    // Callers count pages from 1, while pn is sent counting from 0. Page 1 therefore becomes pn 0,
    // and the key ends in _0.
    int i = paramInt1 - 1;
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("category", paramString1);
    params.put("stype", "songlist");
    params.put("order", "hot");
    params.put("pn", String.valueOf(i));
    params.put("rn", String.valueOf(paramInt2));
    // The key holds the URL-encoded category, while RequestParams gets the raw text. URLEncoder
    // turns a space into '+', so category "pop rock" on page 1 gives LANG_BAR_LIST_pop+rock_0.
    String cacheKey = buildCacheKey(paramString2, i, URLEncoder.encode(paramString1));
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.barSongListCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.barSongListCacheTime);
        LogManager.debug(this.logTag, "getBarSongList : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getBarSongList : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseBarSongList(cachedText);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        fromCache = true;
      }
    }
    if (!fromCache)
    {
      AsyncHttpClient client = new AsyncHttpClient();
      LogManager.debug(this.logTag, "getMtvListByLang params=" + params.toString());
      client.get(AppConfig.backendUrl("http://space.music.example/ks/kwsing/s.list"), params, new MtvByLangCallback(this, paramDataCallback, paramDataCallback, cacheKey));
    }
  }

  /**
   * Song search asks for 7 rows; the order-platform pinyin search asks for 8 under its own prefix.
   */
  public final void getMtvListBySong(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvListBySong(paramString, paramInt, 7, this.mtvListBySongKey, paramDataCallback);
  }

  public final void getOrderPlatformMtvListPinyinBySong(String paramString, int paramInt, PagedDataCallback paramDataCallback)
  {
    loadMtvListBySong(paramString, paramInt, 8, this.orderPlatformMtvListPinyinBySongKey, paramDataCallback);
  }

  /**
   * The search text goes to the server as key and raw into the cache key. Unlike the singer and
   * language loaders, pn is not shifted, so page 1 is sent as 1.
   */
  private void loadMtvListBySong(String paramString1, int paramInt1, int paramInt2, String paramString2, PagedDataCallback paramDataCallback)
  {
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("type", "search");
    params.put("key", paramString1);
    params.put("pn", String.valueOf(paramInt1));
    params.put("rn", String.valueOf(paramInt2));
    String cacheKey = buildCacheKey(paramString2, paramInt1, paramString1);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.mtvListBySongCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.mtvListBySongCacheTime);
        LogManager.debug(this.logTag, "getMtvListBySong : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getMtvListBySong : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseMtvListBySong(cachedText);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        fromCache = true;
      }
    }
    if (!fromCache)
    {
      // 复用同一个客户端，并取消上一次未完成的搜索请求
      if (this.asyncClient == null)
        this.asyncClient = new AsyncHttpClient();
      else
        this.asyncClient.cancelRequests(AppConfig.appContext, true);
      // Passing appContext tags the request, which is what lets the cancelRequests call above find
      // it on the next search. Requests from the other methods use their own clients and are not
      // cancelled here.
      this.asyncClient.get(AppConfig.appContext, AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), params, new PlaylistCallback(this, paramDataCallback, paramDataCallback, cacheKey));
    }
  }

  /**
   * Ordinary singer pages hold 15 rows and order-platform pages hold 8; both share
   * singerListCacheTime.
   */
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
    // Same shift from 1-based to 0-based pages. For example, category x on page 3 sends pn=2 and
    // keys SINGER_LIST_x_2.
    int i = paramInt1 - 1;
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("stype", "artistlist");
    params.put("category", paramString1);
    params.put("order", "hot");
    params.put("pn", String.valueOf(i));
    params.put("rn", String.valueOf(paramInt2));
    String cacheKey = buildCacheKey(paramString2, i, paramString1);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.singerListCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.singerListCacheTime);
        LogManager.debug(this.logTag, "getSingerList : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getSingerList : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseSingerList(cachedText);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        fromCache = true;
      }
    }
    if (!fromCache)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/kwsing/s.list"), params, new SingerListCallback(this, paramDataCallback, paramDataCallback, cacheKey));
  }

  /**
   * paramString1 is the category and paramString2 the prefix filter; page sizes are 15 and 8 as in
   * the plain singer lists.
   */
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
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("stype", "artistlist");
    params.put("category", paramString1);
    params.put("prefix", paramString2);
    params.put("order", "hot");
    params.put("pn", String.valueOf(i));
    params.put("rn", String.valueOf(paramInt2));
    params.put("r", "" + System.currentTimeMillis());
    // Category and prefix are joined with '_' inside the key. Category x, prefix A and page 1 give
    // SINGER_LIST_BY_KEYWORD_x_A_0.
    String cacheKey = buildCacheKey(paramString3, i, paramString1 + "_" + paramString2);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.singerListByKeywordCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.singerListByKeywordCacheTime);
        LogManager.debug(this.logTag, "getSingerListByKeyword : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getSingerListByKeyword : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        // Uses the same parser as loadSingerList, so filtered and unfiltered singer replies must
        // share one format.
        PagedData localPagedData = DataParser.parseSingerList(cachedText);
        if (localPagedData != null)
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        fromCache = true;
      }
    }
    if (!fromCache)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/kwsing/s.list"), params, new SingerCallback(this, paramDataCallback, paramDataCallback, cacheKey));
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
    // Pages shift from 1-based to 0-based here too; the artist id goes raw into the key.
    int i = paramInt1 - 1;
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("stype", "artist2music");
    params.put("sortby", "0");
    params.put("client", "ksong");
    params.put("artistid", paramString1);
    params.put("pn", String.valueOf(i));
    params.put("rn", String.valueOf(paramInt2));
    params.put("ft", "music");
    params.put("newsearch", "1");
    params.put("cluster", "0");
    params.put("itemset", "ksong");
    params.put("strategy", "2012");
    params.put("hasmkv", "1");
    String cacheKey = buildCacheKey(paramString2, i, paramString1);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.mtvListBySingerCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.mtvListBySingerCacheTime);
        LogManager.debug(this.logTag, "getMtvListBySinger : from cache : " + cachedText);
      }
      catch (IOException localIOException1)
      {
        LogManager.error(this.logTag, "getMtvListBySinger : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException1);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        PagedData localPagedData = DataParser.parseMtvListBySinger(cachedText);
        // Stricter than the other loaders: a parse result without a data list also goes to
        // onFailure.
        if ((localPagedData != null) && (localPagedData.data != null))
          paramDataCallback.onPageLoaded(localPagedData);
        else
          paramDataCallback.onFailure();
        fromCache = true;
      }
    }
    if (!fromCache)
    {
      CategoryCallback localHandler = new CategoryCallback(this, paramDataCallback, paramDataCallback, cacheKey);
      // The handler decodes this reply as GBK instead of the library default.
      localHandler.setCharset("GBK");
      new AsyncHttpClient().get(AppConfig.appContext, AppConfig.backendUrl("http://search.music.example/r.s"), params, localHandler);
    }
  }

  /**
   * Single page keyed BAR_SINGER_LIST_1, answered with GBK decoding on a miss.
   */
  public final void getBarSingerList(PagedDataCallback paramDataCallback)
  {
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("type", "singerbar");
    String cacheKey = buildCacheKey(this.barSingerListKey, 1, null);
    String cachedText;
    try
    {
      // No freshness check is made here, so any non-empty cached text is used. Only a missing,
      // unreadable or empty entry leads to a request.
      cachedText = CommonUtils.readCacheFile(cacheKey);
      LogManager.debug(this.logTag, "getBarSingerList : from cache : " + cachedText);
    }
    catch (IOException localIOException)
    {
      LogManager.error(this.logTag, "getBarSingerList : loadString error . inner_name : " + cacheKey);
      LogManager.logException(localIOException);
      cachedText = null;
    }
    boolean fromCache = false;
    if ((cachedText != null) && (cachedText.length() > 0))
    {
      new DataParser();
      PagedData localPagedData = DataParser.parseBarSingerList(cachedText);
      if (localPagedData != null)
        paramDataCallback.onPageLoaded(localPagedData);
      else
        paramDataCallback.onFailure();
      fromCache = true;
    }
    if (!fromCache)
    {
      RankingCallback localHandler = new RankingCallback(this, paramDataCallback, paramDataCallback, cacheKey);
      localHandler.setCharset("GBK");
      new AsyncHttpClient().get(AppConfig.appContext, AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), params, localHandler);
    }
  }

  public final void getLyric(String paramString, ResultCallback paramResultCallback)
  {
    // The lyric id is used as the file name under filesDir/lyrics as given.
    this.lyricFile = new File(AppConfig.appContext.getFilesDir() + "/lyrics/" + paramString);
    String url = "http://lyrics.music.example/wmv.dat?id=" + paramString + "&type=kdatx";
    // File.length() returns 0 for a file that does not exist, so both a missing and an empty lyric
    // file go to the server.
    if ((this.lyricFile != null) && (this.lyricFile.length() > 0L))
    {
      FileInputStream localFileInputStream = null;
      try
      {
        localFileInputStream = new FileInputStream(this.lyricFile);
        byte[] arrayOfByte = CommonUtils.readAllBytes(localFileInputStream);
        // The whole file is read into memory and ChartParser turns its bytes into the result
        // object handed to onResult.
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
        // Cleared on every exit from the local read, whether it succeeded or threw.
        this.lyricFile = null;
        // closed whether the read and parse succeed or throw
        try
        {
          if (localFileInputStream != null)
            localFileInputStream.close();
        }
        catch (IOException localIOException) {}
      }
      // Keeps the network fetch from running after a local hit or a local read error; both end
      // here.
      return;
    }
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    // Replaced on each call, so this object holds only the handler of the latest lyric request.
    this.lyricHandler = new LyricFileCallback(this, paramResultCallback);
    new AsyncHttpClient().get(AppConfig.backendUrl(url), params, this.lyricHandler);
  }

  // 获取Top PIC
  public final void getTopPic(ResultCallback paramResultCallback)
  {
    // Not cached: every call asks the server, and ImageCallback gets no cache key.
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("type", "topPic");
    new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), params, new ImageCallback(this, paramResultCallback, paramResultCallback));
  }

  public final void getSearchPrompt(String paramString, PagedDataCallback paramDataCallback)
  {
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("key", paramString);
    // A new random UUID as "_" makes every request's query string unique.
    params.put("_", UUID.randomUUID().toString());
    String cacheKey = buildCacheKey(this.searchPromptKey, 1, null);
    // When the cache is fresh no request is made, and the parse result goes to onPageLoaded as it
    // is.
    if (CommonUtils.isCacheFresh(cacheKey, this.searchPromptCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.searchPromptCacheTime);
      }
      catch (IOException localIOException)
      {
        LogManager.error(this.logTag, "getSearchPromptList : loading cache content from local file fail, inner_name=" + cacheKey);
        LogManager.logException(localIOException);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        new DataParser();
        paramDataCallback.onPageLoaded(DataParser.parseSearchPrompts(cachedText));
      }
    }
    else
    {
      // ListCallback is given no cache key, unlike the list loaders.
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/st/tips"), params, new ListCallback(this, paramDataCallback, paramDataCallback));
    }
  }

  /**
   * The page number always comes last, and a null or empty argument is left out. ("HOT_KEYWORD",
   * 1, null) gives HOT_KEYWORD_1, and ("MTV_LIST", 2, "17") gives MTV_LIST_17_2. A null or empty
   * prefix returns an empty key.
   */
  private static String buildCacheKey(String paramString1, int paramInt, String paramString2)
  {
    if ((paramString1 == null) || (paramString1.length() <= 0))
      return "";
    if ((paramString2 == null) || (paramString2.equals("")))
      return paramString1 + "_" + paramInt;
    return paramString1 + "_" + paramString2 + "_" + paramInt;
  }

  /**
   * Cached config text reaches onResult unparsed. The window is the literal 86400000 ms (one day)
   * instead of a field, and a failed or empty read clears fromCache so the server is asked.
   */
  public final void getConfig(ResultCallback paramResultCallback)
  {
    String cachedText = null;
    boolean fromCache = true;
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("version", AppConfig.versionName);
    params.put("channel", MainApplication.channel);
    params.put("brand", MainApplication.brand);
    // Built before the cache check but used only on a miss.
    AsyncHttpClient client = new AsyncHttpClient();
    String cacheKey = buildCacheKey(this.configInfoKey, 1, null);
    if (CommonUtils.isCacheFresh(cacheKey, 86400000L))
    {
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, 86400000L);
      }
      catch (IOException localIOException)
      {
        // 读取缓存失败时改为请求服务器
      }
      if ((cachedText != null) && (cachedText.length() > 0))
        paramResultCallback.onResult(cachedText);
      else
        fromCache = false;
    }
    else
    {
      fromCache = false;
    }
    if (!fromCache)
    {
      // TextCallback gets the CONFIG_INFO_1 key and decodes the reply as GBK.
      TextCallback localHandler = new TextCallback(this, paramResultCallback, paramResultCallback, cacheKey);
      localHandler.setCharset("GBK");
      client.get(AppConfig.appContext, AppConfig.backendUrl("http://tv.music.example/ksong/ksong.php?config"), params, localHandler);
    }
  }

  /**
   * Never cached. It sends the same version, channel and brand parameters as getConfig and decodes
   * the reply as GBK; StringCallback gets no cache key.
   */
  public final void checkUpdate(ResultCallback paramResultCallback)
  {
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("version", AppConfig.versionName);
    params.put("channel", MainApplication.channel);
    params.put("brand", MainApplication.brand);
    StringCallback localHandler = new StringCallback(this, paramResultCallback, paramResultCallback);
    localHandler.setCharset("GBK");
    new AsyncHttpClient().get(AppConfig.appContext, AppConfig.backendUrl("http://tv.music.example/ksong/ksong.php?update"), params, localHandler);
  }

  /**
   * Always the first page of 20 (pn=1, ps=20). The key REC_MUSIC_1 comes from a literal prefix,
   * not a field.
   */
  public final void getRecMusic(PagedDataCallback paramDataCallback)
  {
    String cachedText = null;
    boolean fromCache = true;
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("version", AppConfig.versionName);
    params.put("channel", MainApplication.channel);
    params.put("brand", MainApplication.brand);
    params.put("pn", "1");
    params.put("ps", "20");
    AsyncHttpClient client = new AsyncHttpClient();
    String cacheKey = buildCacheKey("REC_MUSIC", 1, null);
    if (CommonUtils.isCacheFresh(cacheKey, 86400000L))
    {
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, 86400000L);
      }
      catch (IOException localIOException)
      {
        // 读取缓存失败时改为请求服务器
      }
      // Whatever parseRecMusic returns is passed to onPageLoaded; only an empty or unreadable
      // cache leads to a request.
      if ((cachedText != null) && (cachedText.length() > 0))
        paramDataCallback.onPageLoaded(DataParser.parseRecMusic(cachedText));
      else
        fromCache = false;
    }
    else
    {
      fromCache = false;
    }
    if (!fromCache)
    {
      ProfileCallback localHandler = new ProfileCallback(this, paramDataCallback, paramDataCallback, cacheKey);
      localHandler.setCharset("GBK");
      client.get(AppConfig.appContext, AppConfig.backendUrl("http://sing.music.example/nks/mobile/GetRecMusic"), params, localHandler);
    }
  }

  public final void getHotRecommend(PagedDataCallback paramDataCallback)
  {
    RequestParams params = new RequestParams();
    params.put("appname", "daltenix");
    params.put("type", "hotRecommend");
    // Created before the cache check and handed to HotRecommendCallback; the cache path itself
    // uses the static parse method.
    DataParser localDataParser = new DataParser();
    String cacheKey = buildCacheKey(this.orderHotRecommendKey, 1, null);
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.hotRecommendCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.hotRecommendCacheTime);
        LogManager.debug(this.logTag, "getHotRecommend : from cache : " + cachedText);
      }
      catch (IOException localIOException)
      {
        LogManager.error(this.logTag, "getHotRecommend : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        PagedData localPagedData = DataParser.parseHotRecommend(cachedText);
        // Here fromCache is set only for a page with at least one item. An unparsable or empty
        // cached entry therefore leads to a request instead of onFailure.
        if ((localPagedData != null) && (localPagedData.data != null) && (localPagedData.data.size() > 0))
        {
          paramDataCallback.onPageLoaded(localPagedData);
          fromCache = true;
        }
      }
    }
    if (!fromCache)
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), params, new HotRecommendCallback(this, paramDataCallback, localDataParser, paramDataCallback, cacheKey));
  }

  /**
   * Follows the same rule as getHotRecommend: a cached board is used only when it parses to a
   * non-empty list.
   */
  public final void getClassifyBoard(PagedDataCallback paramDataCallback)
  {
    String cacheKey = buildCacheKey(this.orderClassifyBoardKey, 1, null);
    DataParser localDataParser = new DataParser();
    boolean fromCache = false;
    if (CommonUtils.isCacheFresh(cacheKey, this.classifyBoardCacheTime))
    {
      String cachedText;
      try
      {
        cachedText = CommonUtils.readCachedText(cacheKey, this.classifyBoardCacheTime);
        LogManager.debug(this.logTag, "getClassifyBoard : from cache : " + cachedText);
      }
      catch (IOException localIOException)
      {
        LogManager.error(this.logTag, "getClassifyBoard : loadString error . inner_name : " + cacheKey);
        LogManager.logException(localIOException);
        cachedText = null;
      }
      if ((cachedText != null) && (cachedText.length() > 0))
      {
        PagedData localPagedData = DataParser.parseClassifyBoard(cachedText);
        if ((localPagedData != null) && (localPagedData.data != null) && (localPagedData.data.size() > 0))
        {
          paramDataCallback.onPageLoaded(localPagedData);
          fromCache = true;
        }
      }
    }
    if (!fromCache)
    {
      // The request parameters are built only on a cache miss.
      RequestParams params = new RequestParams();
      params.put("appname", "daltenix");
      params.put("type", "classifyBoard");
      new AsyncHttpClient().get(AppConfig.backendUrl("http://space.music.example/ks/tv/getTVData"), params, new ClassifyBoardCallback(this, paramDataCallback, localDataParser, paramDataCallback, cacheKey));
    }
  }

  /**
   * Package-private, so only code in this package can replace the file; getLyric overwrites it
   * again at the start of its next call.
   */
  final void setLyricFile(File paramFile)
  {
    this.lyricFile = paramFile;
  }

  public final void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Static, so it can run before any ListLogic exists; the reply goes to IdCallback, which is not
   * given this class.
   */
  public static void registerDevice(ResultCallback paramResultCallback)
  {
    AsyncHttpClient client = new AsyncHttpClient();
    String version = "kgekingtv_" + AppConfig.versionName;
    String source = AppConfig.versionName + MainApplication.channel;
    StringBuffer localStringBuffer = new StringBuffer();
    // Each pair starts with '&', so the plain text begins with "&mac=". mac and hd both carry
    // deviceId, and vmac is left empty.
    localStringBuffer.append("&mac=").append(MainApplication.deviceId);
    localStringBuffer.append("&hd=").append(MainApplication.deviceId);
    localStringBuffer.append("&vmac=");
    localStringBuffer.append("&ver=").append(version);
    localStringBuffer.append("&src=").append(source);
    // dev joins manufacturer, model and device name with spaces, without escaping, before
    // encoding.
    localStringBuffer.append("&dev=").append(Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE);
    // getBytes() uses the platform default charset, and the length taken here is that of the plain
    // bytes, not the encoded text.
    byte[] arrayOfByte = localStringBuffer.toString().getBytes();
    // 注册参数经密钥加密后作为查询串发送
    String query = new String(Base64.encodeWithKey(arrayOfByte, arrayOfByte.length, "<ENCRYPTION_KEY>"));
    // The query is the plain byte count, then '&', then the encoded text, so 120 plain bytes give
    // "regsvr.auth?120&" followed by the encoded string.
    client.get(AppConfig.backendUrl("http://reg.music.example/regsvr.auth?" + arrayOfByte.length + "&" + query), new IdCallback(paramResultCallback, paramResultCallback));
  }

  public static void sendLog(ResultCallback paramResultCallback, String paramString)
  {
    // The URL is built by hand instead of with RequestParams, so each value must be escaped before
    // it is appended.
    StringBuilder localStringBuilder = new StringBuilder("http://tv.music.example/ksong/log_android.html");
    localStringBuilder.append("?appname=daltenix");
    localStringBuilder.append("&androidTV=true");
    // Sends the numeric versionCode, where the other requests send versionName.
    localStringBuilder.append("&version=").append(String.valueOf(AppConfig.versionCode));
    // URLEncoder.encode without a charset uses the platform default.
    localStringBuilder.append("&channel=").append(URLEncoder.encode(MainApplication.channel));
    localStringBuilder.append("&brand=").append(URLEncoder.encode(MainApplication.brand));
    localStringBuilder.append("&model=").append(URLEncoder.encode(Build.MODEL));
    // paramString is appended as given, so the caller must pass text that is already safe in a
    // query string.
    localStringBuilder.append("&p2puploadnum=").append(paramString);
    new AsyncHttpClient().get(AppConfig.backendUrl(localStringBuilder.toString()), new RawCallback(paramResultCallback, paramResultCallback));
  }
}
