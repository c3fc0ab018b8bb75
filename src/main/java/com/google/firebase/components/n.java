package com.google.firebase.components;

import java.util.Map;
import java.util.concurrent.Executor;

import unnamed.Event;
import unnamed.EventHandler;

/** {@link Runnable} responsible for dispatching event to a handler. */
final class n implements Runnable {
  private final Map.Entry<EventHandler<Object>, Executor> a;
  private final Event<?> b;

  private n(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
    this.a = entry;
    this.b = event;
  }

  /**
   * Captures one handler and event so the handler's executor can deliver the event later.
   */
  public static Runnable a(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
    return new n(entry, event);
  }

  /**
   * The raw cast lets an Event<?> reach an EventHandler<Object>.
   */
  @Override
  public final void run() {
    ((EventHandler) a.getKey()).handleEvent(b);
  }
}
