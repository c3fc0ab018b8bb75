// Stand-in for the crash-reporting library's handler of Java commands, with only the members this code calls.
package unnamed;

public interface JavaCommandHandler extends CommandDispatcher {
}
