/*
 * Serves as a weak map key that matches throwables by identity rather than equals(). It caches the
 * identity hash so that hashCode stays stable after the referent is collected.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ThrowableKey extends WeakReference<Throwable> {
    private final int identityHash;

    public ThrowableKey(Throwable throwable, ReferenceQueue<Throwable> referenceQueue) {
        super(throwable, referenceQueue);
        if (throwable == null) {
            // The null check comes after super() because a constructor must call super() first.
            throw new NullPointerException("The referent cannot be null");
        }
        identityHash = System.identityHashCode(throwable);
    }

    @Override
    public final boolean equals(Object o) {
        // The exact class test excludes subclasses, and the identity test after it lets a cleared
        // key still equal itself, which the cache relies on when removing it.
        if (o == null || o.getClass() != ThrowableKey.class) {
            return false;
        }
        if (this == o) {
            return true;
        }
        final ThrowableKey that = (ThrowableKey) o;
        // same identity hash and same referent
        return identityHash == that.identityHash && this.get() == that.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
