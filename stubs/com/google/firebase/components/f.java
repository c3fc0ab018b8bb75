// Stand-in for Firebase's component dependency, with only the members this code calls.
package com.google.firebase.components;

public interface f {
    Class<?> a();

    boolean c();
}
