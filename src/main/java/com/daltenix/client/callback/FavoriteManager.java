package com.daltenix.client.callback;

import android.os.Message;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.context.Persistence;
import com.daltenix.client.context.PersistenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * "我的收藏": the favourite songs, kept in persistence.cfg through PersistenceStore. Every change
 * is saved at once.
 */
public final class FavoriteManager {
    private static FavoriteManager instance = null;
    private static LinkedList songs = null;
    private static LinkedList pageBuffer = new LinkedList();
    private int filter;

    public static FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
            refresh();
        }
        return instance;
    }

    /**
     * Re-reads the list from the persistence store; a store without a list gets an empty one.
     */
    public static void refresh() {
        Persistence persistence = PersistenceStore.getPersistence();
        if (persistence.items == null) {
            persistence.items = new LinkedList();
        }
        songs = persistence.items;
    }

    /**
     * The live list itself, oldest first.
     */
    public static List getSongs() {
        if (songs == null) {
            refresh();
        }
        return songs;
    }

    private static void save() {
        PersistenceStore.save();
        // 1020: the favourites changed (MyMtvFragment refreshes its count and page)
        Message changed = new Message();
        changed.what = 1020;
        EventBus.getDefault().post(changed);
    }

    public final void addFavorite(Mtv mtv) {
        getSongs().add(mtv);
        save();
    }

    /**
     * Removes the song at the absolute index if it is still the same song (same rid). Returns 0
     * when removed, -1 otherwise.
     */
    public final int removeFavorite(Mtv mtv, int position) {
        List list = getSongs();
        if (mtv == null || position < 0 || position >= list.size()) {
            return -1;
        }
        Mtv song = (Mtv) list.get(position);
        if (song.rid == null ? mtv.rid != null : !song.rid.equals(mtv.rid)) {
            return -1;
        }
        list.remove(position);
        save();
        return 0;
    }

    /**
     * page is 1-based. The returned list is reused and cleared on the next call.
     */
    public static List getFavoritePage(int page, int pageSize) {
        List list = getSongs();
        pageBuffer.clear();
        for (int i = (page - 1) * pageSize; i < list.size() && i < (page - 1) * pageSize + pageSize; i++) {
            pageBuffer.add(list.get(i));
        }
        return pageBuffer;
    }

    /**
     * At least 1, even when empty.
     */
    public static int getPageCount(int pageSize) {
        int size = getSongs().size();
        return size == 0 ? 1 : size % pageSize == 0 ? size / pageSize : size / pageSize + 1;
    }

    public final void clear() {
        getSongs().clear();
        save();
    }

    /**
     * Keeps the first song of each rid (null rids count as one). Returns false only for an empty
     * list, as PlaylistManager.removeDuplicateQueue does.
     */
    public final boolean removeDuplicates() {
        List list = getSongs();
        if (list.size() == 0) {
            return false;
        }
        HashMap firstIndex = new HashMap();
        ArrayList indicesToRemove = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Mtv song = (Mtv) list.get(i);
            if (firstIndex.containsKey(song.rid)) {
                indicesToRemove.add(Integer.valueOf(i));
            } else {
                firstIndex.put(song.rid, Integer.valueOf(i));
            }
        }
        if (indicesToRemove.size() == 0) {
            return true;
        }
        Collections.sort(indicesToRemove);
        for (int i = indicesToRemove.size() - 1; i >= 0; i--) {
            list.remove(((Integer) indicesToRemove.get(i)).intValue());
        }
        save();
        return true;
    }

    public final void setFilter(int filter) {
        this.filter = filter;
    }
}
