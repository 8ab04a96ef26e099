/*
 * Multiplies the complex values of data in place by the fft object's chirp array or by its
 * conjugate, for complex indices start up to end, where complex i occupies floats 2i and 2i + 1.
 */
package app.fft.task;

strictfp class ConjugateTask implements Runnable {
    final FastFourier fft;
    private final int forward;
    private final int start;
    private final int end;

    private final float[] data;

    ConjugateTask(final FastFourier fft, int forward, int start, int end, final float[] data) {
        this.fft = fft;
        this.forward = forward;
        this.start = start;
        this.end = end;

        this.data = data;
    }

    @Override
    public void run() {
        float tmp;
        int index1, index2;

        // A positive forward multiplies by the conjugate chirp: data 0 + 1i with chirp 0 + 1i
        // becomes 1 + 0i.
        if (forward > 0) {
            for (int i = start; i < end; i++) {
                index1 = i * 2;
                index2 = index1 + 1;

                // The new imaginary part goes to tmp first because the real slot is overwritten
                // before the original real value could be read again.
                tmp = -data[index1] * fft.chirp[index2] + data[index2] * fft.chirp[index1];
                data[index1] = data[index1] * fft.chirp[index1] + data[index2] * fft.chirp[index2];

                data[index2] = tmp;
            }
        } else {
            for (int i = start; i < end; i++) {
                index1 = i * 2;
                index2 = index1 + 1;

                tmp = data[index1] * fft.chirp[index2] + data[index2] * fft.chirp[index1];
                data[index1] = data[index1] * fft.chirp[index1] - data[index2] * fft.chirp[index2];

                data[index2] = tmp;
            }
        }
    }
}
