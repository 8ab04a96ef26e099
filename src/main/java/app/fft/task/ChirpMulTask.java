/*
 * Multiplies each complex value in data, stored as real then imaginary floats, by the matching
 * entry of the fft object's twiddles array for complex indices start up to end. Unlike
 * ButterflyTask, it reads data from slot zero and writes out shifted by offset, so complex i lands
 * at out[offset + 2i].
 */
package app.fft.task;

strictfp class ChirpMulTask implements Runnable {
    final FastFourier fft;
    private final int forward;
    private final int start;
    private final int end;

    private final int offset;

    private final float[] out;
    private final float[] data;

    ChirpMulTask(final FastFourier fft, int forward, int start, int end, int offset, final float[] out, final float[] data) {
        this.fft = fft;
        this.forward = forward;
        this.start = start;
        this.end = end;
        this.offset = offset;

        this.out = out;
        this.data = data;
    }

    @Override
    public void run() {
        int index1, index2;
        int index3, index4;

        // A positive forward gives the plain product; otherwise data is multiplied by the
        // conjugate twiddle, so twiddle 0 + 1i turns data 1 + 0i into 0 - 1i.
        if (forward > 0) {
            for (int i = start; i < end; i++) {
                index1 = i * 2;
                index2 = index1 + 1;

                index3 = offset + index1;
                index4 = offset + index2;

                out[index3] = fft.twiddles[index1] * data[index1] - fft.twiddles[index2] * data[index2];
                out[index4] = fft.twiddles[index1] * data[index2] + fft.twiddles[index2] * data[index1];
            }
        } else {
            for (int i = start; i < end; i++) {
                index1 = i * 2;
                index2 = index1 + 1;

                index3 = offset + index1;
                index4 = offset + index2;

                out[index3] = fft.twiddles[index1] * data[index1] + fft.twiddles[index2] * data[index2];
                out[index4] = -fft.twiddles[index2] * data[index1] + fft.twiddles[index1] * data[index2];
            }
        }
    }
}
