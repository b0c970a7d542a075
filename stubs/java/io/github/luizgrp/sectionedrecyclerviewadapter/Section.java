// Stand-in for SectionedRecyclerViewAdapter 3.x Section (the library is not served): an optional header
// followed by the section's items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final Integer itemResourceId;
    final Integer headerResourceId;

    public Section(SectionParameters params) {
        itemResourceId = params.itemResourceId;
        headerResourceId = params.headerResourceId;
    }

    public boolean hasHeader() { return headerResourceId != null; }

    public abstract int getContentItemsTotal();

    public final int getSectionItemsTotal() { return getContentItemsTotal() + (hasHeader() ? 1 : 0); }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getHeaderViewHolder() if you set headerResourceId");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {}
}
