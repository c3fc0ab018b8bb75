// Stand-in for the crash-reporting library's report types, with only the constants this code uses.
package unnamed;

public enum ReportType {
    JAVA,
    NATIVE
}
