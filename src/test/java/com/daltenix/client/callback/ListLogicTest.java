/*
 * Tests ListLogic's list, config, chart and media-URL requests against the server that Backend
 * starts, checking the parsed beans and the on-disk cache. Each test calls a ListLogic method with
 * a recording callback (Pages or Result) and blocks in Backend.waitFor until that callback's done
 * flag is set. It then checks what arrived. load() runs a paged request twice and dates the cache
 * files back between the two calls, so the second answer must arrive synchronously from the cache
 * with the same totals. setUp rebuilds configuration and storage before each test, so earlier
 * answers do not leak in.
 */
package com.daltenix.client.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.storage.DirectoryNode;

import com.daltenix.client.Backend;
import com.daltenix.client.bean.CategoryImageObject;
import com.daltenix.client.bean.ComparableImageObject;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.bean.RecommendImageObject;
import com.daltenix.client.bean.SearchPromptObject;
import com.daltenix.client.chart.ChartData;
import com.daltenix.client.chart.Segment;
import com.daltenix.client.chart.Token;
import com.daltenix.client.media.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** ListLogic and LyricDownloader against the backend replacement (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class ListLogicTest {
	/**
	 * JUnit 4 creates a new test instance for each test method, so every test works with its own
	 * ListLogic.
	 */
	private final ListLogic logic = new ListLogic();

	/** Records what ListLogic delivers; done when data, a "no data" or a request failure arrived. */
	static final class Pages extends PagedDataCallback {
		PagedData data;
		/**
		 * Every callback path sets done, so a waitFor on it ends on success and on either kind of
		 * failure; on failure data stays null.
		 */
		boolean failed, done;

		@Override
		public void onPageLoaded(PagedData pagedData) {
			data = pagedData;
			done = true;
		}

		@Override
		public void onFailure() {
			failed = done = true;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			failed = done = true;
		}
	}

	/**
	 * Single-value counterpart of Pages: value stays null on failure, and result() also maps
	 * failure to null.
	 */
	static final class Result extends ResultCallback<Object> {
		Object value;
		boolean failed, done;

		@Override
		public void onResult(Object obj) {
			value = obj;
			done = true;
		}

		@Override
		public void onFailure() {
			failed = done = true;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			failed = done = true;
		}
	}

	@Before
	public void setUp() {
		// Tests call start() again for the base URL it returns and compare image and media URLs
		// against it.
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
		// Storage is marked as mounted before DirectoryNode.init, which sets up its directories
		// only once external storage is there (see MainApplicationTest).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a fresh storage tree per test, so the text cache starts empty
		DirectoryNode.init(new com.daltenix.client.context.AppConfig("daltenix"));
	}

	/** Loads over HTTP, then again: the second answer must come at once from the 24 h cache. */
	private PagedData load(Consumer<PagedDataCallback> call) {
		Pages first = new Pages();
		call.accept(first);
		// Only the first call needs waiting: it goes over HTTP.
		Backend.waitFor(() -> first.done);
		assertFalse("request failed", first.failed);
		// Without this, the file just written would not count as fresh, the second call would go
		// to the network, and second.done would still be false at the check below.
		ageCache();
		Pages second = new Pages();
		call.accept(second);
		// There is no waitFor here, so done must already be true when the call returns; this
		// proves the cached answer is delivered synchronously.
		assertTrue("second answer from the cache", second.done);
		// Only total, page and size are compared, not the elements. The network answer is what the
		// caller inspects.
		assertEquals(first.data.total, second.data.total);
		assertEquals(first.data.page, second.data.page);
		assertEquals(first.data.data.size(), second.data.data.size());
		return first.data;
	}

	/** The cache counts a file written within the current second as not yet fresh: date it back. */
	private static void ageCache() {
		// Needs the cache directory to exist, so it is called only after a request has written to
		// it. Each file is dated 2000 ms back, past the current second.
		for (File f : new File(DirectoryNode.getPath("CACHE")).listFiles())
			f.setLastModified(System.currentTimeMillis() - 2000L);
	}

	/**
	 * Takes a Consumer so method references such as logic::getTopPic fit. A failure comes back as
	 * null, which the assertNull checks rely on.
	 */
	private Object result(Consumer<ResultCallback> call) {
		Result r = new Result();
		call.accept(r);
		Backend.waitFor(() -> r.done);
		return r.failed ? null : r.value;
	}

	/**
	 * Casts every element to Mtv, so it is only used on song pages.
	 */
	private static List<String> rids(PagedData p) {
		List<String> r = new ArrayList<>();
		for (Object o : p.data)
			r.add(((Mtv) o).rid);
		return r;
	}

	@Test
	public void topPictureIsAnImageOnTheServer() {
		ImageObject top = (ImageObject) result(logic::getTopPic);
		assertEquals("1", top.id);
		// The message shows the actual URL if it does not point to the test server's /img/ path.
		assertTrue(top.pic, top.pic.startsWith(Backend.start() + "/img/"));
	}

	@Test
	public void configCarriesPromptUpdateAndCacheSwitchAndIsCached() throws Exception {
		// getConfig delivers the configuration as a JSON string.
		JSONObject config = new JSONObject((String) result(logic::getConfig));
		assertEquals("1", config.getString("cache"));
		assertEquals(3, config.getJSONObject("prompt").getInt("id"));
		assertEquals("3.1.0.0", config.getJSONObject("update").getString("version"));
		assertTrue(config.getJSONObject("update").getString("url").endsWith(".apk"));
		ageCache();
		Result again = new Result();
		logic.getConfig(again);
		// Comparing the re-serialised objects checks content rather than the cached string's
		// formatting.
		assertEquals(config.toString(), new JSONObject((String) again.value).toString());
		// the update check is never cached and answers {} when the version is current
		AppConfig.versionName = "3.1.0.0";
		assertEquals("{}", result(logic::checkUpdate));
	}

	@Test
	public void hotKeywordsAndSearchPrompts() {
		assertTrue(load(logic::getHotKeywordList).data.contains("YK"));
		Pages prompts = new Pages();
		// Prompts are fetched once, without load, so the cache is not involved here.
		logic.getSearchPrompt("Y", prompts);
		Backend.waitFor(() -> prompts.done);
		SearchPromptObject first = (SearchPromptObject) prompts.data.data.get(0);
		assertEquals("月光下的约定", first.name);
		assertEquals("9950", first.hot);
	}

	@Test
	public void chartsCategoryBarsAndSingerCategoriesSortedByOrder() {
		PagedData bars = load(cb -> logic.getBarList(3, cb));
		assertEquals(1, bars.page);
		assertEquals("热歌榜", ((ImageObject) bars.data.get(0)).name);
		PagedData categories = load(logic::getCategoryBarList);
		// The category list has four entries; the first id is "pop".
		assertEquals(4, categories.data.size());
		assertEquals("pop", ((ImageObject) categories.data.get(0)).id);
		PagedData singerBars = load(logic::getBarSingerList);
		// Starting at Integer.MAX_VALUE, each orderNum must be at most the previous one, so the
		// list is in non-increasing order.
		int last = Integer.MAX_VALUE;
		for (Object o : singerBars.data) {
			assertTrue(((ComparableImageObject) o).orderNum <= last);
			last = ((ComparableImageObject) o).orderNum;
		}
	}

	@Test
	public void songsOfAChartPagedByNineAndByEight() {
		PagedData page2 = load(cb -> logic.getMtvList("16", 2, cb));
		assertEquals(2, page2.page);
		assertEquals(16, page2.total);
		// 16 songs at nine per page: page 1 holds 9 and page 2 the remaining 16 − 9 = 7.
		assertEquals(7, page2.data.size());
		PagedData order1 = load(cb -> logic.getOrderPlatformMtvList("16", 1, cb));
		// The order-platform variant pages by eight.
		assertEquals(8, order1.data.size());
		assertEquals("MUSIC_1013", rids(order1).get(1));
	}

	@Test
	public void songsOfACategoryFromZeroBasedPages() {
		PagedData page1 = load(cb -> logic.getLangBarList("kids", 1, cb));
		assertEquals(1, page1.page);
		assertEquals(6, page1.total);
		assertEquals("MUSIC_1029", rids(page1).get(0));
		// Running this through load also requires the empty page to be cached and answered
		// synchronously.
		assertEquals(0, load(cb -> logic.getOrderPlatformLangBarList("kids", 2, cb)).data.size());
	}

	@Test
	public void songsOfASingerKeepAZeroBasedPage() {
		PagedData songs = load(cb -> logic.getMtvListBySinger("101", 1, cb));
		// Page 1 was requested, yet the page field is 0, unlike the chart and category lists,
		// where page 1 comes back as 1.
		assertEquals(0, songs.page);
		assertEquals(List.of("MUSIC_1001", "MUSIC_1002", "MUSIC_1037", "MUSIC_1003"), rids(songs));
		assertEquals(4, load(cb -> logic.getOrderPlatformMtvListBySinger("101", 1, cb)).total);
	}

	@Test
	public void songsByKeywordOrInitials() {
		// Initials "YH" match two songs; the name search below matches one.
		PagedData byInitials = load(cb -> logic.getMtvListBySong("YH", 1, cb));
		assertEquals(List.of("MUSIC_1013", "MUSIC_1039"), rids(byInitials));
		PagedData byName = load(cb -> logic.getOrderPlatformMtvListPinyinBySong("海", 1, cb));
		assertEquals(List.of("MUSIC_1002"), rids(byName));
	}

	@Test
	public void singersOfACategoryAndByInitials() {
		PagedData singers = load(cb -> logic.getSingerList("2", 1, cb));
		assertEquals(1, singers.page);
		assertEquals(4, singers.total);
		assertEquals("李晓雨", ((ImageObject) singers.data.get(0)).name);
		// Filtering category "2" by initial "Z" leaves 2 of its 4 singers.
		PagedData byInitials = load(cb -> logic.getOrderPlatformSingerListByKeyword("2", "Z", 1, cb));
		assertEquals(2, byInitials.data.size());
	}

	@Test
	public void recommendLayoutClassifyBoardAndRecommendedSongs() {
		PagedData layout = load(logic::getHotRecommend);
		// The layout holds three sections, each a raw List: a carousel of 3, then 4, then 6 items.
		assertEquals(3, layout.data.size());
		List carousel = (List) layout.data.get(0);
		assertEquals(3, carousel.size());
		RecommendImageObject song = (RecommendImageObject) carousel.get(0);
		// The first carousel item is a single-song recommendation that carries its Mtv.
		assertEquals(RecommendImageObject.RECOMMEND_SINGLE, song.recomType);
		assertEquals("MUSIC_1013", song.mtv.rid);
		assertEquals(4, ((List) layout.data.get(1)).size());
		assertEquals(6, ((List) layout.data.get(2)).size());
		PagedData board = load(logic::getClassifyBoard);
		CategoryImageObject tab = (CategoryImageObject) board.data.get(0);
		assertEquals("语种", tab.name);
		assertEquals(3, tab.categoryList.size());
		PagedData rec = load(logic::getRecMusic);
		assertEquals(10, rec.data.size());
		// The type is checked as well as the size of 10.
		assertTrue(rec.data instanceof ArrayList);
	}

	@Test
	public void badRequestReachesTheFailurePath() {
		Pages pages = new Pages();
		// A request the server rejects must end in a failure callback, not in onPageLoaded.
		logic.getSingerList("99", 1, pages);
		Backend.waitFor(() -> pages.done);
		assertTrue(pages.failed);
	}

	@Test
	public void registrationReplyWithoutTheIdPrefixFails() {
		Result r = new Result();
		// A reply without the "ID=" prefix must go to onFailure; r serves as both arguments.
		new IdCallback(r, r).onSuccess("error");
		assertTrue(r.failed);
	}

	@Test
	public void chartOfASongIsParsedAndKept() {
		ChartData chart = (ChartData) result(rc -> logic.getLyric("1001", rc));
		assertEquals(3, chart.getItems().size());
		Segment line = (Segment) chart.getItems().get(0);
		assertEquals(1000, line.getStart());
		assertEquals(2000, line.getDuration());
		// The items are copied into an ArrayList so they can be indexed whatever collection
		// getItems returns.
		List<Object> tokens = new ArrayList<>(line.getItems());
		assertEquals(6, tokens.size());
		assertEquals(1300, ((Token) tokens.get(1)).getOffset());
		// kept on disk: the second request is answered at once
		Result again = new Result();
		// No waitFor: the chart saved on disk is delivered synchronously.
		logic.getLyric("1001", again);
		assertEquals(3, ((ChartData) again.value).getItems().size());
		// A song that has no chart ends in failure, which result() turns into null.
		assertNull("a song without a chart fails", result(rc -> logic.getLyric("1003", rc)));
	}

	@Test
	public void songUrlIsDecryptedIntoMediaInfo() {
		LyricDownloader downloader = new LyricDownloader();
		// loadSongUrl needs a Context set first.
		downloader.setContext(RuntimeEnvironment.getApplication());
		MediaInfo info = (MediaInfo) result(rc -> downloader.loadSongUrl("1013", rc));
		assertEquals(Backend.start() + "/media/MUSIC_1013.mkv", info.url);
		assertEquals(1750, info.bitrate);
		// 65536 + 5 × 4096 = 86016 bytes.
		assertEquals(65536 + 5 * 4096, info.fileSize);
		// The signature is split into 32-bit halves; high × 2^32 + low puts it back together, e.g.
		// high 0 and low 10135.
		assertEquals(10135, info.sig.high * (1L << 32) + info.sig.low);
		assertNull("unknown rid fails", result(rc -> downloader.loadSongUrl("MUSIC_9999", rc)));
	}
}
