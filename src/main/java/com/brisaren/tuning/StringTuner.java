/*
 * Configures TunerBase for five target notes, G3, C4, E4, G4 and A4 (MIDI 55, 60, 64, 67, 69),
 * with their labels, and builds the band edges that setFrequency searches.
 */
package com.brisaren.tuning;

public class StringTuner extends TunerBase {
    public StringTuner() {
        noteIndices = new int[]{
                ChromaticOffsets.noteG(3),
                ChromaticOffsets.noteC(4),
                ChromaticOffsets.noteE(4),
                ChromaticOffsets.noteG(4),
                ChromaticOffsets.noteA(4),
        };
        this.noteCount = noteIndices.length;
        noteNames = new String[]{"4", "3", "2", "4", "1"};
    }

    /*
     * thresholds 的长度 = noteCount + 1
     * thresholds[i] < F <= thresholds[i + 1]: index = i
     */
    @Override
    public synchronized void prepareThresholds(double referenceHz) {
        tuning.setReferenceFrequency(referenceHz);
        this.thresholds = new double[this.noteCount + 1];
        // At 440 Hz the six edges come to about 179.7, 226.5, 293.7, 359.5, 415.3 and 538.6 Hz, so
        // 250 Hz falls in band 1, C4.
        this.thresholds[0] = tuning.noteFrequencyWithCents(ChromaticOffsets.noteFSharp(3), -50.0);
        this.thresholds[1] = tuning.noteFrequencyWithCents(ChromaticOffsets.noteA(3), 50.0);
        this.thresholds[2] = tuning.noteFrequency(ChromaticOffsets.noteD(4));
        this.thresholds[3] = tuning.noteFrequencyWithCents(ChromaticOffsets.noteFSharp(4), -50.0);
        this.thresholds[4] = tuning.noteFrequency(ChromaticOffsets.noteGSharp(4));
        this.thresholds[5] = tuning.noteFrequencyWithCents(ChromaticOffsets.noteC(5), 50.0);
    }
}
