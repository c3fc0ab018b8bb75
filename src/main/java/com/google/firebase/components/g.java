package com.google.firebase.components;

import unnamed.Provider;

abstract class g implements c {
  @Override
  public <T> T a(Class<T> anInterface) {
    Provider<T> interfaceProvider = b(anInterface);

    // If b has no provider for the type, this returns null instead of throwing.
    if (interfaceProvider == null) {
      return null;
    }

    return interfaceProvider.get();
  }
}
