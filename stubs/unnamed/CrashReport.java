// Stand-in for the crash-reporting library's file-backed report, with only the members this code implements.
package unnamed;

import java.io.File;
import java.util.Map;

public interface CrashReport extends Report {
    Map<String, String> getCustomAttributes();

    String getFileName();

    File getFile();

    File[] getFiles();

    String getIdentifier();

    void remove();
}
