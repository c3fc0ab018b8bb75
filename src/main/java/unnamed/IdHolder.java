/*
 * Keeps an int id, set once at construction, in a final field.
 */
package unnamed;

public class IdHolder implements IdProvider {
    private final int id;

    public IdHolder(int id) {
        this.id = id;
    }
}
