/*
 * Classifies how an app was installed into four types, each with a numeric code that both getId()
 * and toString() expose, so APP_STORE prints as "4".
 */
package unnamed;

public enum InstallerType {

    DEVELOPER(1),
    USER_SIDELOAD(2),
    TEST_DISTRIBUTION(3),
    APP_STORE(4);

    private final int code;

    InstallerType(int code) {this.code = code;}

    /**
     * One specific installer name maps to TEST_DISTRIBUTION, any other non-null name to APP_STORE
     * and null to DEVELOPER; USER_SIDELOAD is never returned here.
     */
    public static InstallerType fromInstaller(String installer) {
        if ("io.crash.air".equals(installer)) {
            return TEST_DISTRIBUTION;
        } else if (installer != null) {
            return APP_STORE;
        } else {
            return DEVELOPER;
        }
    }

    public int getId() {
        return code;
    }

    @Override
    public String toString() {
        return Integer.toString(code);
    }
}
