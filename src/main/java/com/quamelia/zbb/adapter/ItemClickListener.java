/*
 * Receives a clicked row's entity and its data index, not its adapter position.
 */
package com.quamelia.zbb.adapter;

public interface ItemClickListener<E> {

    void onItemClick(E entity, int position);

}
