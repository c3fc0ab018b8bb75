/*
 * Callback interface that receives a Report object to handle.
 */
package unnamed;

public interface ResultHandler {
    void handle(Report report);
}
