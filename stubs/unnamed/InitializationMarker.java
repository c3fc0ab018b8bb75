// Stand-in for the crash-reporting library's initialization marker file, with only the members this code calls.
package unnamed;

public interface InitializationMarker {
    void create();

    boolean remove();
}
