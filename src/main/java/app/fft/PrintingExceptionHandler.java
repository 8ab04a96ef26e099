/*
 * Prints the stack trace of any exception ending a thread to standard error.
 */
package app.fft;

class PrintingExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread th, Throwable ex) {
        ex.printStackTrace();
    }

}
