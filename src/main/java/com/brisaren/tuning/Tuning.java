/*
 * Equal-temperament helpers with MIDI note 69 at referenceHz, so noteFrequency(60) at 440 Hz is
 * 440·2^(-9/12) ≈ 261.63 Hz. centsBetween and centsDifference both return 1200·log2(second/first),
 * and shiftByCents multiplies by 2^(cents/1200), so +50 cents scales by about 1.0293.
 */
package com.brisaren.tuning;

public class Tuning {
    private static final double LN_TWO = Math.log(2);
    private double lastValue = -1.0d;
    private double offset = 0;
    private double referenceHz = 440;

    public Tuning(double referenceHz) {
        this.referenceHz = referenceHz;
    }

    public static double centsBetween(double value, double reference) {
        return 1200 * Math.log10(reference / value) / Math.log10(2);
    }

    public static double shiftByCents(double originalFrequency, double cents) {
        return originalFrequency * Math.pow(2, cents / 1200);
    }

    public static double centsDifference(double reference, double value) {
        return 1200.0D * Math.log10(value / reference) / Math.log10(2.0D);
    }

    public double noteFrequency(int noteIndex) {
        return referenceHz * Math.pow(2, (noteIndex - 69.0d) / 12.0d);
    }

    public double noteFrequencyWithCents(int noteIndex, double cents) {
        return shiftByCents(noteFrequency(noteIndex), cents);
    }

    public void setReferenceFrequency(double f) {
        this.referenceHz = f;
    }
}
