// Stand-in for Firebase's event handler, with only the members this code calls.
package unnamed;

public interface EventHandler<T> {
    void handleEvent(Event<T> event);
}
