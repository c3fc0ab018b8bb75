package com.google.firebase.components;

import unnamed.Provider;

/**
 * Gets an instance of a type directly through a, or a provider for it through b.
 */
public interface c {
  /**
   * Returns an instance of {@code anInterface}.
   *
   * @param anInterface The interface for which an instance is required.
   */
  <T> T a(Class<T> anInterface);

  /**
   * Returns a {@link Provider} used to obtain instances of {@code anInterface}.
   *
   * @param anInterface The interface for the requested instance.
   */
  <T> Provider<T> b(Class<T> anInterface);
}
