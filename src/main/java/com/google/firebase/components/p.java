package com.google.firebase.components;

import unnamed.Provider;

/**
 * Provides instances by calling the factory that was used during construction.
 */
final class p implements Provider {
  private final d a;
  private final c b;

  private p(d factory, c container) {
    this.a = factory;
    this.b = container;
  }

  public static Provider a(d factory, c container) {
    return new p(factory, container);
  }

  @Override
  public final Object get() {
    // Every call invokes the factory again. o wraps this to create the instance only once.
    return a.a(b);
  }
}
