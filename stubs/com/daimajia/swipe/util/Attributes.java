/*
 * Stand-in for the daimajia AndroidSwipeLayout library, which no package registry serves.
 * Written for this project from its callers: only the members they use.
 */
package com.daimajia.swipe.util;

public class Attributes {
    /** Single keeps at most one row open; Multiple lets any number stay open. */
    public enum Mode {
        Single, Multiple
    }
}
