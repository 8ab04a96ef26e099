/*
 * Multiplies a range of interleaved complex values, real then imaginary, by the matching entries
 * of the fft object's twiddles array, as a Runnable that handles complex indices start up to end.
 * Input for complex i is read at offset + 2i, while output and twiddles use 2i.
 */
package app.fft.task;

strictfp class ButterflyTask implements Runnable {
    final FastFourier fft;
    private final int forward;
    private final int start;
    private final int end;

    private final int offset;

    private final float[] out;
    private final float[] input;

    ButterflyTask(final FastFourier fft, int forward, int start, int end, int offset, final float[] out, final float[] input) {
        this.fft = fft;
        this.forward = forward;
        this.start = start;
        this.end = end;
        this.offset = offset;

        this.out = out;
        this.input = input;
    }

    @Override
    public void run() {
        int index1, index2, index3;

        // A positive forward computes (a + bi)(c + di); any other value multiplies by the
        // conjugate c - di. Input 1 + 0i with twiddle 0 + 1i writes 0 + 1i when forward is
        // positive and 0 - 1i otherwise.
        if (forward > 0) {
            for (int i = start; i < end; i++) {
                index1 = i * 2;
                index2 = index1 + 1;

                index3 = offset + index1;
                int index4 = offset + index2;

                out[index1] = input[index3] * fft.twiddles[index1] - input[index4] * fft.twiddles[index2];
                out[index2] = input[index3] * fft.twiddles[index2] + input[index4] * fft.twiddles[index1];
            }
        } else {
            for (int i = start; i < end; i++) {
                index1 = i * 2;
                index2 = index1 + 1;

                index3 = offset + index1;
                int index4 = offset + index2;

                out[index1] = input[index3] * fft.twiddles[index1] + input[index4] * fft.twiddles[index2];
                out[index2] = -input[index3] * fft.twiddles[index2] + input[index4] * fft.twiddles[index1];
            }
        }
    }
}
