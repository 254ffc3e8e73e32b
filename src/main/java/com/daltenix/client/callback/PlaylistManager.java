/*
 * Singleton that holds the play queue and the play history as two linked lists of Mtv. Each list
 * is the item list inside one of PersistenceStore's prepared and already states, so saving a state
 * writes that list to its file. Index 0 of the queue is the current song. advanceQueue moves it to
 * the front of the history, and the historyEnabled flag switches promoteToFront, playNow and
 * moveToNext to variants that leave index 0 playing. Each method that changes a list then saves
 * it, and each save also notifies every registered PlaylistListener.
 */
package com.daltenix.client.callback;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.context.PersistenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PlaylistManager {
    /**
     * Built lazily by getInstance; the constructor reads both lists from disk.
     */
    private static PlaylistManager instance = null;
    /**
     * Listeners are notified in registration order; one added twice is notified twice, and
     * removeListener drops only its first copy.
     */
    private LinkedList listeners = new LinkedList();
    /**
     * Same object as PersistenceStore.preparedState.items, so saving that state writes this queue.
     */
    private LinkedList playQueue;
    /**
     * Same object as PersistenceStore.alreadyState.items, so saving that state writes this
     * history.
     */
    private LinkedList history;
    /**
     * Reused by every getQueuePage call, so a page returned earlier is cleared and refilled by the
     * next call.
     */
    private LinkedList queuePageBuffer = new LinkedList();
    private LinkedList historyPageBuffer = new LinkedList();
    /**
     * Starts false on every construction and is not persisted; callers must set it again after the
     * manager is built.
     */
    private boolean historyEnabled;

    private PlaylistManager() {
        historyEnabled = false;
        // The file is read only while preparedState is still null; a state already loaded in this
        // process is reused without the age check.
        if (PersistenceStore.preparedState == null) {
            File prepareFile = new File(PersistenceStore.preparePath);
            // File.lastModified gives 0 for a missing file, so a missing file skips the age check
            // and goes straight to load.
            long lastModified = prepareFile.lastModified();
            // Discard a saved list older than six hours
            if (lastModified > 0L && Math.abs(System.currentTimeMillis() - lastModified) > 21600000L) {
                PersistenceStore.deleteFile(prepareFile);
            }
            PersistenceStore.preparedState = PersistenceStore.load(PersistenceStore.preparePath);
        }
        // A state with no item list gets a new empty one, stored in the state itself so that
        // saving the state writes the queue.
        if (PersistenceStore.preparedState.items == null) {
            PersistenceStore.preparedState.items = new LinkedList();
        }
        playQueue = PersistenceStore.preparedState.items;

        // Same load-once and six-hour age rule as the queue, applied to the history file.
        if (PersistenceStore.alreadyState == null) {
            File alreadyFile = new File(PersistenceStore.alreadyPath);
            long alreadyLastModified = alreadyFile.lastModified();
            if (alreadyLastModified > 0L && Math.abs(System.currentTimeMillis() - alreadyLastModified) > 21600000L) {
                PersistenceStore.deleteFile(alreadyFile);
            }
            PersistenceStore.alreadyState = PersistenceStore.load(PersistenceStore.alreadyPath);
        }
        if (PersistenceStore.alreadyState.items == null) {
            PersistenceStore.alreadyState.items = new LinkedList();
        }
        history = PersistenceStore.alreadyState.items;
    }

    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    public final void setHistoryEnabled(boolean flag) {
        historyEnabled = flag;
    }

    public final void addListener(PlaylistListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(PlaylistListener listener) {
        listeners.remove(listener);
    }

    /**
     * Writes the whole prepared state, then calls onQueueChanged on each listener even when there
     * was no state to write.
     */
    private void savePlayQueue() {
        if (PersistenceStore.preparedState != null) {
            PersistenceStore.saveTo(PersistenceStore.preparePath, PersistenceStore.preparedState);
        }
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((PlaylistListener) it.next()).onQueueChanged();
        }
    }

    /**
     * Writes the already state, then calls onHistoryChanged on each listener.
     */
    private void saveHistory() {
        if (PersistenceStore.alreadyState != null) {
            PersistenceStore.saveTo(PersistenceStore.alreadyPath, PersistenceStore.alreadyState);
        }
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((PlaylistListener) it.next()).onHistoryChanged();
        }
    }

    private void notifySongChanged(Mtv mtv) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((PlaylistListener) it.next()).onSongChanged(mtv);
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it are neither saved nor announced.
     */
    public final List getPlayQueue() {
        return playQueue;
    }

    public final List getHistory() {
        return history;
    }

    /**
     * Always returns true; the same song may be queued more than once.
     */
    public final boolean addToQueue(Mtv mtv) {
        playQueue.addLast(mtv);
        savePlayQueue();
        return true;
    }

    /**
     * Items are appended in the iteration order of newItems; a null list throws from addAll.
     */
    public final void addAllToQueue(List newItems) {
        playQueue.addAll(newItems);
        savePlayQueue();
    }

    /**
     * With history enabled, the song at pos is put at index 1 and the queue advances, so it plays
     * now: queue [A,B,C] with pos 2 becomes [A,C,B], then [C,B] with A at the front of the
     * history. pos 0 then returns false, as that song is already playing. Without history the song
     * moves to index 0. pos must not be negative.
     */
    public final boolean promoteToFront(int pos) {
        if (pos < playQueue.size()) {
            if (historyEnabled) {
                if (pos == 0) {
                    return false;
                }
                Mtv item = (Mtv) playQueue.remove(pos);
                if (playQueue.size() == 0) {
                    playQueue.addFirst(item);
                    history.addFirst(item);
                } else {
                    playQueue.add(1, item);
                    advanceQueue();
                }
                savePlayQueue();
                saveHistory();
                return true;
            } else {
                Mtv item = (Mtv) playQueue.remove(pos);
                playQueue.addFirst(item);
                savePlayQueue();
                savePlayQueue();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false on an empty queue; otherwise the current song at index 0 is dropped along with
     * the rest.
     */
    public final boolean clearQueue() {
        if (playQueue.size() == 0) {
            return false;
        }
        playQueue.clear();
        savePlayQueue();
        return true;
    }

    /**
     * Keeps the earliest copy of each rid and removes the others, so a song at index 0 stays
     * current. Example: rids [x,y,x,y] give x at [0,2] and y at [1,3], so indices 2 and 3 go and
     * [x,y] is left. Returns true for any non-empty queue, but saves only when something was
     * removed.
     */
    public final boolean removeDuplicateQueue() {
        if (playQueue.size() == 0) {
            return false;
        }

        // Maps each rid to the ascending indices where it occurs; rids are matched with equals and
        // hashCode, and null rids group together.
        HashMap idToPositions = new HashMap();
        for (int i = 0; i < playQueue.size(); i++) {
            Mtv song = (Mtv) playQueue.get(i);
            ArrayList positions = (ArrayList) idToPositions.get(song.rid);
            if (positions == null) {
                positions = new ArrayList();
            }
            positions.add(Integer.valueOf(i));
            idToPositions.put(song.rid, positions);
        }

        ArrayList indicesToRemove = new ArrayList();
        for (Object entry : idToPositions.entrySet()) {
            Map.Entry mapEntry = (Map.Entry) entry;
            ArrayList positions = (ArrayList) mapEntry.getValue();
            if (positions == null) {
                continue;
            }
            boolean hasIndex0 = false;
            for (int i = 0; i < positions.size(); i++) {
                if (((Integer) positions.get(i)).intValue() == 0) {
                    hasIndex0 = true;
                    break;
                }
            }
            if (hasIndex0) {
                for (int i = 0; i < positions.size(); i++) {
                    if (((Integer) positions.get(i)).intValue() != 0) {
                        indicesToRemove.add(positions.get(i));
                    }
                }
            } else {
                for (int i = 0; i < positions.size(); i++) {
                    if (i != 0) {
                        indicesToRemove.add(positions.get(i));
                    }
                }
            }
        }

        if (indicesToRemove.size() == 0) {
            return true;
        }

        // After an ascending sort each removal shifts the later targets left by one, so
        // subtracting i, the count already removed, gives the current index: targets [2,3] remove
        // index 2, then index 3-1=2.
        Collections.sort(indicesToRemove);
        for (int i = 0; i < indicesToRemove.size(); i++) {
            int indexToRemove = ((Integer) indicesToRemove.get(i)).intValue() - i;
            if (indexToRemove < playQueue.size()) {
                playQueue.remove(indexToRemove);
            }
        }
        savePlayQueue();
        return true;
    }

    /**
     * With history enabled, the current song goes to the end of the history, whereas advanceQueue
     * puts it at the front, and mtv replaces it. Without history, mtv goes ahead of the current
     * song, which stays queued at index 1.
     */
    public final boolean playNow(Mtv mtv) {
        if (historyEnabled) {
            Mtv currentSong = null;
            if (playQueue.size() > 0) {
                currentSong = (Mtv) playQueue.removeFirst();
            }
            if (currentSong != null) {
                history.add(currentSong);
            }
            playQueue.addFirst(mtv);
            saveHistory();
            savePlayQueue();
        } else {
            playQueue.addFirst(mtv);
            savePlayQueue();
        }
        return true;
    }

    /**
     * Makes the song at pos the next one: index 1 with history enabled, since index 0 is playing,
     * and index 0 otherwise. It returns false for -1, for a position past the end, and for a song
     * already in the target slot. Positions below -1 are not checked and throw from get.
     */
    public final boolean moveToNext(int pos) {
        if (pos == -1 || pos > playQueue.size() - 1) {
            return false;
        }
        if (pos == 0) {
            return false;
        }
        if (historyEnabled && pos == 1) {
            return false;
        }
        Mtv item = (Mtv) playQueue.get(pos);
        playQueue.remove(pos);
        if (historyEnabled) {
            playQueue.add(1, item);
        } else {
            playQueue.addFirst(item);
        }
        savePlayQueue();
        return true;
    }

    /**
     * Accepts 0 to size-1, and -1 returns false; removing index 0 drops the current song without
     * adding it to the history or announcing a new song.
     */
    public final boolean removeFromQueue(int pos) {
        if (pos == -1 || pos > playQueue.size() - 1) {
            return false;
        }
        playQueue.remove(pos);
        savePlayQueue();
        return true;
    }

    public final Mtv getCurrentSong() {
        if (playQueue.size() > 0) {
            return (Mtv) playQueue.get(0);
        }
        return null;
    }

    public final Mtv getNextSong() {
        if (playQueue.size() > 1) {
            return (Mtv) playQueue.get(1);
        }
        return null;
    }

    /**
     * Inserts the history song at index 1 and advances, so it plays now and the old current song
     * joins the front of the history. The chosen entry is not removed from the history: history
     * [H0,H1] and queue [A,B] with pos 1 give queue [H1,B] and history [A,H0,H1]. A negative pos
     * throws.
     */
    public final boolean restoreFromHistory(int pos) {
        if (pos >= history.size()) {
            return false;
        }
        Mtv item = (Mtv) history.get(pos);
        if (item == null) {
            return false;
        }
        if (playQueue.size() == 0) {
            playQueue.addFirst(item);
            history.addFirst(item);
        } else {
            playQueue.add(1, item);
            advanceQueue();
        }
        savePlayQueue();
        saveHistory();
        return true;
    }

    /**
     * No bounds check: a position outside the history throws from get. The song stays in the
     * history and is added to the end of the queue.
     */
    public final boolean appendFromHistory(int pos) {
        Mtv item = (Mtv) history.get(pos);
        playQueue.addLast(item);
        savePlayQueue();
        return true;
    }

    /**
     * Unlike the queue methods, any negative pos returns false here instead of throwing.
     */
    public final boolean removeFromHistory(int pos) {
        if (pos < 0 || pos >= history.size()) {
            return false;
        }
        history.remove(pos);
        saveHistory();
        return true;
    }

    public final boolean clearHistory() {
        if (history.size() == 0) {
            return false;
        }
        history.clear();
        saveHistory();
        return true;
    }

    /**
     * Applies the same earliest-copy rule as removeDuplicateQueue to the history, saving only the
     * history.
     */
    public final boolean removeDuplicateHistory() {
        if (history.size() == 0) {
            return false;
        }

        HashMap idToPositions = new HashMap();
        for (int i = 0; i < history.size(); i++) {
            Mtv song = (Mtv) history.get(i);
            ArrayList positions = (ArrayList) idToPositions.get(song.rid);
            if (positions == null) {
                positions = new ArrayList();
            }
            positions.add(Integer.valueOf(i));
            idToPositions.put(song.rid, positions);
        }

        ArrayList indicesToRemove = new ArrayList();
        for (Object entry : idToPositions.entrySet()) {
            Map.Entry mapEntry = (Map.Entry) entry;
            ArrayList positions = (ArrayList) mapEntry.getValue();
            if (positions == null) {
                continue;
            }
            boolean hasIndex0 = false;
            for (int i = 0; i < positions.size(); i++) {
                if (((Integer) positions.get(i)).intValue() == 0) {
                    hasIndex0 = true;
                    break;
                }
            }
            if (hasIndex0) {
                for (int i = 0; i < positions.size(); i++) {
                    if (((Integer) positions.get(i)).intValue() != 0) {
                        indicesToRemove.add(positions.get(i));
                    }
                }
            } else {
                for (int i = 0; i < positions.size(); i++) {
                    if (i != 0) {
                        indicesToRemove.add(positions.get(i));
                    }
                }
            }
        }

        if (indicesToRemove.size() == 0) {
            return true;
        }

        Collections.sort(indicesToRemove);
        for (int i = 0; i < indicesToRemove.size(); i++) {
            int indexToRemove = ((Integer) indicesToRemove.get(i)).intValue() - i;
            if (indexToRemove < history.size()) {
                history.remove(indexToRemove);
            }
        }
        saveHistory();
        return true;
    }

    /**
     * Does nothing on an empty queue; every caller then saves both lists, since both have changed.
     */
    private void advanceQueue() {
        Mtv current = getCurrentSong();
        if (current != null) {
            history.addFirst(current);
            playQueue.removeFirst();
        }
    }

    /**
     * Pages start at 1: page 2 with pageSize 10 copies indices 10 to 19, stopping at the end of
     * the queue. A page past the end gives an empty list, and page must be 1 or more. The shared
     * buffer is returned.
     */
    public final List getQueuePage(int page, int pageSize) {
        queuePageBuffer.clear();
        for (int i = (page - 1) * pageSize; i < playQueue.size() && i < (page - 1) * pageSize + pageSize; i++) {
            Object song = playQueue.get(i);
            queuePageBuffer.add(song);
        }
        return queuePageBuffer;
    }

    public final int getQueueSize() {
        return playQueue.size();
    }

    /**
     * Ceiling of size over pageSize, but at least 1, so an empty queue still has one empty page:
     * 25 songs at 10 per page give 3, and 20 give 2. A pageSize of 0 with a non-empty queue
     * divides by zero.
     */
    public final int getQueuePageCount(int pageSize) {
        return playQueue.size() == 0 ? 1 : playQueue.size() % pageSize == 0 ? playQueue.size() / pageSize : playQueue.size() / pageSize + 1;
    }

    /**
     * Same paging and shared-buffer rules as getQueuePage, over the history.
     */
    public final List getHistoryPage(int page, int pageSize) {
        historyPageBuffer.clear();
        for (int i = (page - 1) * pageSize; i < history.size() && i < (page - 1) * pageSize + pageSize; i++) {
            Object song = history.get(i);
            historyPageBuffer.add(song);
        }
        return historyPageBuffer;
    }

    public final int getHistorySize() {
        return history.size();
    }

    public final int getHistoryPageCount(int pageSize) {
        return history.size() == 0 ? 1 : history.size() % pageSize == 0 ? history.size() / pageSize : history.size() / pageSize + 1;
    }

    /**
     * Only notifies listeners; neither list changes or is saved.
     */
    public final void announceSong(Mtv mtv) {
        notifySongChanged(mtv);
    }

    /**
     * Advances even with history disabled, so the finished song always goes to the front of the
     * history. Listeners get the new current song, or null once the queue is empty, before either
     * list is saved.
     */
    public final void skipToNext() {
        advanceQueue();
        if (playQueue.size() > 0) {
            notifySongChanged((Mtv) playQueue.get(0));
        } else {
            notifySongChanged(null);
        }
        savePlayQueue();
        saveHistory();
    }

    /**
     * Undoes one advance: queue [B] with history [A,X] becomes queue [A,B] with history [X]. An
     * empty history changes nothing and notifies no one.
     */
    public final void restoreLast() {
        if (history.size() != 0) {
            Mtv lastSong = (Mtv) history.get(0);
            playQueue.addFirst(lastSong);
            history.removeFirst();
            notifySongChanged(lastSong);
            saveHistory();
            savePlayQueue();
        }
    }

    /**
     * Returns null past the end; a negative position throws from get.
     */
    public final Mtv getQueueItem(int position) {
        if (position >= playQueue.size()) {
            return null;
        }
        return (Mtv) playQueue.get(position);
    }

    public final Mtv getHistoryItem(int position) {
        if (position >= history.size()) {
            return null;
        }
        return (Mtv) history.get(position);
    }
}
