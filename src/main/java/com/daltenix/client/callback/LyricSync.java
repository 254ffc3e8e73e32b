package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;
import com.daltenix.client.chart.ChartData;
import com.daltenix.client.chart.Segment;
import com.daltenix.client.chart.Token;

import java.util.Collection;
import java.util.Iterator;

/**
 * Turns a playback position into the current lyric line and word, notifying a listener as lines
 * start and end.
 */
public final class LyricSync {
    private Segment currentLine = null;
    private Token currentWord = null;
    private ChartData lyrics;
    private LyricListener listener;

    public final void setListener(LyricListener l) {
        listener = l;
    }

    public final void setLyrics(ChartData lyrics) {
        this.lyrics = lyrics;
        // a new song's chart starts with no line (the old song's line would block it until its end)
        currentLine = null;
        currentWord = null;
    }

    public final Token getCurrentWord() {
        return currentWord;
    }

    /**
     * Called periodically with the current playback offset. Locates the
     * segment (line) and token (word) that should be highlighted at this
     * position, and dispatches events when transitions occur.
     */
    public final void updatePosition(long position) {
        // Worked example with lines starting at 0, 5000 and 9000 at position 6000: the loop keeps
        // the last line that started, giving the 5000 line. The 9000 line stops the scan. Before
        // the first line the first line is chosen, so it is shown early. Past the end of the
        // chosen line (the last line too) no line matches.
        Segment targetSegment = null;

        // Find the segment whose time range contains `position`
        if (lyrics != null) {
            Collection segments = lyrics.getItems();
            for (Iterator it = segments.iterator(); it.hasNext(); ) {
                Segment candidate = (Segment) it.next();
                if (position < candidate.getStart()) {
                    // Position is before this segment, use the last matched one
                    if (targetSegment == null) {
                        Iterator firstIt = segments.iterator();
                        targetSegment = (Segment) firstIt.next();
                    }
                    break;
                }
                targetSegment = candidate;
            }
            if (targetSegment != null
                    && position > targetSegment.getStart() + targetSegment.getDuration()) {
                targetSegment = null;
            }
        }

        // Handle segment transitions
        if (targetSegment == null) {
            if (currentLine != null) {
                endLine(currentLine);
                currentLine = null;
            }
        } else {
            // A different line does not replace the current one directly. The current line must
            // first end, and the next call picks up the new one.
            if (currentLine == null || targetSegment == currentLine) {
                // New segment or same segment
                if (targetSegment != currentLine) {
                    if (listener != null) {
                        listener.onLineChanged(targetSegment);
                    }
                    LogManager.verbose("LyricLogic", "onSentenceIndexChanged");
                    currentLine = targetSegment;
                }

                // Find the token (word) within this segment
                Token targetToken = null;
                // The word is the last token whose offset is at or before the position, or null
                // before the first token.
                Segment seg = targetSegment;
                Collection tokens = seg.getItems();
                for (Iterator it = tokens.iterator(); it.hasNext(); ) {
                    Token tok = (Token) it.next();
                    if (position < tok.getOffset()) {
                        break;
                    }
                    targetToken = tok;
                }

                if (targetToken == null) {
                    targetToken = null;
                }

                if (targetToken != currentWord) {
                    currentWord = targetToken;
                }
                return;
            }

            // targetSegment != currentLine — check if currentLine has ended
            if (position > currentLine.getStart() + currentLine.getDuration()) {
                endLine(currentLine);
                currentLine = null;
            }
        }
    }

    /**
     * The listener gets onLineEnd without the segment, so it cannot tell which line ended.
     */
    private void endLine(Segment segment) {
        currentWord = null;
        if (listener != null) {
            listener.onLineEnd();
        }
    }
}
