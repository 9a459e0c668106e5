/*
 * Immutable holder of a single int count value.
 */
package com.quamelia.zbb.event;

public final class Count {
    public final int value;

    public Count(int value) {
        this.value = value;
    }
}
