// Stand-in for Play services' Preconditions (internal q), with only the members this code calls.
package com.google.android.gms.common.internal;

public final class q {
    public static void a(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
