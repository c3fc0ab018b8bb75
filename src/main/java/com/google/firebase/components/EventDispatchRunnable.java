/*
 * Wraps one handler and one event as a Runnable; EventBus builds one per handler for each
 * published event and passes it to that handler's executor, so run calls the handler on whatever
 * thread the executor uses.
 */
package com.google.firebase.components;

import java.util.Map;
import java.util.concurrent.Executor;

import unnamed.Event;
import unnamed.EventHandler;

/** {@link Runnable} responsible for dispatching event to a handler. */
final class EventDispatchRunnable implements Runnable {
  /**
   * Only the key is used in run; the executor in the entry is carried along but not read here.
   */
  private final Map.Entry<EventHandler<Object>, Executor> handlerEntry;
  private final Event<?> event;

  private EventDispatchRunnable(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
    this.handlerEntry = entry;
    this.event = event;
  }

  /**
   * Captures one handler and event so the handler's executor can deliver the event later.
   */
  public static Runnable create(Map.Entry<EventHandler<Object>, Executor> entry, Event<?> event) {
    return new EventDispatchRunnable(entry, event);
  }

  /**
   * The raw cast lets an Event<?> reach an EventHandler<Object>.
   */
  @Override
  public final void run() {
    ((EventHandler) handlerEntry.getKey()).handleEvent(event);
  }
}
