/*
 * Works like RowTask over one span, but narrows step with transformRows at a destination moved
 * back by half of curr. It transforms the top block with shift index 1 and starts ind from zero,
 * so the loop numbers the remaining blocks 1, 2, 3 and onward.
 */
package app.fft.task;

strictfp class ShiftTask implements Runnable {

    final FastFourier fft;

    private final int start;
    private final int span;
    private final int step;

    private final float[] src;
    private final float[] dst;

    private final int dstOffset;

    ShiftTask(final FastFourier fft, int start, int span, int step, float[] src, float[] dst, int dstOffset) {
        this.fft = fft;

        this.start = start;
        this.span = span;
        this.step = step;

        this.src = src;
        this.dst = dst;

        this.dstOffset = dstOffset;
    }

    @Override
    public void run() {
        int end = start + span;
        int curr = step;

        // Shrink the step by four until it fits a single block.
        while (curr > 512) {
            curr >>= 2;
            fft.transformRows(curr, src, end - curr, dst, dstOffset - (curr >> 1));
        }

        fft.transformBlock(curr, 1, src, end - curr, dstOffset, dst);

        int len = span - curr;
        int offset = start - curr;
        int ind = 0;

        // With start 0, span 2048 and step 512, the loop passes blocks at 1024, 512 and 0 to
        // planStage with ind 1, 2 and 3.
        while (len > 0) {
            ind++;

            int shiftInd = fft.planStage(curr, len, ind, src, start, dstOffset, dst);
            fft.transformBlock(curr, shiftInd, src, offset + len, dstOffset, dst);

            len -= curr;
        }
    }
}
