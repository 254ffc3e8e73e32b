/*
 * Lazily created singleton that returns a random Mtv from the list given to setTracks, or null
 * while that list is empty. setTracks keeps the caller's list itself, not a copy.
 */
package com.daltenix.client.callback;

import com.daltenix.client.bean.Mtv;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class RandomPicker {
    private static RandomPicker instance = null;
    private ArrayList tracks = new ArrayList();

    public static RandomPicker getInstance() {
        if (instance == null) {
            instance = new RandomPicker();
        }
        return instance;
    }

    public final Mtv pickRandom() {
        Mtv selected = null;
        if (tracks.size() > 0) {
            // nextInt already returns 0 to size-1, so the modulo keeps the index as it is: size 3
            // gives 0, 1 or 2.
            int randIndex = new Random().nextInt(tracks.size()) % tracks.size();
            selected = (Mtv) tracks.get(randIndex);
        }
        return selected;
    }

    public final void setTracks(List tracks) {
        // The list must be an ArrayList or the cast throws, and later changes the caller makes to
        // it show up here.
        this.tracks = (ArrayList) tracks;
    }
}
