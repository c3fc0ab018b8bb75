// Stand-in for Fabric's entry point, with only the members this code calls.
package io.fabric.sdk.android;

public final class Fabric {
    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }
}
