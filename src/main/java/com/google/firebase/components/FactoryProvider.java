/*
 * Pairs a ComponentFactory with the container it receives, so callers obtain instances through the
 * plain Provider interface.
 */
package com.google.firebase.components;

import unnamed.Provider;

/**
 * Provides instances by calling the factory that was used during construction.
 */
final class FactoryProvider implements Provider {
  private final ComponentFactory factory;
  /**
   * Passed to every factory.create call so the factory can fetch its own dependencies from it.
   */
  private final ComponentContainer container;

  private FactoryProvider(ComponentFactory factory, ComponentContainer container) {
    this.factory = factory;
    this.container = container;
  }

  public static Provider create(ComponentFactory factory, ComponentContainer container) {
    return new FactoryProvider(factory, container);
  }

  @Override
  public final Object get() {
    // Every call invokes the factory again. Lazy wraps this to create the instance only once.
    return factory.create(container);
  }
}
