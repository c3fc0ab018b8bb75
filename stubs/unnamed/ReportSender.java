// Stand-in for the library's report sender, with only the members this code implements.
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;

public interface ReportSender {
    interface ReportStreamWriter {
        void write(FileOutputStream fileOutputStream) throws IOException;
    }
}
