package unnamed;

public class GrowingDelay implements DurationProvider {
    private final long baseDelay;
    private final int multiplier;

    public GrowingDelay(long baseDelay, int multiplier) {
        this.baseDelay = baseDelay;
        this.multiplier = multiplier;
    }

    @Override
    public long getDurationMillis(int retries) {
        // Delay is base times multiplier to the power retries. For example, 100, 2 and 3 give 800.
        return (long) (baseDelay * Math.pow(multiplier, retries));
    }
}
