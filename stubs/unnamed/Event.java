// Stand-in for Firebase's published event, with only the members this code calls.
package unnamed;

public interface Event<T> {
    Class<T> getType();
}
