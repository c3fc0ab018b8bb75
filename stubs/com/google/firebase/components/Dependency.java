// Stand-in for Firebase's component dependency, with only the members this code calls.
package com.google.firebase.components;

public interface Dependency {
    Class<?> getInterface();

    boolean isDirectInjection();
}
