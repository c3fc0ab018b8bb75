package unnamed;

public interface DurationProvider {
  /**
   * This returns the duration, in milliseconds, for the given frame index.
   */
  long getDurationMillis(int frame);
}
