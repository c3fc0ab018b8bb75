// Stand-in for the library's report-to-map conversion, keyed by JsonReportWriter's field names.
package unnamed;

import java.util.HashMap;

final class ReportDataMap extends HashMap<String, Object> {
    ReportDataMap(JsonReportWriter writer) {
        put("count", writer.count);
        put("extras", writer.extras);
        put("forced", writer.forced);
        put("limit", writer.limit);
        put("level", writer.level);
        put("timestamp", writer.timestamp);
        put("duration", writer.duration);
    }
}
