/*
 * PlaylistManager calls these when the current song, the queue or the history changes.
 */
package com.daltenix.client.callback;

import com.daltenix.client.bean.Mtv;

public interface PlaylistListener {
    void onSongChanged(Mtv mtv);

    void onQueueChanged();

    void onHistoryChanged();
}
