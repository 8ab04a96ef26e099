/*
 * Holds one compile-time integer constant, light_alu, which the compiler inlines wherever it is
 * referenced.
 */
package com.brisaren.tuner;

public final class Drawables {
    public static final int light_alu = 0x7f020007;
}
