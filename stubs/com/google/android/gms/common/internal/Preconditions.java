// Stand-in for Play services' Preconditions, with only the members this code calls.
package com.google.android.gms.common.internal;

public final class Preconditions {
    /**
     * Returns nothing, unlike Play services' checkNotNull, which returns the reference it was
     * given.
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
