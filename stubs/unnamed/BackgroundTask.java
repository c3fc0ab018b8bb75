// Stand-in for the crash-reporting library's background task base, with only the members this code overrides.
package unnamed;

public abstract class BackgroundTask implements Runnable {
    /** Runs execute(); subclasses override one of the two. */
    @Override
    public void run() {
        execute();
    }

    public void execute() {
    }
}
