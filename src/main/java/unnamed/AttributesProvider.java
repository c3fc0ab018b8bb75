/*
 * Exposes a map of crash keys to their string attribute values.
 */
package unnamed;

import java.util.Map;

public interface AttributesProvider {

    Map<CrashKeys.CrashKey, String> getAttributes();
}
