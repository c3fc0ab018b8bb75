// Stand-in for Fabric's short-named logger access (f), with only the members this code calls.
package io.fabric.sdk.android;

public final class f {
    public static Logger e() {
        return Fabric.getLogger();
    }
}
