package com.google.firebase.components;

import unnamed.Provider;

/** A lazily initialized {@link Provider} instance. */
final class o<T> implements Provider<T> {
  private static final Object a = new Object();

  private volatile Object b = a;
  private volatile Provider<T> c;

  o(d<T> factory, c container) {
    c = p.a(factory, container);
  }

  @Override
  public final T get() {
    Object result = b;
    // Uses double-checked locking. The volatile b keeps the fast path safe, and the sentinel a
    // marks "not created", so a null result is cached too.
    if (result == a) {
      synchronized (this) {
        result = b;
        if (result == a) {
          b = result = c.get();
          // Allow the factory and its dependencies to be garbage collected.
          c = null;
        }
      }
    }
    @SuppressWarnings("unchecked")
    T castedResult = (T) result;
    return castedResult;
  }
}
