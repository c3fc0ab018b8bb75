// Stand-in for Firebase's Publisher type, with only the members that m overrides.
package unnamed;

import java.util.concurrent.Executor;

public interface Publisher {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);
}
