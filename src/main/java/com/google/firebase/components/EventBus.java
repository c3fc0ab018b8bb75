/*
 * Routes published events to handlers by event type. subscribe records each handler, per type,
 * with the executor it must run on; publish looks up the handlers for the event's type and posts
 * one EventDispatchRunnable per handler to that handler's executor. Until
 * enablePublishingAndFlushPending is called, publish only queues, so components can subscribe
 * first and miss no early events; after it the queue is gone for good and every publish dispatches
 * at once.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import unnamed.Event;
import unnamed.EventHandler;
import unnamed.Publisher;
import unnamed.Subscriber;

/** Dispatches events to subscribed listeners. */
class EventBus implements Subscriber, Publisher {
  /**
   * Executor used by the two-argument subscribe.
   */
  private final Executor defaultExecutor;

  /**
   * The outer map is guarded by the instance lock; the inner per-type maps are concurrent so
   * publish can read them after leaving the lock.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();

  /**
   * Stays non-null until enablePublishingAndFlushPending() first runs. While it is non-null, published events are queued instead
   * of dispatched.
   */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  EventBus(Executor executor) {
    this.defaultExecutor = executor;
  }

  /**
   * Get subscriber handlers for event.
   *
   * @param event event for which handlers should be returned.
   * @return handlers registered for given event.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    Map<EventHandler<Object>, Executor> handlers =
        handlerMap.get(event.getType());

    // A type with no subscribers yields an empty set, so publishing it dispatches nothing.
    if (handlers == null) {
      return Collections.emptySet();
    }
    // A live view rather than a snapshot: a handler subscribed while publish iterates may or may
    // not receive that event.
    return handlers.entrySet();
  }

  public void publish(Event<?> event) {
    // A null event fails here, before anything is queued.
    com.google.android.gms.common.internal.Preconditions.checkNotNull(event);

    synchronized (this) {
      // Events are queued until the pending ones have been dispatched.
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    // Dispatch happens outside the lock, and each handler runs on its own executor. The
    // ConcurrentHashMap entry set can be iterated while subscribe adds handlers.
    for (Map.Entry<EventHandler<Object>, Executor> handlerEntry : getHandlers(event)) {
      handlerEntry.getValue().execute(EventDispatchRunnable.create(handlerEntry, event));
    }
  }

  @Override
  public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
    com.google.android.gms.common.internal.Preconditions.checkNotNull(type);
    com.google.android.gms.common.internal.Preconditions.checkNotNull(handler);
    com.google.android.gms.common.internal.Preconditions.checkNotNull(executor);
    // Handlers are stored as EventHandler<Object>; this holds up because publish only hands a
    // handler events whose getType() is the class it was subscribed under.
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }

    // Subscribing the same handler again for a type replaces its earlier executor.
    handlerMap.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    // Delegates with defaultExecutor, so the handler runs wherever that executor runs tasks.
    subscribe(type, defaultExecutor, handler);
  }

  /** Dispatches all enqueued events. */
  final void enablePublishingAndFlushPending() {
    Queue<Event<?>> pending = null;
    synchronized (this) {
      // Setting pendingEvents to null before draining means events published during the drain dispatch at
      // once, possibly ahead of older queued ones.
      if (pendingEvents != null) {
        pending = pendingEvents;
        pendingEvents = null;
      }
    }

    // Queued events are republished in queue order; since pendingEvents is now null, each goes
    // straight to dispatch. A second call finds null and does nothing.
    if (pending != null) {
      for (Event<?> event : pending) {
        publish(event);
      }
    }
  }
}
