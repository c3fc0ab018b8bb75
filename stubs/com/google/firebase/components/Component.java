// Stand-in for Firebase's component descriptor, with only the members this code calls.
package com.google.firebase.components;

import java.util.Set;

public interface Component<T> {
    Set<Dependency> getDependencies();

    Set<Class<?>> getPublishedEvents();
}
