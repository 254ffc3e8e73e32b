/*
 * Shows a splash screen and decides when to leave it. onCreate asks ListLogic for the top picture,
 * with listener receiving the result. It then shows a background bitmap: a watermarked one for one
 * channel, otherwise the default or a previously saved picture. If the "isAppRunning" preference
 * is already set, it opens ItemListActivity at once. Otherwise it sets that flag, posts
 * initRunnable after a delay, deletes the app's "audio" directory and configures the analytics
 * agent. backgroundBitmap is shared across onCreate and onDestroy, and onDestroy cancels the
 * pending runnable and recycles the bitmap.
 */
package com.daltenix.client.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavador.common.Util;
import com.common.util.CommonUtils;
import com.stats.page.tracking.PageTracker;
import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.callback.ResultCallback;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.context.MainApplication;
import com.daltenix.client.utils.UpdateChecker;
import com.umeng.analytics.MobclickAgent;
import cn.zenrevik.log.LogManager;
import cn.zenrevik.base.config.AppConfig;

import java.io.File;

public class EntryActivity extends BaseActivity {
  Activity activity;
  private UpdateChecker updateChecker;
  /**
   * Created with this activity and passed to ListLogic.getTopPic in onCreate.
   */
  private ResultCallback listener = new EntryBackgroundCallback(this);
  private Bitmap backgroundBitmap;
  private Handler handler = new Handler();
  private EntryInitRunnable initRunnable = new EntryInitRunnable(this);

  // 在新线程中执行加载任务
  static void startLoadThread(EntryActivity activity, String source) {
    new Thread(new EntryImageSaver(activity, source)).start();
  }

  /**
   * Each call starts its own background thread running EntryImageSaver for the given url, so
   * repeated calls run concurrently.
   */
  final void downloadEntryImage(String url) {
    startLoadThread(this, url);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogManager.debug("EntryActivity", "onCreate");
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    activity = this;
    getIntent(); // 获取已有的intent对象
    String value = "";
    if (!"".equals(value)) {
      MainApplication.networkType = value;
    }
    String value1 = "";
    if (!"".equals(value1)) {
      MainApplication.appTag = value1;
    }
    String value2 = "";
    if (!"".equals(value2)) {
      MainApplication.buildTag = value2;
    }

    new ListLogic().getTopPic(listener);
    setContentView(R.layout.activity_entry);
    DeviceAudioSetup.createShortcut(EntryActivity.this);
    ImageView entryBg = (ImageView) this.findViewById(R.id.iv_entry_bg);
    if("小米".equals(MainApplication.channel)) {
      backgroundBitmap = CommonUtils.loadResourceBitmap(activity,R.drawable.entry_bg_watermark,AppConfig.width,AppConfig.height,false);
      entryBg.setImageBitmap(backgroundBitmap);
    } else  {
      backgroundBitmap = CommonUtils.loadResourceBitmap(activity,R.drawable.entry_bg,AppConfig.width,AppConfig.height,false);
      entryBg.setImageBitmap(backgroundBitmap);
      // The top picture saved by EntryImageSaver on an earlier start replaces the default.
      File savedImage = getFileStreamPath("entry_image");
      // decodeFile returns null for a file it cannot decode, so a missing or unreadable file
      // leaves the default background in place.
      Bitmap saved = savedImage.exists() ? BitmapFactory.decodeFile(savedImage.getPath()) : null;
      if (saved != null) {
        // The default bitmap is recycled only after the saved one decoded successfully, so the
        // field always holds the bitmap on screen, which onDestroy later recycles.
        backgroundBitmap.recycle();
        backgroundBitmap = saved;
        entryBg.setImageBitmap(saved);
      }
    }
    ((TextView) findViewById(R.id.tv_entry_vername)).setText("版本：" + AppConfig.versionName);
    updateChecker = new UpdateChecker(EntryActivity.this);
    // When the checker asks to prompt, the stored prompt count is reset to 0 and the checker's own
    // prompt state is cleared.
    if (updateChecker.shouldPrompt()) {
      CommonUtils.putPrefInt("UPDATE_PROMPT_TIMES", 0).commit(); 
      updateChecker.clearPromptState();
    }
    // The flag is committed synchronously before the delayed work is posted, so a later onCreate
    // while it is still set skips the delay and goes straight to the list.
    if (CommonUtils.getPrefBoolean("isAppRunning")) {
      openItemList();
    } else {
      CommonUtils.putPrefBoolean("isAppRunning", true).commit();
      // The 3000 ms delay keeps the splash visible for three seconds before initRunnable runs.
      handler.postDelayed(initRunnable, 3000L);
      File audioDir = Util.getAvaiableAppDataDirPerInternal(EntryActivity.this,
          "audio");
      // A null, missing or non-directory path is skipped, so there is nothing to delete on a first
      // install.
      if (audioDir != null && audioDir.exists() && audioDir.isDirectory()) {
        deleteRecursively(audioDir);
      }
      MobclickAgent.openActivityDurationTrack(false);
      MobclickAgent.updateOnlineConfig(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    PageTracker.onPageStart(EntryActivity.this,"entry page");    
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    PageTracker.onPageEnd();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Leaving the splash early must not open the list.
    handler.removeCallbacks(initRunnable);
    // The isRecycled check avoids recycling a bitmap twice.
    if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
      backgroundBitmap.recycle();
      System.gc();
    }
  }

  final void openItemList() {
    startActivity(new Intent(this, ItemListActivity.class));
    finish();
  }

  // 递归删除目录以及文件
  private static void deleteRecursively(File dir) {
    // Files are deleted directly; directories are emptied first because File.delete fails on a
    // non-empty directory. A path that is neither, such as one that no longer exists, is left
    // alone, and delete results are ignored.
    if (dir.isFile()) {
      dir.delete(); // 删除文件
      return;
    } else if (dir.isDirectory()) {
      File[] list = dir.listFiles();
      // listFiles returns null on an I/O error; that case is treated like an empty directory, so
      // only the directory delete is tried.
      if (list == null || list.length == 0) {
        dir.delete(); // 删除目录
        return;
      }
      for (int i = 0; i < list.length; i++) {
        deleteRecursively(list[i]);
      }
      dir.delete(); // 递归删除后删除文件夹
      return;
    }
  }

}
