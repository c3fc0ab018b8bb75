// Stand-in for Firebase's component descriptor, with only the members this code calls.
package com.google.firebase.components;

import java.util.Set;

public interface b<T> {
    Set<f> b();

    Set<Class<?>> d();
}
