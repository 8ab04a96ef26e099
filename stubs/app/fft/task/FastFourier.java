/*
 * Plain stand-in for the transform engine that app.fft.task's tasks work for. The whole FFT runs
 * in the served TarsosDSP (be.tarsos.dsp.util.fft.FloatFFT), which exposes none of these kernels;
 * a real split-radix and Bluestein engine would outgrow all its callers. This holds only what the
 * tasks read and call: the twiddle and chirp tables, which the caller fills, and the kernels,
 * which here leave the data as it is.
 */
package app.fft.task;

class FastFourier {
    /** Interleaved re/im factors read by ButterflyTask and ChirpMulTask. */
    float[] twiddles;
    /** Interleaved re/im Bluestein chirp read by ConjugateTask. */
    float[] chirp;

    FastFourier(float[] twiddles, float[] chirp) {
        this.twiddles = twiddles;
        this.chirp = chirp;
    }

    void transformRows(int n, float[] src, int srcOffset, float[] dst, int dstOffset) {
    }

    void transformRowsFullShift(int n, float[] src, int srcOffset, float[] dst, int dstOffset) {
    }

    void transformBlock(int n, int stage, float[] src, int srcOffset, int dstOffset, float[] dst) {
    }

    /** Picks the kind of the next block from its stage number: alternately 0 and 1 here. */
    int planStage(int n, int len, int stage, float[] src, int start, int dstOffset, float[] dst) {
        return stage & 1;
    }
}
