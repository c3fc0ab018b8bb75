package unnamed;

/**
 * Simple interface for recording key-value pairs.
 */
public interface KeyValueRecorder {
    /**
     * How repeated keys are handled is up to each implementation.
     */
    void record(String key, String value);
}
