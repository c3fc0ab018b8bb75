// Stand-in for Fabric's task priority enum, with only the constants this code uses.
package io.fabric.sdk.android.services.concurrency;

public enum Priority {
    IMMEDIATE
}
