/*
 * Builds each thread with the JVM's default thread factory, then sets the handler given at
 * construction as its uncaught-exception handler, so every thread this factory makes shares that
 * one handler.
 */
package app.fft;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class HandlerThreadFactory implements ThreadFactory {

    private static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final Thread.UncaughtExceptionHandler handler;

    HandlerThreadFactory(Thread.UncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(r);
        thread.setUncaughtExceptionHandler(this.handler);
        return thread;
    }
}
