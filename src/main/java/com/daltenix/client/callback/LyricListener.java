/*
 * LyricSync calls onLineChanged when a segment becomes current and onLineEnd when it ends.
 */
package com.daltenix.client.callback;

import com.daltenix.client.chart.Segment;

public interface LyricListener {
    void onLineChanged(Segment segment);

    void onLineEnd();
}
