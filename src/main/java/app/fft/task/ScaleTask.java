/*
 * Multiplies every float in data from start up to end by factor, in place; indices count single
 * floats, not complex pairs, so start 4 and end 8 scale four floats.
 */
package app.fft.task;

strictfp class ScaleTask implements Runnable {

    final FastFourier fft;

    private final int start;
    private final int end;

    private final float[] data;
    private final float factor;

    ScaleTask(final FastFourier fft, int start, int end, final float[] data, float factor) {
        this.fft = fft;

        this.start = start;
        this.end = end;

        this.data = data;
        this.factor = factor;
    }

    @Override
    public void run() {
        for (int i = start; i < end; i++) {
            data[i] *= factor;
        }
    }
}
