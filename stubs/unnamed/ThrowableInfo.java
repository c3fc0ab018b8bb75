// Stand-in for the crash-reporting library's trimmed throwable data, with only the fields this code reads.
package unnamed;

public final class ThrowableInfo {
    public final String name;
    public final String message;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    public ThrowableInfo(String name, String message, StackTraceElement[] stackTrace, ThrowableInfo cause) {
        this.name = name;
        this.message = message;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }
}
