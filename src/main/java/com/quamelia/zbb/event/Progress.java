/*
 * Immutable holder of a single int progress value.
 */
package com.quamelia.zbb.event;

public final class Progress {
    public final int value;

    public Progress(int value) {
        this.value = value;
    }
}
