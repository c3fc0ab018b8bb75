/*
 * Builds get on top of getProvider, so subclasses supply only providers; whether each get creates
 * a new instance or reuses one depends on the provider returned.
 */
package com.google.firebase.components;

import unnamed.Provider;

abstract class AbstractComponentContainer implements ComponentContainer {
  @Override
  public <T> T get(Class<T> anInterface) {
    Provider<T> interfaceProvider = getProvider(anInterface);

    // If getProvider has no provider for the type, this returns null instead of throwing.
    if (interfaceProvider == null) {
      return null;
    }

    return interfaceProvider.get();
  }
}
