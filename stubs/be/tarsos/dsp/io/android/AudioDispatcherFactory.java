/*
 * Stand-in for TarsosDSP's Android microphone factory, which the served TarsosDSP jar
 * (com.github.st-h:TarsosDSP:2.4.1) does not hold. Written here from its one caller,
 * MainActivity: only fromDefaultMicrophone, reading the default microphone through an
 * AudioRecord (Robolectric's AudioRecord shadow under test and in the start command).
 */
package be.tarsos.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.TarsosDSPAudioInputStream;

public class AudioDispatcherFactory {

    /**
     * A dispatcher over the default microphone: mono, signed 16-bit little-endian samples at the
     * given rate, recording already started. audioBufferSize and bufferOverlap are in samples.
     */
    public static AudioDispatcher fromDefaultMicrophone(int sampleRate, int audioBufferSize, int bufferOverlap) {
        int minBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferBytes = Math.max(minBytes, audioBufferSize * 2);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
        TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false);
        recorder.startRecording();
        return new AudioDispatcher(new MicrophoneStream(recorder, format), audioBufferSize, bufferOverlap);
    }

    /** The recorder seen as TarsosDSP's audio input stream; closing stops and releases it once. */
    private static class MicrophoneStream implements TarsosDSPAudioInputStream {
        private final AudioRecord recorder;
        private final TarsosDSPAudioFormat format;
        private boolean closed = false;

        MicrophoneStream(AudioRecord recorder, TarsosDSPAudioFormat format) {
            this.recorder = recorder;
            this.format = format;
        }

        @Override
        public long skip(long bytesToSkip) {
            byte[] scratch = new byte[1024];
            long skipped = 0;
            while (skipped < bytesToSkip) {
                int n = read(scratch, 0, (int) Math.min(scratch.length, bytesToSkip - skipped));
                if (n < 0) break;
                skipped += n;
            }
            return skipped;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            synchronized (this) {
                if (closed) return -1;
            }
            int n = recorder.read(b, off, len);
            // AudioRecord's error codes are negative: the dispatcher takes -1 as the stream's end.
            return n < 0 ? -1 : n;
        }

        @Override
        public synchronized void close() {
            if (closed) return;
            closed = true;
            recorder.stop();
            recorder.release();
        }

        @Override
        public TarsosDSPAudioFormat getFormat() {
            return format;
        }

        @Override
        public long getFrameLength() {
            return -1; // a live microphone has no length
        }
    }
}
