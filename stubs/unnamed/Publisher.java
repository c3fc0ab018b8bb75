// Stand-in for Firebase's Publisher type, with only the member that EventBus and RestrictedPublisher implement.
package unnamed;

public interface Publisher {
    void publish(Event<?> event);
}
