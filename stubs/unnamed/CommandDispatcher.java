// Stand-in for the crash-reporting library's command dispatcher, with only the members this code overrides.
package unnamed;

public interface CommandDispatcher {
    boolean dispatch(Command command);
}
