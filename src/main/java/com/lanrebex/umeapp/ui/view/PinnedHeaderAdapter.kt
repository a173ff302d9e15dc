package com.lanrebex.umeapp.ui.view

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows may be section headers. In a list decorated with
 * PinnedHeaderItemDecoration, the last header at or above the first visible row stays drawn at
 * the top.
 */
abstract class PinnedHeaderAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract fun isPinnedHeader(position: Int): Boolean
}
