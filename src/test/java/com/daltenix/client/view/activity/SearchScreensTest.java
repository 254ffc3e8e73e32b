/*
 * Drives the ItemListActivity tabs, SingerListActivity and SecondItemListActivity under
 * Robolectric against the backend whose address sits in the "daltenix.backend" system property.
 * Some tests repoint that property at a throwaway HttpServer or a closed port to force unreadable
 * or failed replies, then put it back. Each test runs one activity at a time through start(),
 * types on the letter grids, clicks and sends keys, then uses waitFor to poll adapter counts,
 * visibilities and page labels such as "1 / 2" while background requests finish. Screens hand off
 * through intents: the test reads the intent Robolectric recorded, destroys the current screen and
 * starts the next itself.
 */
package com.daltenix.client.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenix.client.Backend;
import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.bean.SearchPromptObject;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.context.MainApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screens end to end with the backend replacement: main tab 3 (pinyin search), tab 4
 * (singer categories), the singer list and the song list of a singer, chart or category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SearchScreensTest {
	/**
	 * Singletons shared with the screens; setUp empties the queue and favourites so row-button
	 * checks can read index 0.
	 */
	private final PlaylistManager playlist = PlaylistManager.getInstance();
	private final FavoriteManager favorites = FavoriteManager.getInstance();
	/**
	 * Wildcard type because start() builds several activity classes.
	 */
	private ActivityController<?> controller;
	private android.app.Activity a;
	/**
	 * Address returned by Backend.start, written back into the property in tearDown and after each
	 * redirect.
	 */
	private String backend;

	@Before
	public void setUp() {
		Backend.online();
		backend = Backend.start();
		// an earlier test's running animations lost their frames with its looper and would hold back new ones
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
		// playerActive is static and outlives activities, so it is reset before each test.
		MainApplication.playerActive = false;
		playlist.setHistoryEnabled(false);
		playlist.clearQueue();
		favorites.clear();
	}

	@After
	public void tearDown() {
		// Restored first so a test that failed while pointed at a dead address does not leave it
		// for the next.
		System.setProperty("daltenix.backend", backend);
		// Skipped when the activity is already destroyed, as tests that hand off to another screen
		// destroy it themselves.
		if (controller != null && !a.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Runs what is due and lets layout frames pass. */
	private static void idle() {
		// Five 20 ms steps rather than one 100 ms step, so work posted during one step, such as
		// layout passes, runs in the next.
		for (int i = 0; i < 5; i++)
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
	}

	/** Backend.waitFor, naming the screen's state when the condition is not met. */
	private void waitFor(java.util.function.BooleanSupplier cond) {
		// On timeout the AssertionError from Backend.waitFor is rethrown with the activity name,
		// focused view, item count of each list or grid present (-1 without an adapter, tagged
		// hidden when not visible) and the page labels.
		try {
			Backend.waitFor(cond);
		} catch (AssertionError e) {
			StringBuilder state = new StringBuilder(a.getClass().getSimpleName() + " focus=" + a.getWindow().getDecorView().findFocus());
			for (int id : new int[] { R.id.gvPinyinOrderHotKeyword, R.id.lv_pinyin_order_search_prompt, R.id.lvPinyinOrder, R.id.gvSingerCategory, R.id.gvSinger, R.id.gvSingerByKeyword, R.id.lvFragmentDetail })
				if (a.findViewById(id) != null)
					state.append(' ').append(a.getResources().getResourceEntryName(id)).append('=').append(count(id)).append(shown(id) ? "" : "(hidden)");
			for (int id : new int[] { R.id.tvPinyinOrderPagePrompt, R.id.tvSingerPagePrompt, R.id.tvItemDetailPagePrompt })
				if (a.findViewById(id) != null)
					state.append(" '").append(text(id)).append('\'');
			throw new AssertionError(e.getMessage() + ": " + state);
		}
	}

	private void start(Class<? extends android.app.Activity> type, Intent intent) {
		// setup() takes the activity to resumed and visible; idle() then lets its first requests
		// and layouts run.
		controller = Robolectric.buildActivity(type, intent).setup();
		a = (android.app.Activity) controller.get();
		idle();
	}

	/**
	 * Builds the intent a list screen reads: flag says where it was opened from,
	 * currentImageObject carries the id (also set as inner) and title, needSearch is passed as
	 * given.
	 */
	private static Intent intent(Class<?> type, String flag, String id, String name, boolean needSearch) {
		ImageObject o = new ImageObject();
		o.id = id;
		o.inner = id;
		o.name = name;
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("flag", flag)
				.putExtra("currentImageObject", o).putExtra("needSearch", needSearch);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		// Unchecked cast: a wrong type fails only where the result is used.
		return (T) a.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int count(int id) {
		AdapterView<?> list = view(id);
		// -1 tells a list with no adapter yet apart from an empty one.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private boolean shown(int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private Intent nextStarted() {
		// Robolectric records started intents instead of launching them; each call takes the next
		// one off that record.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A key the focused view does not use, as the activity gets it (Robolectric's activity reports the focus it is told). */
	private void key(int code) {
		// onKeyDown is called directly rather than dispatched, so the focused view cannot consume
		// the key first.
		shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle();
	}

	/** Types on a LetterAdapter keyboard: A..Z are cells 0..25, then #, 删, 清. */
	private void type(int gridId, String letters) {
		// Cell index is the letter's offset from 'A', e.g. 'X' gives 23; the three extra cells are
		// 26, 27 and 28.
		AdapterView<?> grid = view(gridId);
		for (char c : letters.toCharArray())
			grid.performItemClick(null, c == '#' ? 26 : c == '删' ? 27 : c == '清' ? 28 : c - 'A', 0);
		idle();
	}

	/** Presses a row's button: sing, add to the queue or add to favourites. */
	private void pressRowButton(int listId, int position, int buttonId) {
		// The row is built from the adapter with no convertView, so it exists whether or not the
		// list has laid it out.
		ListView list = view(listId);
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(buttonId).performClick();
	}

	private void openTab(int menuButton) {
		// Opened without extras; focusing a menu button brings up that tab.
		start(ItemListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ItemListActivity.class));
		a.findViewById(menuButton).requestFocus();
		idle();
	}

	@Test
	public void pinyinSearchByInitialsPromptAndHotKeywordWithPagingAndRowButtons() {
		openTab(R.id.rbPinyinOrder);
		// the server's eight hot keywords replace the default list
		waitFor(() -> count(R.id.gvPinyinOrderHotKeyword) == 8);
		// The hot keyword panel is shown while nothing has been typed.
		assertTrue(shown(R.id.rlPinyinOrderHotKeywordView));

		// typed initials: "H" gives prompts, "go" the results, 7 a page
		type(R.id.gvPinyinOrderLetter, "H");
		// The typed letter appears in the search text and prompts come up before go is pressed.
		assertEquals("H", text(R.id.tvPinyinOrderSearchContent));
		waitFor(() -> shown(R.id.lv_pinyin_order_search_prompt) && count(R.id.lv_pinyin_order_search_prompt) > 0);
		view(R.id.btPinyinOrderSeachGo).performClick();
		// Results come 7 a page: 8 matches give pages "1 / 2", the second holding 1 row.
		waitFor(() -> shown(R.id.lvPinyinOrder) && "1 / 2".equals(text(R.id.tvPinyinOrderPagePrompt)));
		assertEquals(7, count(R.id.lvPinyinOrder));
		// Hot keywords are hidden once results show.
		assertFalse(shown(R.id.rlPinyinOrderHotKeywordView));
		view(R.id.btPinyinOrderNextPage).performClick();
		waitFor(() -> "2 / 2".equals(text(R.id.tvPinyinOrderPagePrompt)));
		assertEquals(1, count(R.id.lvPinyinOrder));
		view(R.id.btPinyinOrderPreviousPage).performClick();
		waitFor(() -> "1 / 2".equals(text(R.id.tvPinyinOrderPagePrompt)));

		// RIGHT picks the row's second button (add to the queue), CENTER presses it
		ListView results = view(R.id.lvPinyinOrder);
		// Focus and row 0 selected, so RIGHT moves the row's inner selection to its second button
		// and the item click presses it.
		results.requestFocus();
		results.setSelection(0);
		idle();
		Mtv first = (Mtv) results.getAdapter().getItem(0);
		results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		results.performItemClick(results.getChildAt(0), 0, 0);
		// The first row's song becomes queue item 0.
		assertEquals(first.rid, playlist.getQueueItem(0).rid);
		// The second row's favourite button puts that song first in FavoriteManager.
		pressRowButton(R.id.lvPinyinOrder, 1, R.id.btMtvAddtoMysong);
		assertEquals(((Mtv) results.getAdapter().getItem(1)).rid, ((Mtv) FavoriteManager.getSongs().get(0)).rid);
		pressRowButton(R.id.lvPinyinOrder, 2, R.id.btMtvSing);
		// The sing button records a PlayActivity intent carrying row 2's song under "mtv".
		Intent play = nextStarted();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(((Mtv) results.getAdapter().getItem(2)).rid, ((Mtv) play.getSerializableExtra("mtv")).rid);

		// a prompt searches its own name, which paging then uses
		view(R.id.btPinyinOrderSeachClear).performClick();
		assertEquals("", text(R.id.tvPinyinOrderSearchContent));
		assertTrue(shown(R.id.rlPinyinOrderHotKeywordView));
		// Y alone yields more than two prompts; YG narrows to exactly two.
		type(R.id.gvPinyinOrderLetter, "Y");
		waitFor(() -> shown(R.id.lv_pinyin_order_search_prompt) && count(R.id.lv_pinyin_order_search_prompt) > 2);
		type(R.id.gvPinyinOrderLetter, "G");
		waitFor(() -> shown(R.id.lv_pinyin_order_search_prompt) && count(R.id.lv_pinyin_order_search_prompt) == 2);
		AdapterView<?> prompts = view(R.id.lv_pinyin_order_search_prompt);
		// The prompt's name is read before clicking; it must become both the only result and the
		// search text.
		String prompt = ((SearchPromptObject) prompts.getAdapter().getItem(0)).name;
		prompts.performItemClick(null, 0, 0);
		waitFor(() -> shown(R.id.lvPinyinOrder) && count(R.id.lvPinyinOrder) == 1);
		assertEquals(prompt, ((Mtv) results.getAdapter().getItem(0)).name);
		assertEquals(prompt, text(R.id.tvPinyinOrderSearchContent));

		// 清 empties the text and brings back the hot keywords; one of them searches
		type(R.id.gvPinyinOrderLetter, "清");
		AdapterView<?> hot = view(R.id.gvPinyinOrderHotKeyword);
		waitFor(() -> shown(R.id.rlPinyinOrderHotKeywordView));
		// Index 1 of the server's hot keywords is checked, and searching it yields one song,
		// MUSIC_1002, on a single page.
		assertEquals("海风", hot.getAdapter().getItem(1));
		hot.performItemClick(null, 1, 1);
		waitFor(() -> shown(R.id.lvPinyinOrder) && count(R.id.lvPinyinOrder) == 1 && "1 / 1".equals(text(R.id.tvPinyinOrderPagePrompt)));
		assertEquals("MUSIC_1002", ((Mtv) results.getAdapter().getItem(0)).rid);
	}

	@Test
	public void pinyinNoDataFailureAndRetry() throws Exception {
		openTab(R.id.rbPinyinOrder);
		// an unreadable reply means "no data"
		HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		garbage.createContext("/", ex -> {
			byte[] body = "<html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		garbage.start();
		// finally stops the server even when a wait fails.
		try {
			System.setProperty("daltenix.backend", "http://127.0.0.1:" + garbage.getAddress().getPort());
			// The reply parses to no data: the no-data prompt shows and the result list stays
			// hidden.
			type(R.id.gvPinyinOrderLetter, "BN");
			view(R.id.btPinyinOrderSeachGo).performClick();
			waitFor(() -> shown(R.id.tvPinyinNoDataPrompt));
			assertFalse(shown(R.id.lvPinyinOrder));
		} finally {
			garbage.stop(0);
		}
		// no server at all: the failure view; its retry asks for page 1 again
		System.setProperty("daltenix.backend", "http://127.0.0.1:1");
		view(R.id.btPinyinOrderSeachGo).performClick();
		waitFor(() -> shown(R.id.llPinyinOrderRequestFail));
		assertEquals("获取失败", text(R.id.tvPinyinOrderPagePrompt));
		// The backend is restored before retry, which asks for page 1 of the same search and fills
		// one page.
		System.setProperty("daltenix.backend", backend);
		view(R.id.btPinyinOrderRequestFail).performClick();
		waitFor(() -> shown(R.id.lvPinyinOrder) && "1 / 1".equals(text(R.id.tvPinyinOrderPagePrompt)));
		assertFalse(shown(R.id.llPinyinOrderRequestFail));
		assertEquals("Blue Night", ((Mtv) ((ListView) view(R.id.lvPinyinOrder)).getAdapter().getItem(0)).name);
	}

	@Test
	public void voiceSearchSearchesTheWordsHeardAndAsksAgainWhenNothingMatches() {
		openTab(R.id.rbPinyinOrder);
		// The voice button opens a titled dialog and a speech recognizer set to zh-CN.
		view(R.id.iv_pinyin_order_voice_controller).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("语音搜索", shadowOf(dialog).getTitle().toString());
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertEquals("zh-CN", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Bundle heard = new Bundle();
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("海风")));
		// One heard phrase closes the dialog, destroys the recognizer, hides the hot keywords and
		// searches the phrase, giving one song.
		shadowOf(recognizer).triggerOnResults(heard);
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(recognizer).isDestroyed());
		assertFalse(shown(R.id.rlPinyinOrderHotKeywordView));
		waitFor(() -> shown(R.id.lvPinyinOrder) && count(R.id.lvPinyinOrder) == 1);
		assertEquals("MUSIC_1002", ((Mtv) ((ListView) view(R.id.lvPinyinOrder)).getAdapter().getItem(0)).rid);

		// nothing it knows: the dialog closes with a toast, the search text stays
		view(R.id.iv_pinyin_order_voice_controller).performClick();
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ERROR_NO_MATCH closes the dialog with a toast and leaves the previous search text in
		// place.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("没有听清，请再说一遍", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString());
		assertEquals("海风", text(R.id.tvPinyinOrderSearchContent));
	}

	@Test
	public void singerCategoriesToSingersWithPagingAndInitialsToTheSongsOfASinger() {
		openTab(R.id.rbSingerCategory);
		AdapterView<?> categories = view(R.id.gvSingerCategory);
		// The categories load from the server; four are expected.
		waitFor(() -> count(R.id.gvSingerCategory) == 4);
		// browsing the grid keeps the focus there (1025 is posted once, for the first binding)
		categories.requestFocus();
		// Binding cell 3 by hand stands for the grid scrolling to it; after idling the grid must
		// still hold the focus.
		categories.getAdapter().getView(3, null, categories);
		idle();
		assertTrue(categories.hasFocus());
		// The fourth category records a SingerListActivity intent with flag fromSingerCategory and
		// needSearch true.
		categories.performItemClick(null, 3, 3);
		Intent singers = nextStarted();
		assertEquals(SingerListActivity.class.getName(), singers.getComponent().getClassName());
		assertEquals("fromSingerCategory", singers.getStringExtra("flag"));
		assertTrue(singers.getBooleanExtra("needSearch", false));
		// Destroyed before the next start so only one activity runs at a time.
		controller.pause().stop().destroy();

		// 16 singers, 15 a page: the arrow pages down, UP past the grid's edge pages up
		start(SingerListActivity.class, singers);
		// The title shows the category name from the intent.
		assertEquals("新人歌手", text(R.id.tvListItemActivatedOtherName));
		waitFor(() -> "1 / 2".equals(text(R.id.tvSingerPagePrompt)) && count(R.id.gvSinger) == 15);
		view(R.id.ivSingerNextPagePrompt).performClick();
		waitFor(() -> "2 / 2".equals(text(R.id.tvSingerPagePrompt)) && count(R.id.gvSinger) == 1);
		// The grid takes focus so key() reports it as the current focus.
		view(R.id.gvSinger).requestFocus();
		key(KeyEvent.KEYCODE_DPAD_UP);
		waitFor(() -> "1 / 2".equals(text(R.id.tvSingerPagePrompt)) && count(R.id.gvSinger) == 15);

		// initials typed on the left pane filter the singers (1018); 清 turns back (1019)
		type(R.id.gvSingerLetterView, "XX");
		waitFor(() -> shown(R.id.flSingerByKeyword) && "1 / 2".equals(text(R.id.tvSingerPagePrompt)));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the flip hides the singers when it ends
		assertFalse(shown(R.id.flSinger));
		// The arrow pages the keyword results: page 2 holds 1 singer.
		view(R.id.ivSingerNextPagePrompt).performClick();
		waitFor(() -> "2 / 2".equals(text(R.id.tvSingerPagePrompt)) && count(R.id.gvSingerByKeyword) == 1);
		// S extends the initials to XXS, shown as the title, and narrows the singers to 9 on one
		// page.
		type(R.id.gvSingerLetterView, "S");
		assertEquals("XXS", text(R.id.tvListItemActivatedOtherName));
		waitFor(() -> "1 / 1".equals(text(R.id.tvSingerPagePrompt)) && count(R.id.gvSingerByKeyword) == 9);
		// Clearing restores the category title and the full singer grid on page 1.
		type(R.id.gvSingerLetterView, "清");
		assertEquals("新人歌手", text(R.id.tvListItemActivatedOtherName));
		waitFor(() -> shown(R.id.flSinger) && "1 / 2".equals(text(R.id.tvSingerPagePrompt)));

		AdapterView<?> grid = view(R.id.gvSinger);
		// The first singer on page 1 opens SecondItemListActivity with flag fromSinger.
		assertEquals("新星一号", ((ImageObject) grid.getAdapter().getItem(0)).name);
		grid.performItemClick(null, 0, 0);
		Intent songs = nextStarted();
		assertEquals(SecondItemListActivity.class.getName(), songs.getComponent().getClassName());
		assertEquals("fromSinger", songs.getStringExtra("flag"));
		controller.pause().stop().destroy();

		// the singer's 10 songs, 9 a page; DOWN past the list's edge (1016) pages, rows order
		start(SecondItemListActivity.class, songs);
		assertEquals("新星一号", text(R.id.tvListItemActivatedOtherName));
		// This screen hides the letter grid.
		assertFalse(shown(R.id.gvSingerLetterView));
		waitFor(() -> "1 / 2".equals(text(R.id.tvItemDetailPagePrompt)) && count(R.id.lvFragmentDetail) == 9);
		ListView list = view(R.id.lvFragmentDetail);
		assertEquals("金曲一", ((Mtv) list.getAdapter().getItem(0)).name);
		list.requestFocus();
		// DOWN sent through key() reaches the activity, which pages; page 2 holds only the tenth
		// song, numbered "10" in its row, so numbering carries across pages.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		waitFor(() -> "2 / 2".equals(text(R.id.tvItemDetailPagePrompt)) && count(R.id.lvFragmentDetail) == 1);
		assertEquals("10", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvDetailMtvSerialIndex)).getText().toString());
		Mtv last = (Mtv) list.getAdapter().getItem(0);
		// The last song's three buttons queue it, add it to favourites and record a play intent
		// carrying it.
		pressRowButton(R.id.lvFragmentDetail, 0, R.id.btMtvAdd);
		assertEquals(last.rid, playlist.getQueueItem(0).rid);
		pressRowButton(R.id.lvFragmentDetail, 0, R.id.btMtvAddtoMysong);
		assertEquals(last.rid, ((Mtv) FavoriteManager.getSongs().get(0)).rid);
		pressRowButton(R.id.lvFragmentDetail, 0, R.id.btMtvSing);
		assertEquals(last.rid, ((Mtv) nextStarted().getSerializableExtra("mtv")).rid);
		// UP goes back to page 1 with 9 rows.
		key(KeyEvent.KEYCODE_DPAD_UP);
		waitFor(() -> "1 / 2".equals(text(R.id.tvItemDetailPagePrompt)) && count(R.id.lvFragmentDetail) == 9);
	}

	@Test
	public void aChartAndACategoryOpenTheirSongLists() {
		// the chart 热歌榜 as the recommend tab opens it: 16 songs, the arrows page
		start(SecondItemListActivity.class, intent(SecondItemListActivity.class, "fromMtvRecommend", "16", "热歌榜", false));
		assertEquals("热歌榜", text(R.id.tvListItemActivatedOtherName));
		waitFor(() -> "1 / 2".equals(text(R.id.tvItemDetailPagePrompt)) && count(R.id.lvFragmentDetail) == 9);
		// The next and previous arrows page forward and back.
		view(R.id.ivDetailNextPagePrompt).performClick();
		waitFor(() -> "2 / 2".equals(text(R.id.tvItemDetailPagePrompt)) && count(R.id.lvFragmentDetail) == 7);
		view(R.id.ivDetailPrePagePrompt).performClick();
		waitFor(() -> "1 / 2".equals(text(R.id.tvItemDetailPagePrompt)) && count(R.id.lvFragmentDetail) == 9);
		controller.pause().stop().destroy();

		// the category 儿歌 as the category tab opens it
		start(SecondItemListActivity.class, intent(SecondItemListActivity.class, "fromMtvCategory", "kids", "儿歌", false));
		waitFor(() -> "1 / 1".equals(text(R.id.tvItemDetailPagePrompt)) && count(R.id.lvFragmentDetail) == 6);
		ListView list = view(R.id.lvFragmentDetail);
		assertEquals("MUSIC_1029", ((Mtv) list.getAdapter().getItem(0)).rid);
		// the exit button closes the screen
		view(R.id.btItemListExit).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFailedListShowsRetryWhichAsksForTheSamePage() {
		// A dead address makes the first request fail; the label still reads "1 / 1".
		System.setProperty("daltenix.backend", "http://127.0.0.1:1");
		start(SecondItemListActivity.class, intent(SecondItemListActivity.class, "fromMtvRecommend", "18", "经典榜", false));
		waitFor(() -> shown(R.id.llDetailRequestFail));
		assertEquals("1 / 1", text(R.id.tvItemDetailPagePrompt));
		System.setProperty("daltenix.backend", backend);
		// Retry after restoring the backend asks for the same page, which holds 8 songs.
		view(R.id.btDetailRequestFail).performClick();
		waitFor(() -> "1 / 1".equals(text(R.id.tvItemDetailPagePrompt)) && count(R.id.lvFragmentDetail) == 8);
		assertFalse(shown(R.id.llDetailRequestFail));
		controller.pause().stop().destroy();

		// the singer list: a failed first page retries page 1
		System.setProperty("daltenix.backend", "http://127.0.0.1:1");
		// needSearch is true for the singer list; only the "1 / " start of the failed label is
		// checked.
		start(SingerListActivity.class, intent(SingerListActivity.class, "fromSingerCategory", "4", "新人歌手", true));
		waitFor(() -> shown(R.id.llSingerRequestFail));
		assertTrue(text(R.id.tvSingerPagePrompt).startsWith("1 / "));
		System.setProperty("daltenix.backend", backend);
		// Retry fills page 1 with 15 singers of two pages.
		view(R.id.btSingerRequestFail).performClick();
		waitFor(() -> "1 / 2".equals(text(R.id.tvSingerPagePrompt)) && count(R.id.gvSinger) == 15);
	}
}
