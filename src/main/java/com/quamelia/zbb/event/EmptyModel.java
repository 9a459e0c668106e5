/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.quamelia.zbb.event;

public final class EmptyModel {
}
