/*
 * Checks StringTuner after prepareThresholds: a frequency near a string's note gives that string's
 * name, its note number and signed cents, anything outside the strings gives an empty name and -1,
 * and the reference pitch shifts every note.
 */
package com.brisaren.tuning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringTunerTest {
    static StringTuner tuner(double reference) {
        StringTuner tuner = new StringTuner();
        tuner.prepareThresholds(reference);
        return tuner;
    }

    @Test
    public void eachStringIsFoundWithItsNote() {
        StringTuner tuner = tuner(440);
        // 196 Hz and 392 Hz both name string 4, as notes 55 and 67.
        Object[][] cases = {{196.0, "4", 55}, {262.0, "3", 60}, {330.0, "2", 64}, {392.0, "4", 67}, {440.0, "1", 69}};
        for (Object[] c : cases) {
            tuner.setFrequency((Double) c[0]);
            assertEquals(c[1], tuner.getNoteName());
            assertEquals(c[2], tuner.getNoteIndex());
            assertEquals(0, tuner.getCents(), 10);
        }
    }

    @Test
    public void frequenciesOutsideTheStringsGiveNothing() {
        StringTuner tuner = tuner(440);
        for (double hz : new double[]{100, 170, 560, 1000}) {
            tuner.setFrequency(hz);
            assertEquals("", tuner.getNoteName());
            assertEquals(-1, tuner.getNoteIndex());
        }
    }

    @Test
    public void centsAreSignedAndFollowTheReference() {
        StringTuner tuner = tuner(440);
        tuner.setFrequency(400);
        // 400 Hz is about 35 cents above the 392 Hz note.
        assertEquals(35.0, tuner.getCents(), 0.01);
        tuner.setFrequency(380);
        // 380 Hz is still measured against 392 Hz, at about -54 cents, instead of being moved to a
        // lower note.
        assertTrue(tuner.getCents() < -50);
        tuner.setFrequency(442);
        // 1200 · log2(442 / 440) ≈ 7.85 cents.
        assertEquals(7.85, tuner.getCents(), 0.01);
        // With A at 442 Hz, 442 Hz is string 1 with no offset.
        tuner = tuner(442);
        tuner.setFrequency(442);
        assertEquals("1", tuner.getNoteName());
        assertEquals(0, tuner.getCents(), 0.001);
    }
}
