// Stand-in for the crash-reporting library's default report attributes; the library's values are not known here.
package unnamed;

import java.util.Collections;
import java.util.Map;

final class DefaultAttributes {
    static final Map<String, String> DEFAULTS = Collections.emptyMap();
}
