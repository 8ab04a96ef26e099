/*
 * Checks ParallelUtils' power-of-two helpers, which round up or down and refuse values below 1,
 * and its task pool, whose awaitAll waits for every future, rethrows a task's failure as an
 * IllegalStateException only after the rest have ended, and keeps the thread's interrupt flag.
 */
package app.fft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelUtilsTest {
    @Test
    public void powersOfTwoFollowTheirRules() {
        // Rounding up: 5 goes to 8, while 8 and 1 are already powers of two and stay as they are.
        assertEquals(8, ParallelUtils.nextPowerOfTwo(5));
        assertEquals(8, ParallelUtils.nextPowerOfTwo(8));
        assertEquals(1, ParallelUtils.nextPowerOfTwo(1));
        // Rounding down: 6 goes to 4, and 8 stays; 0 and 12 are not powers of two.
        assertEquals(4, ParallelUtils.floorPowerOfTwo(6));
        assertEquals(8, ParallelUtils.floorPowerOfTwo(8));
        assertTrue(ParallelUtils.isPowerOfTwo(64));
        assertFalse(ParallelUtils.isPowerOfTwo(0));
        assertFalse(ParallelUtils.isPowerOfTwo(12));
        // The pool's thread count must be a power of two no larger than the processor count.
        int threads = ParallelUtils.getThreadCount();
        assertTrue(ParallelUtils.isPowerOfTwo(threads) && threads <= ParallelUtils.processorCount());
        assertTrue(ParallelUtils.getBlockSize() <= ParallelUtils.getMaxBlockSize());
    }

    @Test
    public void belowOneIsRefused() {
        for (int x : new int[]{0, -3}) {
            try {
                ParallelUtils.nextPowerOfTwo(x);
                // Reached only if no exception came, so an accepted value fails the test.
                throw new AssertionError();
            } catch (IllegalArgumentException expected) {
            }
            try {
                ParallelUtils.floorPowerOfTwo(x);
                throw new AssertionError();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void thePoolRunsEveryTaskAndAwaitAllWaitsForThem() {
        AtomicInteger done = new AtomicInteger();
        Future[] futures = new Future[8];
        for (int i = 0; i < futures.length; i++) {
            futures[i] = ParallelUtils.submitTask(() -> {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Sets the flag again, since catching InterruptedException clears it.
                    Thread.currentThread().interrupt();
                }
                done.incrementAndGet();
            });
        }
        ParallelUtils.awaitAll(futures);
        // All eight 20 ms tasks are counted, so awaitAll returned only after the last one ended.
        assertEquals(8, done.get());
    }

    @Test
    public void aFailedTaskIsRethrownAfterTheOthersEnd() {
        AtomicInteger done = new AtomicInteger();
        Future[] futures = {ParallelUtils.submitTask(() -> {
            throw new ArithmeticException("row failed");
        }), ParallelUtils.submitTask(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            done.incrementAndGet();
        })};
        try {
            ParallelUtils.awaitAll(futures);
            throw new AssertionError("the failure was dropped");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getCause() instanceof ArithmeticException);
        }
        // The 100 ms task still finished before the rethrow, so awaitAll waited for the remaining
        // future after seeing the failure.
        assertEquals(1, done.get());
    }

    @Test
    public void anInterruptEndsTheWaitAndKeepsTheFlag() {
        Future pending = new CompletableFuture();
        // The flag is set beforehand, so waiting on a future that never completes must end at once
        // instead of hanging.
        Thread.currentThread().interrupt();
        try {
            ParallelUtils.awaitAll(new Future[]{pending});
            throw new AssertionError("the interrupt was dropped");
        } catch (IllegalStateException expected) {
            // Thread.interrupted() checks that the flag survived and also clears it for later
            // tests on this thread.
            assertTrue(Thread.interrupted());
        }
    }
}
