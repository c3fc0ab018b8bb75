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
class m implements Subscriber, Publisher {
  private final Executor c;

  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a = new HashMap<>();

  /**
   * Stays non-null until a() first runs. While it is non-null, published events are queued instead
   * of dispatched.
   */
  @GuardedBy("this")
  private Queue<Event<?>> b = new ArrayDeque<>();

  m(Executor executor) {
    this.c = executor;
  }

  /**
   * Get subscriber handlers for event.
   *
   * @param event event for which handlers should be returned.
   * @return handlers registered for given event.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> b(Event<?> event) {
    Map<EventHandler<Object>, Executor> handlers =
        a.get(event.getType());

    // A type with no subscribers yields an empty set, so publishing it dispatches nothing.
    if (handlers == null) {
      return Collections.emptySet();
    }
    return handlers.entrySet();
  }

  public void a(Event<?> event) {
    com.google.android.gms.common.internal.q.a(event);

    synchronized (this) {
      // Events are queued until the pending ones have been dispatched.
      if (b != null) {
        b.add(event);
        return;
      }
    }

    // Dispatch happens outside the lock, and each handler runs on its own executor. The
    // ConcurrentHashMap entry set can be iterated while subscribe adds handlers.
    for (Map.Entry<EventHandler<Object>, Executor> handlerEntry : b(event)) {
      handlerEntry.getValue().execute(n.a(handlerEntry, event));
    }
  }

  @Override
  public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
    com.google.android.gms.common.internal.q.a(type);
    com.google.android.gms.common.internal.q.a(handler);
    com.google.android.gms.common.internal.q.a(executor);
    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }

    // Subscribing the same handler again for a type replaces its earlier executor.
    a.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, c, handler);
  }

  /** Dispatches all enqueued events. */
  final void a() {
    Queue<Event<?>> pending = null;
    synchronized (this) {
      // Setting b to null before draining means events published during the drain dispatch at
      // once, possibly ahead of older queued ones.
      if (b != null) {
        pending = b;
        b = null;
      }
    }

    if (pending != null) {
      for (Event<?> event : pending) {
        a(event);
      }
    }
  }
}
