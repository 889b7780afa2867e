/*
 * Wraps a Runnable and runs it only when it is non-null, so a null task becomes a no-op.
 */
package com.pelvavik.plugin;

public final class NullSafeRunnable implements Runnable {

    public final Runnable runnable;

    public NullSafeRunnable(final Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
