/*
 * Declares a log of timed session events with flush, metadata, byte export and clear.
 */
package unnamed;

import com.google.protobuf.ByteString;

interface SessionLog {
    void logEvent(long eventTime, String event);

    void flush();

    ByteString getMetadata();

    byte[] getBytes();

    void clear();
}
