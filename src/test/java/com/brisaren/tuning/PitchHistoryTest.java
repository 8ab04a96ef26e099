/*
 * Checks PitchHistory: the average leaves out the first sample once others exist, at most ten
 * samples are kept, a lone far sample is held aside instead of added, a sample near the average
 * ends such a run, and close far samples in a row empty the history.
 */
package com.brisaren.tuning;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PitchHistoryTest {
    @Test
    public void averageLeavesOutTheFirstSampleAndKeepsTheLastTen() {
        PitchHistory history = new PitchHistory();
        history.addSample(430);
        // With one sample, the average is that sample.
        assertEquals(430, history.average(), 0);
        history.addSample(440);
        history.addSample(442);
        // (440 + 442) / 2 = 441; the first sample, 430, is left out.
        assertEquals(441, history.average(), 1e-9);
        for (int i = 0; i < 12; i++) {
            history.addSample(440);
        }
        // Fifteen samples were added and ten are kept.
        assertEquals(10, history.size());
        history.addSample(0);
        history.addSample(-5);
        assertEquals(10, history.size());
    }

    @Test
    public void twoCloseOutliersInARowClearTheHistory() {
        PitchHistory history = new PitchHistory();
        history.addSample(440);
        history.addSample(440);
        // 330 is far from the 440s, so it is held aside and the size stays at 2.
        history.addSample(330);
        assertEquals(2, history.size());
        history.addSample(262); // far from the last outlier too: it only replaces it
        assertEquals(2, history.size());
        // 263 is near the held 262 and still leaves two samples; the next near one, 262, empties
        // the history.
        history.addSample(263);
        assertEquals(2, history.size());
        history.addSample(262);
        assertEquals(0, history.size());
    }

    @Test
    public void aSampleNearTheAverageEndsTheOutlierRun() {
        PitchHistory history = new PitchHistory();
        history.addSample(440);
        history.addSample(440);
        history.addSample(330);
        // 441 is near the average, so it is added and ends the run, giving 3; 331 is then held
        // aside, so the size stays at 3.
        history.addSample(441);
        history.addSample(331);
        assertEquals(3, history.size());
        history.reset();
        assertEquals(0, history.size());
    }
}
