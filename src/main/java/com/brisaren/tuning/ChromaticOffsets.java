package com.brisaren.tuning;

public class ChromaticOffsets {
    static int chromaOffset12(int octave) {
        return 12 + 12 * octave;
    }

    static int chromaOffset14(int octave) {
        return 14 + 12 * octave;
    }

    static int chromaOffset16(int octave) {
        return 16 + 12 * octave;
    }

    static int chromaOffset18(int octave) {
        return 18 + 12 * octave;
    }

    static int chromaOffset19(int octave) {
        return 19 + 12 * octave;
    }

    static int chromaOffset20(int octave) {
        return 20 + 12 * octave;
    }

    static int chromaOffset21(int octave) {
        return 21 + 12 * octave;
    }
}
