package com.brisaren.tuning;

public class StringTuner extends TunerBase {
    public StringTuner() {
        noteIndices = new int[]{
                ChromaticOffsets.chromaOffset19(3),
                ChromaticOffsets.chromaOffset12(4),
                ChromaticOffsets.chromaOffset16(4),
                ChromaticOffsets.chromaOffset19(4),
                ChromaticOffsets.chromaOffset21(4),
        };
        this.noteCount = noteIndices.length;
        noteNames = new String[]{"4", "3", "2", "4", "1"};
    }

    /*
     * thresholds 的长度 = noteCount + 1
     * thresholds[i] < F <= thresholds[i + 1]: index = i
     */
    @Override
    public synchronized void prepareThresholds(double maximumFrequency) {
        tuning.setReferenceFrequency(maximumFrequency);
        this.thresholds = new double[this.noteCount + 1];
        this.thresholds[0] = tuning.noteFrequencyWithCents(ChromaticOffsets.chromaOffset18(3), -50.0);
        this.thresholds[1] = tuning.noteFrequencyWithCents(ChromaticOffsets.chromaOffset21(3), 50.0);
        this.thresholds[2] = tuning.noteFrequency(ChromaticOffsets.chromaOffset14(4));
        this.thresholds[3] = tuning.noteFrequencyWithCents(ChromaticOffsets.chromaOffset18(4), -50.0);
        this.thresholds[4] = tuning.noteFrequency(ChromaticOffsets.chromaOffset20(4));
        this.thresholds[5] = tuning.noteFrequencyWithCents(ChromaticOffsets.chromaOffset12(5), 50.0);
    }
}
