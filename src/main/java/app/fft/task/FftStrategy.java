/*
 * Lists three constants, SPLIT_RADIX, MIXED_RADIX and BLUESTEIN, with no fields or methods.
 */
package app.fft.task;

enum FftStrategy {
    SPLIT_RADIX,
    MIXED_RADIX,
    BLUESTEIN
}
