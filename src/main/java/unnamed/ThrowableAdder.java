/*
 * Abstract strategy for attaching one throwable to another as suppressed.
 */
package unnamed;

abstract class ThrowableAdder {
    private static final Throwable[] EMPTY_THROWABLES = new Throwable[0];

    public abstract void addSuppressed(Throwable main, Throwable e);
}
