/*
 * Callback for a tap on a RecyclerView item, passing the adapter, the tapped view and its
 * position.
 */
package com.welmedor.medininapp.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnitemClickLIstener {

    void onItemClick(RecyclerView.Adapter adapter, View view, int position);

}
