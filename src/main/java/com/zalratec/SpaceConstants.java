/*
 * Holds one shared, mutable space character that any class can read or reassign.
 */
package com.zalratec;

public final class SpaceConstants {
    public static char space = ' ';
}
