// Stand-in for the crash-reporting library's log source, with only the members this code calls.
package unnamed;

import com.google.protobuf.ByteString;

public interface LogSource {
    ByteString getLogBytes();

    void clearLog();
}
