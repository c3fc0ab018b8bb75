package unnamed;

public class GrowingDelay implements DurationProvider {
    private final long baseDelay;
    private final int multiplier;

    public GrowingDelay(long baseDelay, int multiplier) {
        this.baseDelay = baseDelay;
        this.multiplier = multiplier;
    }

    @Override
    public long getDurationMillis(int i) {
        // Delay is base times multiplier to the power i. For example, 100, 2 and 3 give 800.
        return (long) (((double) baseDelay) * Math.pow((double) multiplier, (double) i));
    }
}
