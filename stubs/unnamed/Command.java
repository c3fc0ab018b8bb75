// Stand-in for the crash-reporting library's command, with only the members this code uses.
package unnamed;

public final class Command {
    public final Report payload;

    public Command(Report payload) {
        this.payload = payload;
    }
}
