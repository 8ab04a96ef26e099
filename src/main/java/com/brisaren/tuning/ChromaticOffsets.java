package com.brisaren.tuning;

/**
 * MIDI note numbers of a note in the given octave, so noteC(4) is 60 and noteA(4) is 69.
 */
public class ChromaticOffsets {
    static int noteC(int octave) {
        return 12 + 12 * octave;
    }

    static int noteD(int octave) {
        return 14 + 12 * octave;
    }

    static int noteE(int octave) {
        return 16 + 12 * octave;
    }

    static int noteFSharp(int octave) {
        return 18 + 12 * octave;
    }

    static int noteG(int octave) {
        return 19 + 12 * octave;
    }

    static int noteGSharp(int octave) {
        return 20 + 12 * octave;
    }

    static int noteA(int octave) {
        return 21 + 12 * octave;
    }
}
