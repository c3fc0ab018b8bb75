// Stand-in for the crash-reporting library's report, with only the members this code calls.
package unnamed;

public interface Report {
    ReportType getType();
}
