package unnamed;

public interface DurationProvider {
  /**
   * This returns the duration, in milliseconds, for the given retry number.
   */
  long getDurationMillis(int retries);
}
