/*
 * Defers creating a component until get is first called, then returns that one instance to every
 * caller on every thread. The constructor only wraps the factory in a FactoryProvider; nothing is
 * created before get.
 */
package com.google.firebase.components;

import unnamed.Provider;

/** A lazily initialized {@link Provider} instance. */
final class Lazy<T> implements Provider<T> {
  private static final Object UNINITIALIZED = new Object();

  private volatile Object instance = UNINITIALIZED;
  /**
   * Volatile so the null written after creation is seen by other threads; it is only read inside
   * the lock.
   */
  private volatile Provider<T> provider;

  Lazy(ComponentFactory<T> factory, ComponentContainer container) {
    provider = FactoryProvider.create(factory, container);
  }

  @Override
  public final T get() {
    Object result = instance;
    // Uses double-checked locking. The volatile instance keeps the fast path safe, and the sentinel
    // UNINITIALIZED marks "not created", so a null result is cached too.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Read again under the lock, since another thread may have created the instance while this
        // one waited.
        result = instance;
        if (result == UNINITIALIZED) {
          // If the factory throws, instance stays UNINITIALIZED and provider is kept, so the next
          // get tries again.
          instance = result = provider.get();
          // Allow the factory and its dependencies to be garbage collected.
          provider = null;
        }
      }
    }
    @SuppressWarnings("unchecked")
    T castedResult = (T) result;
    return castedResult;
  }
}
