// Stand-in for the library's base listener type; only the type is used here.
package unnamed;

public interface BaseListener {
}
