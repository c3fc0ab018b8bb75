// Stand-in for the library's id provider type; IdHolder implements it and it declares nothing.
package unnamed;

public interface IdProvider {
}
