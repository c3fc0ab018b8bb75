// Stand-in for Firebase's Provider interface, with only the members this code calls.
package unnamed;

public interface Provider<T> {
    T get();
}
