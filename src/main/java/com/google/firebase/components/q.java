package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.Event;
import unnamed.Provider;
import unnamed.Subscriber;

/**
 * Container that only hands out the types a component has declared as dependencies.
 */
final class q extends g {
  private final Set<Class<?>> a;
  private final Set<Class<?>> b;
  private final Set<Class<?>> c;
  private final c d;

  q(b<?> component, c container) {
    HashSet<Class<?>> requestableTypes = new HashSet<>();
    HashSet<Class<?>> providableTypes = new HashSet<>();

    // Dependencies whose c() is true go into the instance set, and all others into the provider
    // set.
    for (f d : component.b()) {
      if (d.c()) {
        requestableTypes.add(d.a());
      } else {
        providableTypes.add(d.a());
      }
    }

    // When component.d() is non-empty, Subscriber becomes requestable without being declared.
    if (!component.d().isEmpty()) {
      requestableTypes.add(Subscriber.class);
    }

    this.a = Collections.unmodifiableSet(requestableTypes);
    this.b = Collections.unmodifiableSet(providableTypes);
    this.c = component.d();

    this.d = container;
  }

  @Override
  public final <T> T a(Class<T> anInterface) {
    // Types not in the instance set fail here and never reach the underlying container.
    if (!a.contains(anInterface)) {
      throw new IllegalArgumentException(
          String.format("Requesting %s is not allowed.", anInterface));
    }

    T result = d.a(anInterface);
    if (!anInterface.equals(Subscriber.class)) {
      return result;
    }

    // A Subscriber result is wrapped together with c, the set taken from component.d().
    @SuppressWarnings("unchecked")
    T castedResult = (T) new a(c, (Subscriber) result);
    return castedResult;
  }

  @Override
  public final <T> Provider<T> b(Class<T> anInterface) {
    // Only the provider set is checked, so a type declared for instance use is rejected here.
    if (!b.contains(anInterface)) {
      throw new IllegalArgumentException(
          String.format("Requesting Provider<%s> is not allowed.", anInterface));
    }
    return d.b(anInterface);
  }

  /**
   * Wraps the container's {@link Subscriber} together with the component's published types.
   */
  static final class a implements Subscriber {
    private final Set<Class<?>> a;
    private final Subscriber b;

    public a(Set<Class<?>> publishedTypes, Subscriber publisher) {
      this.a = publishedTypes;
      this.b = publisher;
    }

    @Override
    public void a(Event<?> event) {
      // Only the event types that the component declares may be published.
      if (!a.contains(event.getType())) {
        throw new IllegalArgumentException(
            String.format("Attempting to publish an undeclared event %s.", event));
      }
      b.a(event);
    }
  }
}
