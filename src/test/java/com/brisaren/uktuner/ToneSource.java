package com.brisaren.uktuner;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Host part: the microphone. Plays a sine of the given frequency (0 for silence) as 16-bit mono
 * samples at 22050 Hz, sleeping for the real duration of what it returns.
 */
public class ToneSource implements ShadowAudioRecord.AudioRecordSource {
    private static final int RATE = 22050;
    volatile double frequency;
    private long sample = 0;

    public ToneSource(double frequency) {
        this.frequency = frequency;
    }

    public static ToneSource install(double frequency) {
        ToneSource source = new ToneSource(frequency);
        ShadowAudioRecord.setSourceProvider(record -> source);
        return source;
    }

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        int samples = size / 2;
        for (int i = 0; i < samples; i++, sample++) {
            short v = (short) (12000 * Math.sin(2 * Math.PI * frequency * sample / RATE));
            data[offset + 2 * i] = (byte) v;
            data[offset + 2 * i + 1] = (byte) (v >> 8);
        }
        try {
            Thread.sleep(samples * 1000L / RATE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return samples * 2;
    }
}
