/*
 * Runs the main list screen end to end with Robolectric in a 1920x1080 landscape configuration,
 * with a Resources shadow that reports non-touch mode. start() builds a fresh ItemListActivity,
 * destroying any previous one, and idles the main looper. Focusing a menu button shows one tab
 * fragment, looked up by tag. The tabs fetch their data over HTTP from the backend, so tests poll
 * with waitFor or waitForTabData before checking. The PlaylistManager and FavoriteManager
 * singletons are cleared in setUp, and preferences written there keep the server message and the
 * update prompt away unless a test changes them.
 */
package com.daltenix.client.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.daltenix.client.Backend;
import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.context.MainApplication;
import com.daltenix.client.utils.CacheFiles;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The main list end to end: ItemListActivity with its menu and tab fragments, fed by the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = ItemListActivityTest.ShadowTvResources.class)
public class ItemListActivityTest {
	/**
	 * A singleton that the screen also uses, so queue and history changes made here are what the
	 * screen shows.
	 */
	private final PlaylistManager playlist = PlaylistManager.getInstance();
	private final FavoriteManager favorites = FavoriteManager.getInstance();
	private ActivityController<ItemListActivity> controller;
	private ItemListActivity a;

	/** Subscriber for the messages the screen posts. */
	public static class Posted {
		/**
		 * Filled in order of posting, for as long as the subscriber is registered.
		 */
		public final List<Integer> what = new ArrayList<Integer>();

		/**
		 * This EventBus library delivers to public methods named onEvent, choosing them by
		 * parameter type, so every Message posted on the default bus lands here.
		 */
		public void onEvent(Message m) {
			what.add(m.what);
		}
	}

	@Before
	public void setUp() {
		Backend.start();
		Backend.online();
		// Start tab 2 opens MtvRecommend first, and 5 opens MtvCategory, as the tests below rely
		// on.
		MainApplication.startTab = 2;
		MainApplication.playerActive = false;
		// History is off so that the queue set-ups do not also fill the history, except where a
		// test turns it on.
		playlist.setHistoryEnabled(false);
		playlist.clearQueue();
		playlist.clearHistory();
		favorites.clear();
		// no server message and no update prompt unless a test asks for them
		CommonUtils.putPrefInt("PROMPT_ID", 3).commit();
		// 3 is the id the server message carries in the prompt test, and a last prompt time of now
		// keeps the daily update prompt from being due.
		CommonUtils.putPrefLong("UPDATE_LAST_PROMPT_TIME", System.currentTimeMillis()).commit();
	}

	@After
	public void tearDown() {
		if (controller != null && !a.isDestroyed())
			controller.pause().stop().destroy();
	}

	private void start() {
		// start can run more than once in a test; the previous activity is taken down first so
		// that only one instance is alive.
		if (controller != null && !a.isDestroyed())
			controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(ItemListActivity.class).setup();
		a = controller.get();
		// Idling once runs the work posted during setup before the test looks at the views.
		ShadowLooper.idleMainLooper();
	}

	private static Mtv song(int n) {
		Mtv m = new Mtv();
		// song(7) gives rid MUSIC_7, with 7 appended to the fixed name and artist texts.
		m.rid = "MUSIC_" + n;
		m.name = "歌" + n;
		m.artist = "歌手" + n;
		return m;
	}

	private void waitFor(BooleanSupplier cond) {
		Backend.waitFor(cond);
	}

	private <T extends View> T view(int id) {
		// The cast is unchecked: the caller's target type picks T, and a wrong type fails only
		// where the result is used.
		return (T) a.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void focusTab(int id) {
		// On this screen focus, not a click, switches tabs, so the focus change is followed by an
		// idle.
		a.findViewById(id).requestFocus();
		ShadowLooper.idleMainLooper();
	}

	/** Drops the activities started so far, so that nextStarted() gives the next click's. */
	private void clearStarted() {
		// Each call takes one intent off the list and returns null once none are left, so the loop
		// empties it.
		while (nextStarted() != null)
			;
	}

	private boolean carouselLoaded() {
		return reflected(R.id.ivMtvRecommend_reflectimag0) && reflected(R.id.ivMtvRecommend_reflectimag1) && reflected(R.id.ivMtvRecommend_reflectimag2);
	}

	private boolean reflected(int id) {
		// A reflection counts only once it has a drawable and is visible; carouselLoaded needs all
		// three.
		ImageView reflection = view(id);
		return reflection.getDrawable() != null && reflection.getVisibility() == View.VISIBLE;
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The name strip (third child) of a recommend frame. */
	private String frameName(int id) {
		// With three or more children the third is taken, and with two the second.
		return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(2 < ((ViewGroup) a.findViewById(id)).getChildCount() ? 2 : 1)).getText().toString();
	}

	private int frameNamed(int[] ids, String name) {
		// Tiles are found by their shown name because their order comes from the backend reply; an
		// AssertionError names the missing one.
		for (int id : ids)
			if (name.equals(frameName(id)))
				return id;
		throw new AssertionError("no frame " + name);
	}

	/** A row view of the list's adapter, built by the adapter itself. */
	private View row(int listId, int position) {
		ListView list = view(listId);
		// A null convertView makes the adapter build a new row for the position on its current
		// page.
		return list.getAdapter().getView(position, null, list);
	}

	/** Only the row acted on shows the button activated, also when its view is reused for another row. */
	private void assertActivatedOnlyAt(int listId, int button, int acted, int other) {
		ListView list = view(listId);
		View row = list.getAdapter().getView(acted, null, list);
		assertTrue(row.findViewById(button).isActivated());
		// The acted-on row is handed back as the view to reuse for another position, so a flag
		// left set from the first row would show up there.
		assertFalse(list.getAdapter().getView(other, row, list).findViewById(button).isActivated());
	}

	private void confirmLatestDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialogs use a custom layout, so the OK button is found in the window by id
		// rather than through getButton.
		d.getWindow().findViewById(R.id.btPlayControllerExitOk).performClick();
		ShadowLooper.idleMainLooper();
	}

	private boolean shown(String tag) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		// A fragment that is added but hidden counts as not shown.
		return f != null && f.isAdded() && !f.isHidden();
	}

	private int count(int id) {
		AdapterView<?> list = view(id);
		// -1 tells a missing adapter apart from an empty one, so waits on a count stay false until
		// data is bound.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/**
	 * Waits until the tab's own HTTP replies have arrived and the screen has laid them out: a reply
	 * (and the 1025 its grid posts) moves the focus back to a menu button.
	 */
	private void waitForTabData(String tag) {
		// Each tab has its own ready sign: 8 hot keywords, 4 singer categories, the first category
		// tab titled with three types, or the visible carousel; My and OrderedMtv get only the
		// final idle.
		if ("PinyinOrder".equals(tag))
			waitFor(() -> count(R.id.gvPinyinOrderHotKeyword) == 8);
		else if ("SingerCategory".equals(tag))
			waitFor(() -> count(R.id.gvSingerCategory) == 4);
		else if ("MtvCategory".equals(tag))
			waitFor(() -> "语种".equals(text(R.id.tvMtvCategory_tab0)) && count(R.id.gvMtvCategoryType) == 3);
		else if ("MtvRecommend".equals(tag))
			waitFor(() -> view(R.id.llMtvRecommend_main_top_scrollcontainer).getVisibility() == View.VISIBLE);
		// The extra 100 ms lets the focus move that follows a reply run before the test checks.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/**
	 * A TV is not in touch mode, also before its window is attached (its config_defaultInTouchMode
	 * is false); Robolectric's framework resources are a phone's, where the menu button that
	 * onCreate focuses would not take the focus.
	 */
	@Implements(Resources.class)
	public static class ShadowTvResources extends ShadowResources {
		/**
		 * Looked up on the first call and kept for later ones; 0, which getIdentifier returns for
		 * no match, also means not yet looked up.
		 */
		private static int touchModeId;

		@RealObject
		private Resources real;

		@Implementation
		protected boolean getBoolean(int id) {
			if (touchModeId == 0)
				touchModeId = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
			// The touch-mode id answers false; every other id goes through the @Direct reflector
			// to the framework's own method, which skips this shadow and so does not recurse.
			return id != touchModeId && reflector(DirectResources.class, real).getBoolean(id);
		}

		@ForType(Resources.class)
		interface DirectResources {
			@Direct
			boolean getBoolean(int id);
		}
	}

	@Test
	public void menuFocusShowsEachTabAndTheStartTabComesFromLogLevel() {
		start();
		assertTrue(shown("MtvRecommend"));
		waitForTabData("MtvRecommend");
		// buttons and tags are parallel arrays: buttons[i] shows the fragment tagged tags[i].
		int[] buttons = { R.id.rbMy, R.id.rbOrderedMtv, R.id.rbPinyinOrder, R.id.rbSingerCategory, R.id.rbMtvCategory, R.id.rbMtvRecommend };
		String[] tags = { "My", "OrderedMtv", "PinyinOrder", "SingerCategory", "MtvCategory", "MtvRecommend" };
		for (int i = 0; i < buttons.length; i++) {
			focusTab(buttons[i]);
			waitForTabData(tags[i]);
			// After each focus change, exactly the i-th tag is shown and all the others are not.
			for (int j = 0; j < tags.length; j++)
				assertEquals(tags[i] + " focused, " + tags[j], i == j, shown(tags[j]));
		}

		// tab 5 is a valid start tab too
		MainApplication.startTab = 5;
		start();
		assertTrue(shown("MtvCategory"));
		waitForTabData("MtvCategory");
		assertTrue(shown("MtvCategory"));
		assertFalse(shown("MtvRecommend"));
	}

	@Test
	public void serverMessageOnceThenUpdatePromptAtMostThreeTimesADayApart() throws Exception {
		// Undoes setUp: prompt id 0, no prompts counted and a last prompt time of 0, so both the
		// message and an update prompt are due.
		CommonUtils.putPrefInt("PROMPT_ID", 0).commit();
		CommonUtils.putPrefInt("UPDATE_PROMPT_TIMES", 0).commit();
		CommonUtils.putPrefLong("UPDATE_LAST_PROMPT_TIME", 0L).commit();
		start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("欢迎使用K歌电视版，按菜单键可打开点歌面板。", shadowOf(message).getMessage().toString());
		// The message's id is stored as soon as it is shown, before it is answered.
		assertEquals(3, CommonUtils.getPrefInt("PROMPT_ID", 0));
		message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK on the message brings the update the server offered
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The update prompt is a new dialog, counted once, with the offered version stored.
		assertNotEquals(message, update);
		assertEquals("发现新版本 3.1.0.0", shadowOf(update).getTitle().toString());
		assertEquals(1, CommonUtils.getPrefInt("UPDATE_PROMPT_TIMES", 0));
		assertEquals("3.1.0.0", CommonUtils.getPrefString("LAST_PROMPT_VERSION", ""));

		// same prompt id: no message; a day later the update comes again, the third time is the last
		CommonUtils.putPrefInt("UPDATE_PROMPT_TIMES", 2).commit();
		CommonUtils.putPrefLong("UPDATE_LAST_PROMPT_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		start();
		waitFor(() -> CommonUtils.getPrefInt("UPDATE_PROMPT_TIMES", 0) == 3);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotEquals(update, again);
		assertEquals("发现新版本 3.1.0.0", shadowOf(again).getTitle().toString());
		assertTrue(again.isShowing());

		// Due by time again, but the count is now 3, so showUpdatePrompt adds no dialog and the
		// latest is still the third prompt.
		CommonUtils.putPrefLong("UPDATE_LAST_PROMPT_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
		start();
		JSONObject offer = new JSONObject("{\"version\":\"3.1.0.0\",\"force\":0,\"url\":\"" + Backend.start() + "/apk\"}");
		a.showUpdatePrompt(offer);
		assertEquals(again, ShadowAlertDialog.getLatestAlertDialog());
		// a forced update is shown whatever the count, and cannot be cancelled
		offer.put("force", 1);
		a.showUpdatePrompt(offer);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertNotEquals(again, forced);
		assertFalse(shadowOf(forced).isCancelable());
		assertEquals("退出", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// stop == 1: the only button leaves; cache "0" switches local caching off
		new PromptResponseCallback(a, (byte) 0).handleResponse("{\"cache\":\"0\",\"prompt\":{\"id\":7,\"stop\":1,\"message\":\"服务已停止\"}}");
		// The callback is given the JSON directly, without any HTTP request.
		AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("服务已停止", shadowOf(stop).getMessage().toString());
		assertFalse(CacheFiles.isEnabled());
		stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The single button on the stop message finishes the activity.
		assertTrue(a.isFinishing());
		// cache "1" switches local caching back on, so it is on again when the test ends.
		new PromptResponseCallback(a, (byte) 0).handleResponse("{\"cache\":\"1\"}");
		assertTrue(CacheFiles.isEnabled());
	}

	@Test
	public void offlineStartShowsTheNoNetworkDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the screen finds when it checks connectivity at start.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的电视当前没连网络", ((TextView) d.getWindow().findViewById(R.id.tvPlayControllerExitPrompt)).getText().toString());
		// The dialog uses the exit layout with its cancel button gone, and OK only dismisses it.
		assertEquals(View.GONE, d.getWindow().findViewById(R.id.btPlayControllerExitCancel).getVisibility());
		d.getWindow().findViewById(R.id.btPlayControllerExitOk).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void recommendTilesOpenSongsLinksAndListsAndTheCarouselTurns() {
		start();
		// The recommend tab is the start tab, so no focus change is needed before its carousel
		// appears.
		waitFor(() -> view(R.id.llMtvRecommend_main_top_scrollcontainer).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, view(R.id.pbMtvRecommend_loading).getVisibility());
		View top = view(R.id.llMtvRecommend_main_top_scrollcontainer);
		// carousel of three: centre is item 0, sides wrap around
		assertEquals("雨后", frameName(R.id.flMtvRecommend_scrollcontainer1));
		assertEquals("热歌榜", frameName(R.id.flMtvRecommend_scrollcontainer0));
		assertEquals("K歌活动", frameName(R.id.flMtvRecommend_scrollcontainer2));
		// each turn reloads the three covers: let them arrive before the next turn, as a load that
		// a later turn overtakes hides that slot's reflection again when it ends
		waitFor(this::carouselLoaded);
		// The container takes focus so the DPAD events go to it.
		top.requestFocus();
		// RIGHT moves item 1 into the centre; two LEFTs then go back to item 0 and wrap round to
		// item 2.
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("K歌活动", frameName(R.id.flMtvRecommend_scrollcontainer1));
		waitFor(this::carouselLoaded);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		waitFor(this::carouselLoaded);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals("热歌榜", frameName(R.id.flMtvRecommend_scrollcontainer1));
		// the centre cover's reflection appears once the cover is loaded
		waitFor(() -> reflected(R.id.ivMtvRecommend_reflectimag1));
		// CENTER on the carousel opens the centre item, a list
		clearStarted();
		// The click on the container acts on the centre item, which is item 2.
		top.performClick();
		Intent list = nextStarted();
		assertEquals(SecondItemListActivity.class.getName(), list.getComponent().getClassName());
		// The centre item's ImageObject travels as the currentImageObject extra.
		assertEquals("热歌榜", ((ImageObject) list.getSerializableExtra("currentImageObject")).name);

		int[] middle = { R.id.flMtvRecommend_middle0, R.id.flMtvRecommend_middle1, R.id.flMtvRecommend_middle2, R.id.flMtvRecommend_middle3 };
		int[] bottom = { R.id.flMtvRecommend_bottom0, R.id.flMtvRecommend_bottom1, R.id.flMtvRecommend_bottom2, R.id.flMtvRecommend_bottom3, R.id.flMtvRecommend_bottom4 };
		clearStarted();
		// A song tile starts PlayActivity and also puts the song at the head of the queue.
		a.findViewById(frameNamed(middle, "月光下的约定")).performClick();
		Intent play = nextStarted();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("MUSIC_1001", ((Mtv) play.getSerializableExtra("mtv")).rid);
		assertEquals("MUSIC_1001", playlist.getQueueItem(0).rid);

		clearStarted();
		a.findViewById(frameNamed(middle, "使用帮助")).performClick();
		Intent link = nextStarted();
		assertEquals(ExternalLinkActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://www.example.com/ktv/help.html", link.getStringExtra("EXTERNAL_LINK"));

		clearStarted();
		a.findViewById(frameNamed(middle, "新歌榜")).performClick();
		// The extras depend on the tile: this one passes flag fromMtvRecommend and needclip true.
		Intent clip = nextStarted();
		assertEquals("fromMtvRecommend", clip.getStringExtra("flag"));
		assertTrue(clip.getBooleanExtra("needclip", false));
		clearStarted();
		// The bottom-row list tile opens the same activity without any needclip extra.
		a.findViewById(frameNamed(bottom, "经典榜")).performClick();
		Intent plain = nextStarted();
		assertEquals(SecondItemListActivity.class.getName(), plain.getComponent().getClassName());
		assertFalse(plain.hasExtra("needclip"));

		// the last tile opens "more" with the item the bottom row could not hold; BACK closes it
		a.findViewById(R.id.flMtvRecommend_bottom5).performClick();
		// The more layout shows a one-item grid, and clicking that item opens the about link.
		assertEquals(View.VISIBLE, view(R.id.rlRecommendMore_layout).getVisibility());
		AdapterView<?> grid = view(R.id.gvRecommendMore);
		assertEquals(1, grid.getAdapter().getCount());
		clearStarted();
		grid.performItemClick(null, 0, 0);
		assertEquals("http://www.example.com/ktv/about.html", nextStarted().getStringExtra("EXTERNAL_LINK"));
		// onKeyDown returns true because BACK closes the more layout, and no exit dialog appears.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNotEquals(View.VISIBLE, view(R.id.rlRecommendMore_layout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.rlMtvRecommend_main_layout).getVisibility());
		assertNull(ShadowDialog.getLatestDialog());

		// the 10 s timer turns the carousel on its own
		String centre = frameName(R.id.flMtvRecommend_scrollcontainer1);
		// The loop idles the looper in 100 ms steps and also sleeps for real, for up to 13 s,
		// until the centre changes; from item 2 it wraps to item 0.
		long end = System.currentTimeMillis() + 13000L;
		while (centre.equals(frameName(R.id.flMtvRecommend_scrollcontainer1)) && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		assertEquals("雨后", frameName(R.id.flMtvRecommend_scrollcontainer1));
	}

	@Test
	public void categoryTabsAndGridOpenTheSecondList() {
		// Start tab 5 opens the category tab directly, so no focus change is needed.
		MainApplication.startTab = 5;
		start();
		waitFor(() -> "语种".equals(text(R.id.tvMtvCategory_tab0)));
		assertEquals("风格", text(R.id.tvMtvCategory_tab1));
		assertEquals("主题", text(R.id.tvMtvCategory_tab2));
		AdapterView<?> grid = view(R.id.gvMtvCategoryType);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// The first grid item, 国语, opens SecondItemListActivity with flag fromMtvCategory.
		grid.performItemClick(null, 0, 0);
		Intent second = nextStarted();
		assertEquals(SecondItemListActivity.class.getName(), second.getComponent().getClassName());
		assertEquals("fromMtvCategory", second.getStringExtra("flag"));
		assertEquals("国语", ((ImageObject) second.getSerializableExtra("currentImageObject")).name);

		focusTab(R.id.tvMtvCategory_tab2);
		// Focusing the third tab title turns the pager to page 2.
		assertEquals(2, ((ViewPager) view(R.id.tvMtvCategory_viewpager)).getCurrentItem());
	}

	@Test
	public void queueAndHistoryRowsButtonsAndPaging() {
		// With history on, nine playNow calls leave eight songs in the history, since the ninth is
		// the current one.
		playlist.setHistoryEnabled(true);
		for (int i = 1; i <= 9; i++)
			playlist.playNow(song(100 + i));
		playlist.setHistoryEnabled(false);
		playlist.clearQueue();
		for (int i = 1; i <= 9; i++)
			playlist.addToQueue(song(i));
		// Songs 1 to 9 plus a second MUSIC_3 make 10 queued songs.
		playlist.addToQueue(song(3));
		start();
		focusTab(R.id.rbOrderedMtv);
		assertEquals("待唱歌曲 10", text(R.id.rbPrepareSing));
		assertEquals("已唱歌曲 8", text(R.id.rbAlreadySing));
		ListView queue = view(R.id.lvPrepareSing);
		// Pages hold 7 rows, so 10 songs split 7 + 3, shown as 1 / 2 and then 2 / 2.
		assertEquals(7, queue.getAdapter().getCount());
		assertEquals("1 / 2", text(R.id.tvPrepareSingPagePrompt));
		a.findViewById(R.id.btPrepareSingNextPage).performClick();
		assertEquals("2 / 2", text(R.id.tvPrepareSingPagePrompt));
		assertEquals(3, queue.getAdapter().getCount());
		// page 2, row 1 is the queue's 9th song: to the top
		row(R.id.lvPrepareSing, 1).findViewById(R.id.btMtvTop).performClick();
		// Row 1 on page 2 is queue index 7 + 1 = 8, which is MUSIC_9.
		assertEquals("MUSIC_9", playlist.getQueueItem(0).rid);
		a.findViewById(R.id.btPrepareSingPreviousPage).performClick();
		assertEquals("1 / 2", text(R.id.tvPrepareSingPagePrompt));
		// delete asks first
		row(R.id.lvPrepareSing, 1).findViewById(R.id.btMtvDelete).performClick();
		// The queue stays at 10 until the dialog is confirmed; the deleted row is MUSIC_1, at
		// index 1 after MUSIC_9 moved to the top.
		assertEquals(10, playlist.getQueueSize());
		confirmLatestDialog();
		assertEquals(9, playlist.getQueueSize());
		assertEquals("待唱歌曲 9", text(R.id.rbPrepareSing));
		// After the delete, row 1 shows its delete button activated and row 2 does not.
		assertActivatedOnlyAt(R.id.lvPrepareSing, R.id.btMtvDelete, 1, 2);
		// sing plays the row's song first
		row(R.id.lvPrepareSing, 2).findViewById(R.id.btMtvSing).performClick();
		// Row 2 holds MUSIC_3, which moves to index 0 and becomes the PlayActivity extra.
		Intent play = nextStarted();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(((Mtv) play.getSerializableExtra("mtv")).rid, playlist.getQueueItem(0).rid);
		// The two MUSIC_3 entries become one, so 9 drop to 8 at once; clearing the list below
		// waits for its confirm.
		a.findViewById(R.id.btPrepareOrderedMtvDeleteRepeat).performClick();
		assertEquals(8, playlist.getQueueSize());
		a.findViewById(R.id.btPrepareOrderedMtvClearList).performClick();
		assertEquals(8, playlist.getQueueSize());
		confirmLatestDialog();
		assertEquals(0, playlist.getQueueSize());
		assertEquals("待唱歌曲 0", text(R.id.rbPrepareSing));
		// Add-all from favourites queues both, and the list adapter follows at once.
		favorites.addFavorite(song(50));
		favorites.addFavorite(song(51));
		a.findViewById(R.id.btPrepareOrderedMtvAddAllFromMyOrder).performClick();
		assertEquals(2, playlist.getQueueSize());
		assertEquals(2, queue.getAdapter().getCount());

		// history page
		focusTab(R.id.rbAlreadySing);
		// The history page is page 1 of the order pager, and its 8 songs split 7 + 1.
		assertEquals(1, ((ViewPager) view(R.id.vpOrder_viewpager)).getCurrentItem());
		ListView history = view(R.id.lvAlreadySingList);
		assertEquals(7, history.getAdapter().getCount());
		assertEquals("1 / 2", text(R.id.tvAlreadySingPagePrompt));
		a.findViewById(R.id.btAlreadySingNextPage).performClick();
		assertEquals("2 / 2", text(R.id.tvAlreadySingPagePrompt));
		assertEquals(1, history.getAdapter().getCount());
		a.findViewById(R.id.btAlreadySingPreviousPage).performClick();
		// Top on a history row adds that song to the queue, taking it from 2 to 3.
		row(R.id.lvAlreadySingList, 0).findViewById(R.id.btMtvTop).performClick();
		assertEquals(3, playlist.getQueueSize());
		// Deleting a history row asks first; after the confirm the history drops from 8 to 7.
		row(R.id.lvAlreadySingList, 0).findViewById(R.id.btMtvDelete).performClick();
		confirmLatestDialog();
		assertEquals(7, playlist.getHistorySize());
		assertEquals("已唱歌曲 7", text(R.id.rbAlreadySing));
		assertActivatedOnlyAt(R.id.lvAlreadySingList, R.id.btMtvDelete, 0, 1);
		// Sing on history row 0 plays that song and puts it at the head of the queue.
		Mtv first = playlist.getHistoryItem(0);
		row(R.id.lvAlreadySingList, 0).findViewById(R.id.btMtvSing).performClick();
		assertEquals(first.rid, ((Mtv) nextStarted().getSerializableExtra("mtv")).rid);
		assertEquals(first.rid, playlist.getQueueItem(0).rid);

		// the tab's view made again (detached, attached) keeps its two pages, which follow the queue
		Fragment tab = a.getSupportFragmentManager().findFragmentByTag("OrderedMtv");
		// Each transaction is committed and executed at once, so the view is rebuilt before the
		// checks.
		a.getSupportFragmentManager().beginTransaction().detach(tab).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		a.getSupportFragmentManager().beginTransaction().attach(tab).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		assertEquals(2, ((ViewPager) view(R.id.vpOrder_viewpager)).getAdapter().getCount());
		// A song queued after the rebuild shows up in the list count, so the new view follows the
		// queue.
		playlist.addToQueue(song(60));
		assertEquals(playlist.getQueueSize(), count(R.id.lvPrepareSing));
	}

	@Test
	public void anEmptyCarouselStillShowsTheRecommendTab() throws Exception {
		// the recommend reply (here from the app's cache) with no carousel items
		CommonUtils.writeFileText("ORDER_HOT_RECOMMEND_1", "{\"carousel\":[],\"middle\":[],\"bottom\":[]}");
		// Emptied in finally so that later tests do not read this reply.
		try {
			start();
			waitForTabData("MtvRecommend");
			// An empty carousel still counts as a reply, so the failure view stays gone.
			assertEquals(View.GONE, view(R.id.llMtvRecommend_request_fail).getVisibility());
		} finally {
			CommonUtils.writeFileText("ORDER_HOT_RECOMMEND_1", "");
		}
	}

	@Test
	public void favouritesRowsButtonsAndTheCountLabel() {
		// Eight favourites plus a second song 2 make 9, paged as 7 + 2.
		for (int i = 1; i <= 8; i++)
			favorites.addFavorite(song(i));
		favorites.addFavorite(song(2));
		start();
		focusTab(R.id.rbMy);
		assertEquals("我的收藏 9", text(R.id.my_mtv_order));
		ListView list = view(R.id.lvOrderedMtv);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("1 / 2", text(R.id.tvOrderedPagePrompt));
		a.findViewById(R.id.btOrderedNextPage).performClick();
		assertEquals("2 / 2", text(R.id.tvOrderedPagePrompt));
		assertEquals(2, list.getAdapter().getCount());
		a.findViewById(R.id.btOrderedPreviousPage).performClick();
		assertEquals("1 / 2", text(R.id.tvOrderedPagePrompt));

		// Rows 0 to 3 on page 1 are songs 1 to 4, so Add on row 3 queues MUSIC_4.
		row(R.id.lvOrderedMtv, 3).findViewById(R.id.btMtvAdd).performClick();
		assertEquals("MUSIC_4", playlist.getQueueItem(0).rid);
		row(R.id.lvOrderedMtv, 0).findViewById(R.id.btMtvSing).performClick();
		assertEquals("MUSIC_1", ((Mtv) nextStarted().getSerializableExtra("mtv")).rid);
		// Deleting row 0 removes MUSIC_1 once confirmed, leaving songs 2 to 8 and the repeat of 2.
		row(R.id.lvOrderedMtv, 0).findViewById(R.id.btMtvDelete).performClick();
		confirmLatestDialog();
		assertEquals(8, FavoriteManager.getSongs().size());
		assertEquals("我的收藏 8", text(R.id.my_mtv_order));
		assertActivatedOnlyAt(R.id.lvOrderedMtv, R.id.btMtvDelete, 0, 1);

		playlist.clearQueue();
		// Add-all queues all 8, repeat included; delete-repeat then drops the second MUSIC_2,
		// leaving 7.
		a.findViewById(R.id.btOrderedMtvAddAll).performClick();
		assertEquals(8, playlist.getQueueSize());
		a.findViewById(R.id.btOrderedMtvDeleteRepeat).performClick();
		assertEquals("我的收藏 7", text(R.id.my_mtv_order));
		// Clearing asks first; with no songs left the pager buttons turn invisible.
		a.findViewById(R.id.btOrderedMtvClearList).performClick();
		confirmLatestDialog();
		assertEquals(0, FavoriteManager.getSongs().size());
		assertEquals("我的收藏 0", text(R.id.my_mtv_order));
		assertEquals(View.INVISIBLE, view(R.id.rlOrderedPagerButton).getVisibility());
	}

	private void back() {
		// DOWN and then UP make a full key press, and the idle lets the dialog appear.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backAsksBeforeLeavingCancelStaysOkLeaves() {
		start();
		// Registered only for this test and unregistered in finally, so it does not collect later
		// tests' messages.
		Posted posted = new Posted();
		EventBus.getDefault().register(posted);
		try {
			// The first BACK shows the exit dialog; cancel closes it and the activity stays.
			back();
			Dialog exit = ShadowDialog.getLatestDialog();
			assertTrue(exit.isShowing());
			assertFalse(a.isFinishing());
			exit.findViewById(R.id.btExitDialogCancel).performClick();
			assertFalse(exit.isShowing());
			assertFalse(a.isFinishing());

			// isAppRunning is set true first, so the test can see OK clearing it.
			CommonUtils.putPrefBoolean("isAppRunning", true).commit();
			back();
			Dialog exit2 = ShadowDialog.getLatestDialog();
			assertNotEquals(exit, exit2);
			// OK posts a Message with what 1008 and clears isAppRunning right away.
			exit2.findViewById(R.id.btExitDialogOk).performClick();
			assertTrue(posted.what.contains(1008));
			assertFalse(CommonUtils.getPrefBoolean("isAppRunning"));
			// the upload count goes out without the native library, then the app ends
			ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
			// After 400 ms of idling the activity is finishing and ShadowProcess has recorded the
			// kill of this process.
			assertTrue(a.isFinishing());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			EventBus.getDefault().unregister(posted);
		}
	}

	@Test
	public void failureViewsShowWhenTheBackendAnswersAnErrorAndRetryLoads() {
		String good = Backend.start();
		// Pointing the daltenix.backend property at the /down path of the same server makes the
		// screen's requests fail, as the failure views then show.
		System.setProperty("daltenix.backend", good + "/down");
		try {
			start();
			waitFor(() -> view(R.id.llMtvRecommend_request_fail).getVisibility() == View.VISIBLE);
			assertEquals(View.INVISIBLE, view(R.id.llMtvRecommend_main_top_scrollcontainer).getVisibility());
			assertEquals(View.VISIBLE, view(R.id.btMtvRecommend_request_again).getVisibility());
			focusTab(R.id.rbMtvCategory);
			waitFor(() -> view(R.id.llMtvCategoryRequestFail).getVisibility() == View.VISIBLE);
			assertEquals(View.INVISIBLE, view(R.id.tvMtvCategory_viewpager).getVisibility());
		} finally {
			// Restored in finally, before the retries below, so they reach the working backend.
			System.setProperty("daltenix.backend", good);
		}
		// Clicking the category failure view retries the load and brings the pager back; the
		// recommend tab retries through its own button.
		view(R.id.llMtvCategoryRequestFail).performClick();
		waitFor(() -> view(R.id.tvMtvCategory_viewpager).getVisibility() == View.VISIBLE);
		focusTab(R.id.rbMtvRecommend);
		view(R.id.btMtvRecommend_request_again).performClick();
		waitFor(() -> view(R.id.llMtvRecommend_main_top_scrollcontainer).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view(R.id.llMtvRecommend_request_fail).getVisibility());
	}
}
