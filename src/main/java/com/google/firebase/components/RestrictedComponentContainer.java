/*
 * Gives one component a view of the shared container limited to what it declared: get serves only
 * direct-injection dependencies, getProvider only the others, and anything else throws
 * IllegalArgumentException before the delegate is asked. The allowed sets are computed once in the
 * constructor from the component's dependencies and published event types. A Publisher obtained
 * through get is wrapped so the component can publish only its own declared events.
 */
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.Event;
import unnamed.Provider;
import unnamed.Publisher;

/**
 * Container that only hands out the types a component has declared as dependencies.
 */
final class RestrictedComponentContainer extends AbstractComponentContainer {
  /**
   * Types get accepts; unmodifiable once built.
   */
  private final Set<Class<?>> allowedDirectInterfaces;
  private final Set<Class<?>> allowedProviderInterfaces;
  /**
   * The set object component.getPublishedEvents() returned, kept as is and shared with each
   * RestrictedPublisher.
   */
  private final Set<Class<?>> allowedPublishedEvents;
  private final ComponentContainer delegateContainer;

  RestrictedComponentContainer(Component<?> component, ComponentContainer container) {
    HashSet<Class<?>> requestableTypes = new HashSet<>();
    HashSet<Class<?>> providableTypes = new HashSet<>();

    // Dependencies whose isDirectInjection() is true go into the instance set, and all others into
    // the provider set.
    for (Dependency dependency : component.getDependencies()) {
      if (dependency.isDirectInjection()) {
        // A type declared both ways lands in both sets, so both get and getProvider accept it.
        requestableTypes.add(dependency.getInterface());
      } else {
        providableTypes.add(dependency.getInterface());
      }
    }

    // When component.getPublishedEvents() is non-empty, Publisher becomes requestable without being
    // declared.
    if (!component.getPublishedEvents().isEmpty()) {
      requestableTypes.add(Publisher.class);
    }

    this.allowedDirectInterfaces = Collections.unmodifiableSet(requestableTypes);
    this.allowedProviderInterfaces = Collections.unmodifiableSet(providableTypes);
    this.allowedPublishedEvents = component.getPublishedEvents();

    this.delegateContainer = container;
  }

  @Override
  public final <T> T get(Class<T> anInterface) {
    // Types not in the instance set fail here and never reach the underlying container.
    if (!allowedDirectInterfaces.contains(anInterface)) {
      // Example: a component with only a direct dependency on Foo may call get(Foo.class), but
      // get(Bar.class) or getProvider(Foo.class) throws.
      throw new IllegalArgumentException(
          String.format("Requesting %s is not allowed.", anInterface));
    }

    T result = delegateContainer.get(anInterface);
    // Any type other than Publisher is returned exactly as the delegate gave it.
    if (!anInterface.equals(Publisher.class)) {
      return result;
    }

    // A Publisher result is wrapped together with the set taken from component.getPublishedEvents().
    @SuppressWarnings("unchecked")
    T castedResult = (T) new RestrictedPublisher(allowedPublishedEvents, (Publisher) result);
    return castedResult;
  }

  @Override
  public final <T> Provider<T> getProvider(Class<T> anInterface) {
    // Only the provider set is checked, so a type declared for instance use is rejected here.
    if (!allowedProviderInterfaces.contains(anInterface)) {
      throw new IllegalArgumentException(
          String.format("Requesting Provider<%s> is not allowed.", anInterface));
    }
    return delegateContainer.getProvider(anInterface);
  }

  /**
   * Wraps the container's {@link Publisher} together with the component's published types.
   */
  static final class RestrictedPublisher implements Publisher {
    /**
     * Matched by exact class, so an event whose type is a subclass of a declared type is still
     * refused.
     */
    private final Set<Class<?>> allowedPublishedEvents;
    private final Publisher delegate;

    public RestrictedPublisher(Set<Class<?>> publishedTypes, Publisher publisher) {
      this.allowedPublishedEvents = publishedTypes;
      this.delegate = publisher;
    }

    @Override
    public void publish(Event<?> event) {
      // Only the event types that the component declares may be published.
      if (!allowedPublishedEvents.contains(event.getType())) {
        throw new IllegalArgumentException(
            String.format("Attempting to publish an undeclared event %s.", event));
      }
      // Accepted events pass unchanged to the delegate, which decides whether to queue or dispatch
      // them.
      delegate.publish(event);
    }
  }
}
