// Stand-in for the crash-reporting library's handler of native commands, with only the members this code calls.
package unnamed;

public interface NativeCommandHandler extends CommandDispatcher {
}
