// Stand-in for Firebase's type that publishes events, with only the member that m and q.a implement.
package unnamed;

public interface Subscriber {
    void a(Event<?> event);
}
