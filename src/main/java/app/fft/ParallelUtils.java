/*
 * Holds one shared cached thread pool, fixed sizing values and power-of-two helpers. Callers
 * submit runnables through submitTask, keep the returned futures and pass them to awaitAll, which
 * blocks until each one finishes. Pool threads carry a printing uncaught-exception handler, while
 * an exception thrown inside a submitted runnable is held by its future instead.
 */
package app.fft;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ParallelUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new HandlerThreadFactory(new PrintingExceptionHandler()));
    private static int blockSize = 8192;
    private static int maxBlockSize = 65536;
    private static int transformLimit = 65536;
    private static int bufferLimit = 65536;
    /**
     * The processor count rounded down to a power of two: 6 available processors give 4, and 8
     * stays 8.
     */
    private static int threadCount = floorPowerOfTwo(processorCount());

    public static int processorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int nextPowerOfTwo(int x) {
        if (x < 1) {
            throw new IllegalArgumentException("x must be greater or equal 1");
        }

        // x & (x - 1) clears the lowest set bit, leaving zero only for a power of two, which is
        // returned unchanged.
        if ((x & (x - 1)) != 0) {
            // Is not already a power of 2.
            int t1 = x | (x >>> 1);
            int t2 = t1 | (t1 >>> 2);
            int t3 = t2 | (t2 >>> 4);
            int t4 = t3 | (t3 >>> 8);
            int t5 = t4 | (t4 >>> 16);
            // The shifts copy the highest set bit into every lower bit, and adding one carries
            // past them: 5 (101) becomes 111, then 8.
            x = (t5 | (t5 >>> 32)) + 1;
        }

        return x;
    }

    public static Future submitTask(Runnable runnable) {
        return executor.submit(runnable);
    }

    /**
     * Waits in array order for every future, then rethrows the first failure. An interrupt ends the
     * wait, keeps the thread's interrupt flag and is rethrown.
     */
    public static void awaitAll(Future[] futures) {
        ExecutionException failure = null;
        for (Future fut : futures) {
            try {
                fut.get();
            } catch (ExecutionException e) {
                // Only the first failure is kept, but the loop still waits on every later future
                // before reporting it.
                if (failure == null) failure = e;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        // getCause unwraps the ExecutionException, so the caller sees the runnable's own exception
        // inside the IllegalStateException.
        if (failure != null) throw new IllegalStateException(failure.getCause());
    }

    public static int getThreadCount() {
        return threadCount;
    }

    public static int floorPowerOfTwo(int x) {
        if (x < 1) {
            throw new IllegalArgumentException("x must be greater or equal 1");
        }

        // Takes the base-2 logarithm, drops the fraction and raises 2 back to it: 6 gives about
        // 2.58, floor 2, result 4.
        return (int)Math.pow(2, Math.floor(Math.log(x) / Math.log(2)));
    }

    public static int getBlockSize() {
        return blockSize;
    }

    public static boolean isPowerOfTwo(int x) {
        return x > 0 && (x & (x - 1)) == 0;
    }

    public static int getMaxBlockSize() {
        return maxBlockSize;
    }
}
