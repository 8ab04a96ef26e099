package com.brisaren.tuner;

/**
 * Empty final class that declares no members and cannot be extended.
 */
public final class Placeholder {
}
