/*
 * Holds seven int resource identifiers as compile-time constants, each one greater than the last;
 * callers get these values inlined.
 */
package unnamed;

public final class ResourceIds {
    public static final int resourceId1 = 2131558514;
    public static final int resourceId2 = 2131558515;
    public static final int resourceId3 = 2131558516;
    public static final int resourceId4 = 2131558517;
    public static final int resourceId5 = 2131558518;
    public static final int resourceId6 = 2131558519;
    public static final int resourceId7 = 2131558520;
}
