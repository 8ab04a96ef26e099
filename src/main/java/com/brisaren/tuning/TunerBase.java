/*
 * Maps a frequency to one of the configured target notes. A subclass fills noteIndices, noteNames
 * and an ascending thresholds array in prepareThresholds, which must run before setFrequency; the
 * getters then read index and cents.
 */
package com.brisaren.tuning;

public abstract class TunerBase {
    protected int noteCount;
    protected String[] noteNames = null;
    protected int[] noteIndices = null;

    protected double referenceFrequency = 440;

    protected Tuning tuning = new Tuning(referenceFrequency);

    protected double[] thresholds = null;

    protected int index = -1;
    protected double cents = 0;

    public synchronized void prepareThresholds(double referenceHz) {
    }

    public int getNoteIndex() {
        if (index >= 0 && index < noteCount)
            return noteIndices[index];
        else
            return -1;
    }

    public synchronized void setFrequency(double frequency) {
        index = -1;
        // Finds the first edge at or above the frequency and steps back one: 250 Hz first meets
        // 293.7 (i=2), giving index 1, C4 at 261.63 Hz, about -79 cents. At or below the lowest
        // edge, or above the highest, index ends at -1 and cents keeps its old value.
        for (int i = 0; i < thresholds.length; i++) {
            if (frequency <= thresholds[i]) {
                index = i;
                break;
            }
        }
        index -= 1;
        if (index < 0) {
            index = -1;
        } else {
            cents = Tuning.centsDifference(tuning.noteFrequency(noteIndices[index]), frequency);
        }
    }

    public String getNoteName() {
        if (index >= 0 && index < noteCount) {
            return noteNames[index];
        } else {
            return "";
        }
    }

    public double getCents() {
        return this.cents;
    }
}
