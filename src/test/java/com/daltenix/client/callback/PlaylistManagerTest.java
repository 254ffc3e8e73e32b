/*
 * Runs queue, history and favourite operations through PlaylistManager and FavoriteManager and
 * checks the results. It then simulates a new process by clearing their singletons and
 * PersistenceStore's cached state, and expects the same lists read back from files. restart() runs
 * before the first getInstance, and the three files are deleted, so the test starts empty whatever
 * earlier tests left behind. Private static fields are cleared through reflection.
 */
package com.daltenix.client.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.storage.DirectoryNode;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.context.PersistenceStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Queue ("待唱"), history ("已唱") and favourites ("我的收藏"), saved to files and read back. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
	/**
	 * Records every song passed to onSongChanged, in order.
	 */
	private final List<Mtv> changed = new ArrayList<>();

	private static Mtv song(String rid) {
		Mtv mtv = new Mtv();
		mtv.rid = rid;
		// The name is derived from the rid, so every song built here is distinct.
		mtv.name = "歌" + rid;
		return mtv;
	}

	private static List<String> rids(List list) {
		List<String> r = new ArrayList<>();
		for (Object o : list)
			r.add(((Mtv) o).rid);
		return r;
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		// setAccessible lets private fields be written; the receiver is null because the fields
		// are static.
		f.setAccessible(true);
		f.set(null, value);
	}

	/** As after a new process start: every list is read again from its file. */
	private static void restart() throws Exception {
		PersistenceStore.preparedState = null;
		PersistenceStore.alreadyState = null;
		// Both the public states and the private caches must be cleared, or getInstance would hand
		// back the lists held in memory.
		setStatic(PersistenceStore.class, "cachedPersistence", null);
		setStatic(PlaylistManager.class, "instance", null);
		setStatic(FavoriteManager.class, "instance", null);
		setStatic(FavoriteManager.class, "songs", null);
	}

	@Test
	public void everyOperationIsSavedAndKeptAcrossARestart() throws Exception {
		AppConfig.init(RuntimeEnvironment.getApplication());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DirectoryNode.init(new com.daltenix.client.context.AppConfig("daltenix"));
		restart();
		// persistencePath is private, so it is read through reflection to delete the favourites
		// file with the two queue files.
		Field fav = PersistenceStore.class.getDeclaredField("persistencePath");
		fav.setAccessible(true);
		for (String path : new String[] { PersistenceStore.preparePath, PersistenceStore.alreadyPath, (String) fav.get(null) })
			new File(path).delete();

		PlaylistManager pm = PlaylistManager.getInstance();
		pm.addListener(new PlaylistListener() {
			public void onSongChanged(Mtv mtv) {
				changed.add(mtv);
			}

			public void onQueueChanged() {
			}

			public void onHistoryChanged() {
			}
		});
		pm.addToQueue(song("A"));
		pm.addAllToQueue(Arrays.asList(song("B"), song("C"), song("D")));
		// History is switched on before skipping, so the skipped songs appear in getHistory below.
		pm.setHistoryEnabled(true);
		// Index 0 is the song that is playing and cannot be promoted.
		assertFalse("the playing song", pm.promoteToFront(0));
		assertTrue(pm.promoteToFront(2));
		assertEquals(Arrays.asList("C", "B", "D"), rids(pm.getPlayQueue()));
		// Index 1 is already next, so nothing moves and false comes back.
		assertFalse("already next", pm.moveToNext(1));
		assertTrue(pm.moveToNext(2));
		pm.skipToNext();
		assertEquals("D", changed.get(0).rid);
		assertEquals(Arrays.asList("D", "B"), rids(pm.getPlayQueue()));
		assertEquals(Arrays.asList("C", "A"), rids(pm.getHistory()));
		assertTrue(pm.appendFromHistory(1));
		assertTrue(pm.removeFromQueue(1));
		pm.playNow(song("E"));
		pm.restoreLast();
		assertEquals(Arrays.asList("C", "E", "A"), rids(pm.getPlayQueue()));
		assertEquals(Arrays.asList("A", "D"), rids(pm.getHistory()));
		assertTrue(pm.removeFromHistory(1));

		FavoriteManager favourites = FavoriteManager.getInstance();
		favourites.addFavorite(song("A"));
		favourites.addFavorite(song("B"));
		favourites.addFavorite(song("A"));
		// A was added twice; removeDuplicates reports true for having removed the copy, leaving A
		// and B.
		assertTrue(favourites.removeDuplicates());
		// The removal checks the song against the index: index 1 holds B, so removing A there
		// gives −1; removing B there succeeds with 0.
		assertEquals("not the song at that place", -1, favourites.removeFavorite(song("A"), 1));
		assertEquals(0, favourites.removeFavorite(song("B"), 1));
		// After these steps, A is still a favourite and B is not; CachePolicy answers true only
		// for A.
		assertTrue(CachePolicy.shouldCache("A"));
		assertFalse(CachePolicy.shouldCache("B"));

		restart();
		pm = PlaylistManager.getInstance();
		assertEquals(Arrays.asList("C", "E", "A"), rids(pm.getPlayQueue()));
		assertEquals(Arrays.asList("A"), rids(pm.getHistory()));
		assertEquals(Arrays.asList("A"), rids(FavoriteManager.getSongs()));
		// Three queued songs at two per page give 2 pages, and page 2 holds only A.
		assertEquals(2, pm.getQueuePageCount(2));
		assertEquals(Arrays.asList("A"), rids(pm.getQueuePage(2, 2)));
		// A single favourite fits on one page of 7.
		assertEquals(1, FavoriteManager.getPageCount(7));
	}
}
