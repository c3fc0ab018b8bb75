/*
 * Lists three cache-handling modes whose effect is decided by whatever code reads them.
 */
package unnamed;

public enum CacheMode {
    USE_CACHE,
    SKIP_CACHE_LOOKUP,
    IGNORE_CACHE_EXPIRATION
}
