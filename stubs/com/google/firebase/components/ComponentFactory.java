// Stand-in for Firebase's component factory, with only the members this code calls.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
