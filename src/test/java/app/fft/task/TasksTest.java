/*
 * FastFourier's first array feeds the butterfly and chirp-multiply tasks, its second the conjugate
 * task; a sign of 1 or -1 picks the factor or its conjugate, and the two kinds of task pick
 * opposite ways.
 */
package app.fft.task;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The tasks' complex arithmetic on interleaved re/im arrays. */
public class TasksTest {
    // (1 + 2i) and (3 - 1i); twiddles (0 + 1i) and (2 + 0i)
    static final float[] DATA = {1, 2, 3, -1};
    static final float[] FACTORS = {0, 1, 2, 0};

    @Test
    public void butterflyMultipliesByTheTwiddleOrItsConjugateReadingAtTheOffset() {
        FastFourier fft = new FastFourier(FACTORS, null);
        float[] input = {9, 9, 1, 2, 3, -1};
        float[] out = new float[4];
        // The two 9s are skipped, so (1 + 2i)(0 + 1i) = -2 + 1i and (3 - 1i)(2 + 0i) = 6 - 2i.
        new ButterflyTask(fft, 1, 0, 2, 2, out, input).run();
        assertArrayEquals(new float[]{-2, 1, 6, -2}, out, 0);
        // Sign -1 uses the conjugate twiddle: (1 + 2i)(0 - 1i) = 2 - 1i, and the real twiddle
        // leaves 6 - 2i unchanged.
        new ButterflyTask(fft, -1, 0, 2, 2, out, input).run();
        assertArrayEquals(new float[]{2, -1, 6, -2}, out, 0);
    }

    @Test
    public void chirpMulWritesAtTheOffset() {
        FastFourier fft = new FastFourier(FACTORS, null);
        float[] out = new float[6];
        // Only item 1 is handled: (3 - 1i)(2 + 0i) = 6 - 2i lands in floats 4 and 5, and the zeros
        // before it stay.
        new ChirpMulTask(fft, 1, 1, 2, 2, out, DATA).run();
        assertArrayEquals(new float[]{0, 0, 0, 0, 6, -2}, out, 0);
        // Item 0 alone at offset 0: (1 + 2i)(0 - 1i) = 2 - 1i goes into the first pair, and the
        // earlier 6 - 2i stays.
        new ChirpMulTask(fft, -1, 0, 1, 0, out, DATA).run();
        assertArrayEquals(new float[]{2, -1, 0, 0, 6, -2}, out, 0);
    }

    @Test
    public void conjugateMultipliesInPlaceByTheChirp() {
        FastFourier fft = new FastFourier(null, FACTORS);
        float[] data = DATA.clone();
        // Here sign 1 takes the conjugate, (1 + 2i)(0 - 1i) = 2 - 1i, the reverse of the
        // butterfly.
        new ConjugateTask(fft, 1, 0, 2, data).run();
        assertArrayEquals(new float[]{2, -1, 6, -2}, data, 0);
        data = DATA.clone();
        new ConjugateTask(fft, -1, 0, 2, data).run();
        assertArrayEquals(new float[]{-2, 1, 6, -2}, data, 0);
    }

    @Test
    public void scaleCoversTheHalfOpenRange() {
        float[] data = {1, 2, 3, 4};
        // Indices 1 and 2 are halved, to 1 and 1.5; indices 0 and 3 stay.
        new ScaleTask(null, 1, 3, data, 0.5f).run();
        assertArrayEquals(new float[]{1, 1, 1.5f, 4}, data, 0);
        // An empty range changes nothing, even with a factor of 0.
        new ScaleTask(null, 3, 3, data, 0).run();
        assertArrayEquals(new float[]{1, 1, 1.5f, 4}, data, 0);
    }
}
