/*
 * Processes one span by calling back into the fft object. It first narrows step by fours with
 * transformRowsFullShift, then transforms the top block with shift index 0. It then walks the rest
 * of the span downward one block at a time, and planStage returns each block's shift index.
 */
package app.fft.task;

strictfp class RowTask implements Runnable {

    final FastFourier fft;

    private final int start;
    private final int span;
    private final int step;

    private final float[] src;
    private final float[] dst;

    private final int dstOffset;

    RowTask(final FastFourier fft, int start, int span, int step, float[] src, float[] dst, int dstOffset) {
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
        int ind = 1;

        // Shrink the step by four until it fits a single block.
        while (curr > 512) {
            curr >>= 2;
            fft.transformRowsFullShift(curr, src, end - curr, dst, dstOffset - curr);
            ind <<= 2;
        }

        fft.transformBlock(curr, 0, src, end - curr, dstOffset, dst);

        int len = span - curr;
        int offset = start - curr;

        ind >>= 1;

        // With start 0, span 2048 and step 2048, curr ends at 512 and ind at 2. The first block is
        // at 1536, then the loop passes blocks at 1024, 512 and 0 with ind 3, 4 and 5.
        while (len > 0) {
            ind++;

            int shiftInd = fft.planStage(curr, len, ind, src, start, dstOffset, dst);
            fft.transformBlock(curr, shiftInd, src, offset + len, dstOffset, dst);

            len -= curr;
        }
    }
}
