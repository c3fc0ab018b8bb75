package com.google.firebase.components;

import unnamed.Provider;

/**
 * Gets an instance of a type directly through get, or a provider for it through getProvider.
 */
public interface ComponentContainer {
  /**
   * Returns an instance of {@code anInterface}.
   *
   * @param anInterface The interface for which an instance is required.
   */
  <T> T get(Class<T> anInterface);

  /**
   * Returns a {@link Provider} used to obtain instances of {@code anInterface}.
   *
   * @param anInterface The interface for the requested instance.
   */
  <T> Provider<T> getProvider(Class<T> anInterface);
}
