/*
 * Stand-in for EasyAdapter's ViewHolder (com.lxj.easyadapter, not served): a RecyclerView holder
 * of one item view.
 */
package com.lxj.easyadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
