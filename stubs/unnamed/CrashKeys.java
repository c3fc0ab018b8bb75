// Stand-in for the crash-reporting library's crash keys, with only the members this code uses.
package unnamed;

public final class CrashKeys {
    public static final class CrashKey {
        public final int id;

        public CrashKey(int id) {
            this.id = id;
        }
    }
}
