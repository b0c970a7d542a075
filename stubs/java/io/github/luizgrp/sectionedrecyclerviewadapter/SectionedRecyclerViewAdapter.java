// Stand-in for SectionedRecyclerViewAdapter 3.x (the library is not served): a RecyclerView adapter over
// a list of sections, view type = the section's base (VIEW_TYPE_QTY more for each section added, never
// reused, so holders recycled from removed sections never reach another one) + item type.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPE_QTY = 6;

    private final List<Section> sections = new ArrayList<>();
    private final List<Integer> bases = new ArrayList<>();
    private int viewTypeCount = 0;

    public String addSection(Section section) {
        sections.add(section);
        bases.add(viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
        return UUID.randomUUID().toString();
    }

    public void removeAllSections() { sections.clear(); bases.clear(); }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections) count += s.getSectionItemsTotal();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            int end = start + s.getSectionItemsTotal();
            if (position < end) {
                boolean header = s.hasHeader() && position == start;
                return bases.get(i) + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED);
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    public int getSectionItemViewType(int position) { return getItemViewType(position) % VIEW_TYPE_QTY; }

    public Section getSectionForPosition(int position) { return sections.get(bases.indexOf(getItemViewType(position) / VIEW_TYPE_QTY * VIEW_TYPE_QTY)); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section s = sections.get(bases.indexOf(viewType / VIEW_TYPE_QTY * VIEW_TYPE_QTY));
        boolean header = viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? s.headerResourceId : s.itemResourceId, parent, false);
        return header ? s.getHeaderViewHolder(view) : s.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section s : sections) {
            int end = start + s.getSectionItemsTotal();
            if (position < end) {
                if (s.hasHeader() && position == start) s.onBindHeaderViewHolder(holder);
                else s.onBindItemViewHolder(holder, position - start - (s.hasHeader() ? 1 : 0));
                return;
            }
            start = end;
        }
    }
}
