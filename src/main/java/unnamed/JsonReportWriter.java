/*
 * Holds report counters, timing, a forced flag, extras and a level, and writes them as one JSON
 * object. write builds a ReportDataMap from this writer, wraps it in a JSONObject and writes that
 * object's string form as bytes to the given stream.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

class JsonReportWriter implements ReportSender.ReportStreamWriter
{
    final int count;
    final Map extras;
    final boolean forced;
    final int limit;
    final int level;
    final ReportSender owner;
    final long timestamp;
    final long duration;
                                
    JsonReportWriter(ReportSender owner, int count, int limit, long timestamp, long duration, boolean forced,  Map extras, int level) {
        this.owner = owner;
        this.count = count;
        this.limit = limit;
        this.timestamp = timestamp;
        this.duration = duration;
        this.forced = forced;
        this.extras = extras;
        this.level = level;
    }

    @Override
    public void write(FileOutputStream fileOutputStream) throws IOException {
        fileOutputStream.write(new JSONObject(new ReportDataMap(this)).toString().getBytes());
    }
}
