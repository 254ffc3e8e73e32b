/*
 * Drives the player screen under Robolectric to check its two side panels against the shared
 * playlist and favourites singletons. Each test resets that shared state in setUp, opens
 * PlayActivity on a first song with open, then acts only through key events, clicks and item
 * picks. After every action it lets the main looper run, because layout, animations and backend
 * replies arrive later; waitFor polls until the expected view or playlist state appears. Helpers
 * such as openOrderPanel and songList bring the order panel to a song list, so the last tests
 * differ only in how they reach it.
 */
package com.daltenix.client.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenix.client.Backend;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.view.activity.PlayActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The player's two side panels, through PlayActivity and the backend replacement: the ordered
 * list (queue and history) and the order panel (pinyin, charts, categories, singers), each down to
 * a song list whose rows queue or play a song, and closing the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPanelsTest {
	/**
	 * A singleton whose state outlives each test, which is why setUp empties its queue and history
	 * before every run.
	 */
	private final PlaylistManager playlist = PlaylistManager.getInstance();
	private ActivityController<PlayActivity> controller;
	private PlayActivity activity;

	/**
	 * Starts the backend, puts it online, turns history recording off, and empties the queue,
	 * history and favourites, so counts asserted later begin from the same state in every test.
	 */
	@Before
	public void setUp() {
		Backend.start();
		Backend.online();
		playlist.setHistoryEnabled(false);
		playlist.clearQueue();
		playlist.clearHistory();
		FavoriteManager.getInstance().clear();
	}

	@After
	public void tearDown() {
		// The controller stays null when a test fails before open, so only a launched activity is
		// driven down through pause, stop and destroy.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/**
	 * Every song gets the same artist, and the singer test later expects a song list titled with
	 * exactly that artist.
	 */
	private static Mtv song(String rid, String name) {
		Mtv m = new Mtv();
		m.rid = rid;
		m.name = name;
		m.artist = "林子航";
		return m;
	}

	/**
	 * The first song is played now and the rest are queued before launch, so the activity starts
	 * with a filled queue. At least one song is needed, because songs[0] is read directly. setup()
	 * takes the activity to the resumed state, and the wait then holds until the first song is
	 * shown as playing.
	 */
	private void open(Mtv... songs) {
		playlist.playNow(songs[0]);
		for (int i = 1; i < songs.length; i++)
			playlist.addToQueue(songs[i]);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
		intent.putExtra("mtv", songs[0]);
		controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		activity = controller.get();
		waitPlaying(songs[0].name);
	}

	/** Lets time pass in small steps (layout, animations, HTTP replies) until cond holds. */
	private void waitFor(BooleanSupplier cond) {
		// The limit is wall-clock time, not looper time, because the loop also sleeps in real
		// time.
		long end = System.currentTimeMillis() + 30000L;
		// A condition that already holds returns at once, before any idling. Each round runs 5 ms
		// of main-looper time and then sleeps 10 ms, so work on other threads can post its
		// results.
		while (!cond.getAsBoolean()) {
			assertTrue("condition not met within 30 s", System.currentTimeMillis() < end);
			idle(5);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the player has opened the named song (shown as the current one). */
	private void waitPlaying(String name) {
		// Both the on-screen title and the playlist's current song must match, so a title updated
		// ahead of the playlist, or the reverse, keeps the wait going.
		waitFor(() -> name.equals(((TextView) activity.findViewById(R.id.tvSingCurrentMtvName)).getText().toString())
				&& name.equals(playlist.getCurrentSong().name));
	}

	private void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private void press(int keyCode) {
		// Sends a full press, down then up, as a remote would, and then runs 500 ms of looper time
		// for the panel animations.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(500);
	}

	private void click(View view) {
		// Fails when performClick returns false, which happens when the view has no click
		// listener.
		assertTrue(view.performClick());
		idle(50);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private Fragment panelPage() {
		// Whatever fragment the order panel currently shows; it changes as the tests go into and
		// out of pages.
		return activity.getSupportFragmentManager().findFragmentById(R.id.order_music_container);
	}

	/** The row view at position i of a shown list, once the list has laid it out. */
	private View row(final ListView list, final int i) {
		// getChildAt counts laid-out children from the first visible row, so i is a position on
		// the visible page, not an adapter position.
		waitFor(() -> list.isShown() && list.getChildCount() > i);
		return list.getChildAt(i);
	}

	private void pickItem(final AdapterView<?> view, final int position) {
		// The wait covers a missing adapter and a list still loading, and the click passes a null
		// view with the position used as the id.
		waitFor(() -> view.isShown() && view.getAdapter() != null && view.getAdapter().getCount() > position);
		view.performItemClick(null, position, position);
		idle(500);
	}

	/** Only the row acted on shows the button activated, also when its view is reused for another row. */
	private void assertActivatedOnlyAt(ListView list, int button, int acted, int other) {
		// The acted-on row is built fresh, and that same view is then passed as the convertView
		// for the other row. The second check fails if the adapter leaves the activated state on a
		// recycled view.
		View view = list.getAdapter().getView(acted, null, list);
		assertTrue(view.findViewById(button).isActivated());
		assertFalse(list.getAdapter().getView(other, view, list).findViewById(button).isActivated());
	}

	private void confirmDialog() {
		// Takes the dialog opened last, so this must run right after the click that opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btPlayControllerExitOk).performClick();
		idle(50);
	}

	private View openOrderPanel() {
		// The centre key comes first and the platform button is then focused before the click; the
		// singer test later checks that focus returns to this button when the panel closes.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		activity.findViewById(R.id.ivSingMenuMtvPlatform).requestFocus();
		click(activity.findViewById(R.id.ivSingMenuMtvPlatform));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.order_platform_container).getVisibility());
		return activity.findViewById(R.id.order_music_container);
	}

	/** The song list shown by the panel: its title and row count once the page has arrived. */
	private ListView songList(String title) {
		// The page is recreated on each navigation, so the view is looked up again and the first
		// row waited for, which means the list data has arrived.
		waitFor(() -> panelPage() instanceof OrderPlatformFragment && panelPage().getView() != null);
		View page = panelPage().getView();
		assertEquals(title, text(page, R.id.tv_order_platform_name));
		ListView list = (ListView) page.findViewById(R.id.lvFragmentDetail);
		row(list, 0);
		return list;
	}

	@Test
	public void orderedListShowsQueueAndHistoryWithRowAndPageButtons() {
		// The two history entries and one favourite are added directly to the singletons, before
		// the activity opens, so the panel shows them when it is built.
		playlist.getHistory().add(song("MUSIC_1010", "旧歌一"));
		playlist.getHistory().add(song("MUSIC_1011", "旧歌二"));
		FavoriteManager.getInstance().addFavorite(song("MUSIC_1020", "收藏的歌"));
		Mtv[] queue = new Mtv[8];
		for (int i = 0; i < 8; i++)
			queue[i] = song("MUSIC_100" + (i + 1), "歌" + (i + 1));
		open(queue);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		click(activity.findViewById(R.id.ivSingMenuOrderedMtv));
		View panel = activity.findViewById(R.id.flSingOrderedMtvList);
		assertEquals(View.VISIBLE, panel.getVisibility());

		ListView queueList = (ListView) panel.findViewById(R.id.platformlvPrepareSing);
		// With 8 songs and 7 rows a page, the queue takes two pages, and the eighth song, named
		// with suffix 8, leads page 2.
		assertEquals("待唱歌曲 8", text(panel, R.id.platformrbPrepareSing));
		assertEquals("1 / 2", text(panel, R.id.platformtvPrepareSingPagePrompt));
		assertEquals(7, queueList.getAdapter().getCount());
		// Only row 0, the song now playing, shows the playing mark.
		assertEquals(View.VISIBLE, row(queueList, 0).findViewById(R.id.ivOrderedMtvPlayingLogo).getVisibility());
		assertEquals(View.INVISIBLE, row(queueList, 1).findViewById(R.id.ivOrderedMtvPlayingLogo).getVisibility());
		click(panel.findViewById(R.id.platformbtPrepareSingNextPage));
		assertEquals("2 / 2", text(panel, R.id.platformtvPrepareSingPagePrompt));
		assertEquals("歌8", text(row(queueList, 0), R.id.tvOrderedMtvName));
		click(panel.findViewById(R.id.platformbtPrepareSingPreviousPage));
		assertEquals("1 / 2", text(panel, R.id.platformtvPrepareSingPagePrompt));

		// per row: to top (next after the playing song), delete (confirmed), sing now
		click(row(queueList, 4).findViewById(R.id.btMtvTop));
		// Tracing the order: song 5 moves to index 1, giving songs 1,5,2,3,4,6,7,8. Deleting row 2
		// removes song 2, so the queue shrinks from 8 to 7 and row 3 then holds song 4, which is
		// what sing-now is expected to start.
		assertEquals("歌5", playlist.getQueueItem(1).name);
		click(row(queueList, 2).findViewById(R.id.btMtvDelete));
		confirmDialog();
		assertEquals(7, playlist.getQueueSize());
		assertActivatedOnlyAt(queueList, R.id.btMtvDelete, 2, 3);
		assertEquals("待唱歌曲 7", text(panel, R.id.platformrbPrepareSing));
		click(row(queueList, 3).findViewById(R.id.btMtvSing));
		waitPlaying("歌4");

		// per page: import favourites, remove duplicates, clear
		click(panel.findViewById(R.id.platformbtPrepareOrderedMtvAddAllFromMyOrder));
		// Importing favourites appends them at the end of the queue.
		assertEquals("收藏的歌", playlist.getQueueItem(playlist.getQueueSize() - 1).name);
		// Queues a second copy of the favourite, with the same rid, so the remove-duplicates
		// button has exactly one entry to drop.
		playlist.addToQueue(song("MUSIC_1020", "收藏的歌"));
		int size = playlist.getQueueSize();
		click(panel.findViewById(R.id.platformbtPrepareOrderedMtvDeleteRepeat));
		assertEquals(size - 1, playlist.getQueueSize());
		click(panel.findViewById(R.id.platformbtPrepareOrderedMtvClearList));
		confirmDialog();
		assertEquals(0, playlist.getQueueSize());
		assertEquals(0, queueList.getAdapter().getCount());

		// history page: re-sing adds to the queue, delete removes from the history
		panel.findViewById(R.id.platformrbAlreadySing).requestFocus();
		idle(500);
		ListView historyList = (ListView) panel.findViewById(R.id.platformlvAlreadySingList);
		// The expected count is read from the playlist, not fixed, and the tab label must show the
		// same number.
		int history = playlist.getHistorySize();
		assertEquals("已唱歌曲 " + history, text(panel, R.id.platformrbAlreadySing));
		String first = playlist.getHistoryItem(0).name;
		assertEquals(first, text(row(historyList, 0), R.id.tvOrderedMtvName));
		click(row(historyList, 0).findViewById(R.id.btMtvTop));
		// Re-singing a history row appends it to the queue; the queue was just cleared, so that
		// row is its only entry.
		assertEquals(first, playlist.getQueueItem(playlist.getQueueSize() - 1).name);
		click(row(historyList, 0).findViewById(R.id.btMtvDelete));
		confirmDialog();
		assertEquals(history - 1, playlist.getHistorySize());
		assertEquals(history - 1, historyList.getAdapter().getCount());
		assertActivatedOnlyAt(historyList, R.id.btMtvDelete, 0, 1);

		// the panel's view made again (detached, attached) keeps its two pages, which follow the queue
		Fragment ordered = activity.getSupportFragmentManager().findFragmentById(R.id.flSingOrderedMtvList);
		// Each transaction is run at once with executePendingTransactions, so the fragment's view
		// is destroyed and then rebuilt before the checks.
		activity.getSupportFragmentManager().beginTransaction().detach(ordered).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.getSupportFragmentManager().beginTransaction().attach(ordered).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		idle(500);
		assertEquals(2, ((PlatformMtvFragment) ordered).pages.size());
		playlist.addToQueue(song("MUSIC_1002", "歌2"));
		ListView queueList2 = (ListView) panel.findViewById(R.id.platformlvPrepareSing);
		// The queue list is looked up again because the rebuilt view holds a new ListView. It must
		// follow a song added after the rebuild; with fewer than 7 songs, its count equals the
		// queue size.
		assertEquals(playlist.getQueueSize(), queueList2.getAdapter().getCount());
	}

	@Test
	public void pinyinKeyboardPromptsAndHotKeywordsOpenSongLists() {
		open(song("MUSIC_1001", "月光下的约定"));
		View container = openOrderPanel();
		click(container.findViewById(R.id.play_order_pinyin));
		waitFor(() -> container.findViewById(R.id.gvSingerLetterView) != null);
		AdapterView<?> keys = (AdapterView<?>) container.findViewById(R.id.gvSingerLetterView);
		AdapterView<?> hot = (AdapterView<?>) container.findViewById(R.id.gvPinyinOrderHotKeyword);
		// The hot keywords come from the backend, so the wait holds until the first one has
		// arrived.
		waitFor(() -> hot.getAdapter() != null && "月光".equals(hot.getAdapter().getItem(0)));

		// Key positions are letter offsets from A, for example H at 7 and F at 5; the last three
		// keys are special.
		pickItem(keys, 'H' - 'A');
		pickItem(keys, 'F' - 'A');
		assertEquals("HF", text(container, R.id.tvListItemActivatedOtherName));
		ListView prompts = (ListView) container.findViewById(R.id.lv_pinyin_order_search_prompt);
		waitFor(() -> prompts.isShown() && prompts.getAdapter().getCount() > 0);
		// Each special key is reached by its distance from the end of the adapter.
		pickItem(keys, keys.getAdapter().getCount() - 2); // 删
		assertEquals("H", text(container, R.id.tvListItemActivatedOtherName));
		pickItem(keys, keys.getAdapter().getCount() - 3); // #: the digit keys
		DigitalKeyboardFragment keyboard = (DigitalKeyboardFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("order_platform_keyboard_fragment");
		// The digit keys open in a popup owned by the keyboard fragment, found by its tag.
		assertTrue(keyboard.digitalPopup.isShowing());
		click(keyboard.digitalPopup.getContentView().findViewById(R.id.btDigitalViewOne));
		assertEquals("H1", text(container, R.id.tvListItemActivatedOtherName));
		click(keyboard.digitalPopup.getContentView().findViewById(R.id.btDigitalClose));
		pickItem(keys, keys.getAdapter().getCount() - 1); // 清: back to the hot keywords
		assertEquals("", text(container, R.id.tvListItemActivatedOtherName));
		// Clearing the input hides the prompt list and shows the hot keyword view again.
		waitFor(() -> container.findViewById(R.id.rlPinyinOrderHotKeywordView).isShown() && !prompts.isShown());

		// a hot keyword opens its songs; a row sings now
		pickItem(hot, 1);
		// The hot keyword picked at index 1 opens a song list titled with that keyword, and the
		// first row's name must contain it.
		ListView songs = songList("海风");
		String name = text(row(songs, 0), R.id.tvDetailMtvName);
		assertTrue(name.contains("海风"));
		click(row(songs, 0).findViewById(R.id.btMtvSing));
		waitPlaying(name);

		// back to the keyboard page; a prompt opens its songs; a row adds to the queue
		press(KeyEvent.KEYCODE_BACK);
		// BACK rebuilds the keyboard page, so the key grid and prompt list are looked up again
		// rather than reused.
		waitFor(() -> panelPage() instanceof PinyinOrderFragment && container.findViewById(R.id.gvSingerLetterView) != null);
		AdapterView<?> keys2 = (AdapterView<?>) container.findViewById(R.id.gvSingerLetterView);
		pickItem(keys2, 'Y' - 'A');
		pickItem(keys2, 'G' - 'A');
		ListView prompts2 = (ListView) container.findViewById(R.id.lv_pinyin_order_search_prompt);
		waitFor(() -> prompts2.isShown() && prompts2.getAdapter().getCount() > 0);
		pickItem(prompts2, 0);
		songs = songList("月光下的约定");
		click(row(songs, 0).findViewById(R.id.btMtvAdd));
		assertEquals("月光下的约定", playlist.getQueueItem(playlist.getQueueSize() - 1).name);
	}

	@Test
	public void chartsOpenTheSongsOfAChart() {
		open(song("MUSIC_1003", "雨后"));
		View container = openOrderPanel();
		click(container.findViewById(R.id.play_order_recommend));
		pickItem((ListView) container.findViewById(R.id.play_order_platform_list), 0);
		// The first chart is opened; 8 rows a page gives two pages here.
		ListView songs = songList("热歌榜");
		View page = panelPage().getView();
		assertEquals("1 / 2", text(page, R.id.tvOrderPlatformPagePrompt));
		assertEquals(8, songs.getAdapter().getCount());

		// 8 a page: the down arrow, then UP at the list's top (the player posts 1028) back to the last row of page 1
		click(page.findViewById(R.id.ivOrderPlatformNextPage));
		waitFor(() -> "2 / 2".equals(text(page, R.id.tvOrderPlatformPagePrompt)));
		// The first row of page 2 has serial number 9, which is 8 × 1 + 1.
		assertEquals("9", text(row(songs, 0), R.id.tvDetailMtvSerialIndex));
		// The message is posted straight to the default EventBus, standing in for the player's own
		// post.
		android.os.Message up = new android.os.Message();
		up.what = 1028;
		de.greenrobot.event.EventBus.getDefault().post(up);
		// After the page turn back, the selection must land on position 7, the last row of page 1
		// (serial 8), before that row is read.
		waitFor(() -> "1 / 2".equals(text(page, R.id.tvOrderPlatformPagePrompt)) && songs.getSelectedItemPosition() == 7
				&& songs.getSelectedView() != null);

		View last = songs.getSelectedView();
		String name = text(last, R.id.tvDetailMtvName);
		assertEquals("8", text(last, R.id.tvDetailMtvSerialIndex));
		click(last.findViewById(R.id.btMtvSing));
		waitPlaying(name);
		assertEquals(name, playlist.getCurrentSong().name);
	}

	@Test
	public void categoriesOpenTheSongsOfACategory() {
		open(song("MUSIC_1003", "雨后"));
		View container = openOrderPanel();
		click(container.findViewById(R.id.play_order_category));
		// The category board builds its tabs from backend data, so the wait is for the first tab
		// label to appear.
		waitFor(() -> panelPage() instanceof MtvPlatformFragment2
				&& "语种".equals(text(container, R.id.tvMtvPlatform_tab0)));
		MtvPlatformFragment2 board = (MtvPlatformFragment2) panelPage();
		// The first tab's list lives in the board's first page fragment, so it is reached through
		// that fragment's view.
		pickItem((ListView) board.pageFragments.get(0).getView().findViewById(R.id.lvMtvPlatform_list), 0);
		ListView songs = songList("国语");
		Mtv first = (Mtv) songs.getAdapter().getItem(0);
		click(row(songs, 0).findViewById(R.id.btMtvAdd));
		// Compared by rid, because the song comes from backend data rather than from this test.
		assertEquals(first.rid, playlist.getQueueItem(playlist.getQueueSize() - 1).rid);
	}

	@Test
	public void singersFilteredByInitialsOpenTheSongsOfASinger() {
		open(song("MUSIC_1003", "雨后"));
		View container = openOrderPanel();
		click(container.findViewById(R.id.play_order_singer));
		PlayOrderListFragment groups = (PlayOrderListFragment) panelPage();
		pickItem((ListView) container.findViewById(R.id.play_order_platform_list), 0);
		waitFor(() -> panelPage() instanceof SingerListFragment && container.findViewById(R.id.gvSingerLetterView) != null);
		SingerListFragment singerPage = (SingerListFragment) panelPage();
		// The adapters of the first views are kept so that, after the later rebuilds, the test can
		// check they are no longer registered on the bus.
		Object[] firstAdapters = { groups.adapter, singerPage.singerAdapter, singerPage.keywordAdapter };
		ListView singers = (ListView) container.findViewById(R.id.lv_singer_order_platform);
		// The first singer group holds 4 singers, which fit on one page.
		waitFor(() -> singers.getAdapter() != null && singers.getAdapter().getCount() == 4);
		assertEquals("1 / 1", text(container, R.id.tvSingerPagePrompt));

		// Letter L is key 11 ('L' - 'A'); filtering by it leaves a single singer, whose songs are
		// then opened.
		pickItem((AdapterView<?>) container.findViewById(R.id.gvSingerLetterView), 'L' - 'A');
		ListView byKeyword = (ListView) container.findViewById(R.id.lvSingerByKeyword);
		waitFor(() -> byKeyword.isShown() && byKeyword.getAdapter() != null && byKeyword.getAdapter().getCount() == 1);
		pickItem(byKeyword, 0);
		ListView songs = songList("林子航");
		Mtv first = (Mtv) songs.getAdapter().getItem(0);
		click(row(songs, 0).findViewById(R.id.btMtvAdd));
		assertEquals(first.rid, playlist.getQueueItem(playlist.getQueueSize() - 1).rid);

		// a keyboard "clear" (1019) posted now must not reach the singer list left behind
		android.os.Message clear = new android.os.Message();
		// If this clear reached the singer page, the filtered list checked after BACK would no
		// longer show its one match.
		clear.what = 1019;
		de.greenrobot.event.EventBus.getDefault().post(clear);

		// BACK walks back: the singer list (still filtered), the chart of singer groups, the menu, closed
		press(KeyEvent.KEYCODE_BACK);
		// The singer page is rebuilt, so the keyword list is looked up again and must still hold
		// exactly one singer.
		waitFor(() -> panelPage() instanceof SingerListFragment && panelPage().getView() != null);
		ListView byKeyword2 = (ListView) container.findViewById(R.id.lvSingerByKeyword);
		waitFor(() -> byKeyword2.isShown() && byKeyword2.getAdapter() != null && byKeyword2.getAdapter().getCount() == 1);
		press(KeyEvent.KEYCODE_BACK);
		waitFor(() -> panelPage() instanceof PlayOrderListFragment);
		// the views made again made new adapters: the first ones are off the bus
		for (Object adapter : firstAdapters)
			assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(adapter));
		press(KeyEvent.KEYCODE_BACK);
		waitFor(() -> panelPage() instanceof PlayOrderPlatformFragment);
		// Going back to the menu puts focus on the singer button that opened it.
		assertTrue(container.findViewById(R.id.play_order_singer).isFocused());
		press(KeyEvent.KEYCODE_BACK);
		// The last BACK hides the whole panel and puts focus back on the player's menu button.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.order_platform_container).getVisibility());
		assertTrue(activity.findViewById(R.id.ivSingMenuMtvPlatform).isFocused());
	}

	@Test
	public void theCloseButtonHidesThePanel() {
		open(song("MUSIC_1003", "雨后"));
		View container = openOrderPanel();
		// The close button is found inside the panel container.
		assertNotNull(container.findViewById(R.id.ivPlayOrderPlatformClose));
		click(container.findViewById(R.id.ivPlayOrderPlatformClose));
		idle(500);
		// Closing leaves the panel container in place but INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.order_platform_container).getVisibility());
	}
}
