/*
 * Drives the settings page under Robolectric against the local backend and checks what each of its
 * buttons leads to: the hardware-decode switch and which surface the player then inflates, the
 * picture dialogs, the cache manager together with the caching proxy and player, the update check
 * and APK download, and the external link page. setUp resets preferences and cached files so every
 * test starts with hardware decoding off, cache type 2 and an empty cache. Helpers find the latest
 * shown dialog, read the last toast and start a song, and Backend.waitFor polls until background
 * threads have produced a result such as an install intent or a cached file.
 */
package com.daltenix.client.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtils;
import com.daltenix.client.Backend;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.context.AppConfig;
import com.daltenix.client.media.MediaInfo;
import com.daltenix.client.utils.ApkDownloader;
import com.daltenix.client.utils.CacheFiles;
import com.daltenix.client.utils.CacheManagerDialog;
import com.daltenix.client.utils.HardwareDecodeDialog;
import com.daltenix.client.utils.LocalProxyServer;
import com.daltenix.client.utils.P2PCallback;
import com.daltenix.client.utils.UpdateDialog;
import com.daltenix.client.view.activity.ExternalLinkActivity;
import com.daltenix.client.view.activity.ItemListActivity;
import com.daltenix.client.view.activity.PlayActivity;
import com.daltenix.client.view.widget.KwVideoView;

import cn.zenrevik.storage.DirectoryNode;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings page and what it opens: hardware decoding, the video cache (through the caching
 * proxy and the player), the update check and APK download, and the external link page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Kept so tearDown can take each activity through pause, stop and destroy; they stay null in
	 * tests that never build them.
	 */
	private ActivityController<ItemListActivity> main;
	private ActivityController<PlayActivity> player;
	/**
	 * Opened by serve and stopped in tearDown.
	 */
	private HttpServer source;

	@Before
	public void setUp() {
		// start must come before anything reads the backend property; online makes the app see a
		// Wi-Fi network instead of treating Robolectric's default as offline.
		Backend.start();
		Backend.online();
		// external storage for the cache and download directories
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DirectoryNode.init(new AppConfig("daltenix"));
		// Written with commit so the values are in place before any activity reads them; the tests
		// check changes away from these starting values (0 to 1, 2 to 1).
		CommonUtils.putPrefInt("hardware_decode", 0).commit();
		CommonUtils.putPrefInt("kw_cache_type", 2).commit();
		// Removes files from earlier tests, since the cache tests first expect a count of 0 and
		// check files for existence.
		CacheFiles.clearAll();
	}

	@After
	public void tearDown() {
		if (source != null)
			source.stop(0);
		if (player != null)
			player.pause().stop().destroy();
		if (main != null)
			main.pause().stop().destroy();
	}

	/**
	 * Advances the main looper clock by ms, running whatever was posted to fall due within it.
	 */
	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** The main screen, "my songs" tab, settings page. */
	private ItemListActivity openSettings() {
		main = Robolectric.buildActivity(ItemListActivity.class).setup();
		ItemListActivity a = main.get();
		// Focus, not a click, selects the tab and then its settings entry; each 500 ms idle lets
		// what the focus change posted run before the next findViewById.
		a.findViewById(R.id.rbMy).requestFocus();
		idle(500);
		a.findViewById(R.id.my_mtv_setting).requestFocus();
		idle(500);
		return a;
	}

	private void click(int id) {
		main.get().findViewById(id).performClick();
		// The short idle lets a dialog the click posted appear before shown looks for it.
		idle(10);
	}

	/** The latest dialog of this type that was shown (and still is, if showing), or null. */
	private static <T extends Dialog> T shown(Class<T> type, boolean showing) {
		// Scans from newest to oldest; with showing false a dismissed dialog still matches, which
		// the download tests need once their progress dialog has closed.
		java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--)
			if (type.isInstance(all.get(i)) && (all.get(i).isShowing() || !showing))
				return type.cast(all.get(i));
		return null;
	}

	private static <T extends Dialog> T shown(Class<T> type) {
		return shown(type, true);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns "" when no toast was shown, so callers can use equals or contains without a null
		// check.
		return t == null ? "" : ((TextView) t.getView().findViewById(R.id.tvMessage)).getText().toString();
	}

	private PlayActivity play(String rid, String name) {
		// Destroys the previous player first, so a second play in one test leaves one PlayActivity
		// running.
		if (player != null)
			player.pause().stop().destroy();
		Mtv m = new Mtv();
		m.rid = rid;
		m.name = name;
		// The queue is emptied before playNow so it holds just this song; the same Mtv also goes
		// into the intent extra "mtv".
		PlaylistManager.getInstance().clearQueue();
		PlaylistManager.getInstance().playNow(m);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("mtv", m);
		player = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		return player.get();
	}

	/** The install request ApkDownloader sends, or null. */
	private static Intent installRequest() {
		Intent i;
		// getNextStartedActivity removes each intent it returns, so started activities that are
		// not VIEW are dropped and a found request is not returned again.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (Intent.ACTION_VIEW.equals(i.getAction()))
				return i;
		return null;
	}

	private static Intent awaitInstallRequest() {
		// The one-slot array lets the lambda keep the intent from the same poll that met the
		// condition.
		final Intent[] found = new Intent[1];
		Backend.waitFor(() -> (found[0] = installRequest()) != null);
		return found[0];
	}

	/** A source on this machine that answers every GET with these bytes, chunked or with their length. */
	private String serve(final byte[] body, final boolean chunked) throws IOException {
		// Port 0 takes any free port; the handler answers every path, so "/file" only names the
		// request.
		source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		source.createContext("/", ex -> {
			// For this server a length of 0 means chunked transfer encoding, while a positive
			// length is sent as Content-Length.
			ex.sendResponseHeaders(200, chunked ? 0 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		source.start();
		return "http://127.0.0.1:" + source.getAddress().getPort() + "/file";
	}

	/** The local proxy's address for the song at url. */
	private static Uri proxy(String rid, String url) {
		MediaInfo info = new MediaInfo();
		info.rid = rid;
		info.url = url;
		final Uri[] local = new Uri[1];
		// The proxy reports its local address through onP2PUriReady; the other callbacks are
		// ignored, and waitFor fails after about 10 s if no address comes.
		new LocalProxyServer(info, new P2PCallback() {
			public void onP2PUriReady(Uri uri, boolean cache, int code) {
				local[0] = uri;
			}
			public void onP2PWaiting(Object mediaInfo) {
			}
			public void checkBufferRate(long totalBytes) {
			}
			public void onP2PFailed(Object mediaInfo) {
			}
			public void onCacheCompleted(long size) {
			}
		}).startProxy();
		Backend.waitFor(() -> local[0] != null);
		return local[0];
	}

	private static byte[] fetch(Uri uri, String range) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
		// A proxy that stalls then fails the test after 5 s instead of hanging it.
		c.setReadTimeout(5000);
		if (range != null)
			c.setRequestProperty("Range", range);
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void theCachingProxyKeepsOnlyAWholeFileAndRelaysAChunkedSourceAsIs() throws IOException {
		CacheFiles.getCacheDir();
		// a player asking for the first 1000 bytes, then for the rest: cached once, whole
		final File cached = CacheFiles.getDataFile("MUSIC_1002");
		Uri local = proxy("MUSIC_1002", Backend.start() + "/media/MUSIC_1002.mkv");
		byte[] head = fetch(local, "bytes=0-999");
		assertEquals(1000, head.length);
		// An open range: from byte 1000 to the end of the file.
		byte[] rest = fetch(local, "bytes=1000-");
		// The cache file is waited for because the proxy writes it off the test thread.
		Backend.waitFor(cached::exists);
		// Joins the two parts: head is copied into a buffer of head plus rest length, then rest
		// goes in at offset 1000, giving the bytes the cached file must equal.
		byte[] whole = Arrays.copyOf(head, head.length + rest.length);
		System.arraycopy(rest, 0, whole, head.length, rest.length);
		assertArrayEquals(whole, Files.readAllBytes(cached.toPath()));

		// a source that answers chunked: the player reads the plain bytes, and they are cached
		byte[] body = "plain bytes, sent chunked".getBytes();
		// The source answers chunked; the player must get the body bytes alone, without chunk
		// framing.
		assertArrayEquals(body, fetch(proxy("MUSIC_9997", serve(body, true)), null));
		assertArrayEquals(body, Files.readAllBytes(CacheFiles.getDataFile("MUSIC_9997").toPath()));
	}

	@Test
	public void hardwareDecodingSwitchesThePlayerToTheSystemLayout() {
		openSettings();
		click(R.id.btHardwareDecode);
		HardwareDecodeDialog dialog = shown(HardwareDecodeDialog.class);
		assertEquals("已关闭", text(dialog, R.id.llHardwareSwitchText));
		dialog.findViewById(R.id.llHardwareSwitch).performClick();
		assertEquals("已打开", text(dialog, R.id.llHardwareSwitchText));
		// The switch writes the preference at once, before the dialog closes.
		assertEquals(1, CommonUtils.getPrefInt("hardware_decode", 0));
		// leaving with the accompaniment chosen sets the original track
		CommonUtils.putPrefInt("mtv_ori_accomp", 2).commit();
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertEquals(1, CommonUtils.getPrefInt("mtv_ori_accomp", 2));

		// With the preference at 1 the player layout holds syssurface and no surface.
		PlayActivity p = play("MUSIC_1001", "月光下的约定");
		assertNotNull(p.findViewById(R.id.syssurface));
		assertNull(p.findViewById(R.id.surface));

		click(R.id.btHardwareDecode);
		dialog = shown(HardwareDecodeDialog.class);
		assertEquals("已打开", text(dialog, R.id.llHardwareSwitchText));
		dialog.findViewById(R.id.llHardwareSwitch).performClick();
		// Default 1 here, so reading 0 proves the second click wrote it.
		assertEquals(0, CommonUtils.getPrefInt("hardware_decode", 1));
		p = play("MUSIC_1001", "月光下的约定");
		assertNotNull(p.findViewById(R.id.surface));
	}

	@Test
	public void helpFeedbackAndPhoneButtonsEachShowTheirPictureUntilBack() {
		openSettings();
		// Each pair is a button and the drawable its dialog must show; the dialog title must equal
		// the button's text.
		int[][] pictures = { { R.id.btMicrophoneHelp, R.drawable.microphone_help },
				{ R.id.btUserFeedback, R.drawable.user_feedback }, { R.id.btQrCode4Phone, R.drawable.qrcode_phone } };
		for (int[] p : pictures) {
			click(p[0]);
			AlertDialog dialog = shown(AlertDialog.class);
			assertEquals(((TextView) main.get().findViewById(p[0])).getText(), shadowOf(dialog).getTitle());
			ImageView image = (ImageView) shadowOf(dialog).getView();
			assertEquals(p[1], shadowOf(image.getDrawable()).getCreatedFromResId());
			dialog.onBackPressed();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void cacheAllKeepsAPlayedSongThatPlaysFromTheCacheNextTimeUntilCleared() throws IOException {
		// Registers 1,048,576 total, free and available blocks for the external storage directory,
		// so StatFs queries on it have figures to return.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		openSettings();
		click(R.id.btCacheManager);
		CacheManagerDialog manager = shown(CacheManagerDialog.class);
		// The manager shows a progress dialog while it counts; the count is read only after no
		// progress dialog is showing.
		Backend.waitFor(() -> shown(ProgressDialog.class) == null);
		assertEquals("0 首", text(manager, R.id.cached_number));
		manager.findViewById(R.id.cb_cache_all).performClick();
		assertEquals(1, CommonUtils.getPrefInt("kw_cache_type", 2));
		manager.dismiss();

		// first play: through the local proxy, which keeps the bytes
		final File cached = CacheFiles.getDataFile("MUSIC_1002");
		final KwVideoView video = (KwVideoView) play("MUSIC_1002", "海风").findViewById(R.id.surface);
		// Both conditions are polled together, since playback and the cache write finish on
		// different threads.
		Backend.waitFor(() -> video.isPlaying() && cached.exists());
		assertFalse(CacheFiles.getKwFile("MUSIC_1002").exists());
		// KwVideoView sets duration to max(1000, bytes / 8) ms, so this holds for a cached file of
		// at least 8000 bytes whose length is a multiple of 8.
		assertEquals(cached.length(), (long) video.getDuration() * 8); // the stand-in's 8 bytes per ms
		Backend.waitFor(() -> lastToast().contains("已缓存"));

		// second play: from the file (made shorter here, so its length shows in the duration)
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// Worked number: 8000 bytes / 8 = 1000 ms, the duration asserted below.
			out.write(new byte[8000]);
		}
		final KwVideoView again = (KwVideoView) play("MUSIC_1002", "海风").findViewById(R.id.surface);
		Backend.waitFor(again::isPlaying);
		assertEquals(1000, again.getDuration());

		click(R.id.btCacheManager);
		final CacheManagerDialog second = shown(CacheManagerDialog.class);
		Backend.waitFor(() -> "1 首".equals(text(second, R.id.cached_number)));
		// 8000 / 1024 / 1024 is about 0.0076, which %.1f renders as 0.0; both sides format with
		// the same default locale.
		assertEquals(String.format("%.1f M", 8000 / 1024.0F / 1024.0F), text(second, R.id.cached_memory_size));
		second.findViewById(R.id.clear_cache).performClick();
		// The confirmation dialog is the newest one; cancelling it must keep the file.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除么？", text(confirm, R.id.tvPlayControllerExitPrompt));
		confirm.findViewById(R.id.btPlayControllerExitCancel).performClick();
		assertTrue(cached.exists());
		second.findViewById(R.id.clear_cache).performClick();
		// Confirming deletes the file and resets the count shown in the same manager dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btPlayControllerExitOk).performClick();
		assertFalse(cached.exists());
		assertEquals("0 首", text(second, R.id.cached_number));
		assertFalse(second.findViewById(R.id.clear_cache).isPressed());
	}

	@Test
	public void updateCheckOffersTheNewVersionThatDownloadsWithProgressAndAsksToInstall() {
		openSettings();
		main.get().findViewById(R.id.btUpdateLogs).performClick();
		// The checking dialog appears during the click itself, before any network answer.
		final ProgressDialog checking = shown(ProgressDialog.class);
		assertEquals("正在检查更新，请稍后...", shadowOf(checking).getTitle().toString());
		// The dialog count is recorded so the wait ends when the offer dialog has been added.
		final int before = ShadowDialog.getShownDialogs().size();
		Backend.waitFor(() -> ShadowDialog.getShownDialogs().size() > before);
		assertFalse(checking.isShowing());
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 3.1.0.0", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = awaitInstallRequest();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data path is the downloaded file; the backend serves it with 4096
		// bytes.
		File apk = new File(install.getData().getPath());
		assertEquals("DalteNix_3.1.0.0.apk", apk.getName());
		assertEquals(4096, apk.length());
		// Looked up with showing false because the progress dialog is already closed when the
		// install request arrives.
		ProgressDialog progress = shown(ProgressDialog.class, false);
		assertFalse(shadowOf(progress).isCancelable());
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
	}

	@Test
	public void aPackageOver21MBDownloadsWithProgressUpTo100() throws IOException {
		ItemListActivity a = openSettings();
		// 25 << 20 is 26,214,400 bytes, sent with its length; times 100 that is 2,621,440,000,
		// past Integer.MAX_VALUE (2,147,483,647), which bytes × 100 first passes at 21,474,837
		// bytes.
		new ApkDownloader(a, serve(new byte[25 << 20], false), "big.apk", false).start();
		awaitInstallRequest();
		assertEquals(100, shown(ProgressDialog.class, false).getProgress());
	}

	@Test
	public void aFailedDownloadClosesItsProgressDialogAndSaysSo() throws Exception {
		ItemListActivity a = openSettings();
		// force 1 makes the offer non-cancelable; the backend has no file at this URL, so the
		// download fails.
		JSONObject update = new JSONObject().put("version", "9.0").put("force", 1)
				.put("url", Backend.start() + "/apk/missing.apk");
		new UpdateDialog(a, update).show();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(offer).isCancelable()); // a forced update stays
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> "下载失败，请稍后重试".equals(lastToast()));
		assertFalse(shown(ProgressDialog.class, false).isShowing());
		// A failed download starts no install activity.
		assertNull(installRequest());
	}

	@Test
	public void externalLinkPageLoadsOnceAndDownloadsItsApkLink() {
		String page = Backend.start() + "/tv.music.example/ksong/log_android.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalLinkActivity.class)
				.putExtra("EXTERNAL_LINK", page);
		ExternalLinkActivity a = Robolectric.buildActivity(ExternalLinkActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.wb_external_link);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// a followed link is loaded by the app, so the WebView must not load it a second time
		assertTrue(client.shouldOverrideUrlLoading(web, page + "?p=2"));
		assertEquals(page + "?p=2", shadowOf(web).getLastLoadedUrl());

		String apkUrl = Backend.start() + "/apk/daltenix-3.1.0.0.apk";
		// False leaves the APK link to the WebView; onDownloadStart is then called directly with
		// the arguments a download listener receives.
		assertFalse(client.shouldOverrideUrlLoading(web, apkUrl)); // the WebView downloads it
		a.onDownloadStart(apkUrl, "", "", "application/vnd.android.package-archive", 4096);
		Intent install = awaitInstallRequest();
		// The saved file keeps the last path segment of the download URL as its name.
		assertEquals("daltenix-3.1.0.0.apk", new File(install.getData().getPath()).getName());
		assertEquals(4096, new File(install.getData().getPath()).length());
	}
}
