// Stand-in for the crash-reporting library's task queue; only the type is used here.
package unnamed;

public interface TaskQueue {
}
