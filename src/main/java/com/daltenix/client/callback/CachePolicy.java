package com.daltenix.client.callback;

import com.daltenix.client.bean.Mtv;

import java.util.List;

/**
 * The "smart" cache rule: a song is worth keeping in the video cache when it is one of the
 * favourites or has been sung before.
 */
public final class CachePolicy {
    private static CachePolicy instance = null;

    public static CachePolicy getInstance() {
        if (instance == null) {
            instance = new CachePolicy();
        }
        return instance;
    }

    public static boolean shouldCache(String rid) {
        if (rid == null) {
            return false;
        }
        return contains(FavoriteManager.getSongs(), rid) || contains(PlaylistManager.getInstance().getHistory(), rid);
    }

    private static boolean contains(List songs, String rid) {
        for (int i = 0; i < songs.size(); i++) {
            if (rid.equals(((Mtv) songs.get(i)).rid)) {
                return true;
            }
        }
        return false;
    }
}
