package com.altevo.freeofflinemusic.uilib

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.data.model.Tag
import com.altevo.freeofflinemusic.ui.screen.category.adapter.CategoryAdapter
import com.sing.karaoke.free.time.R
import com.squareup.picasso.PicassoProvider
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The trend keyword grid: one cell per tag under an (empty) ad header; a tap reports the tag. */
@RunWith(RobolectricTestRunner::class)
class LibraryTabCategoryGridTest {
    @Test
    fun tagCellsShowTheTitleAndReportTheTappedTag() {
        // the manifest's provider gives Picasso its context
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.buildActivity(Activity::class.java).setup().use { controller ->
            val activity = controller.get()
            val tags = listOf("pop" to "Pop", "rock" to "Rock").map { (key, title) -> Tag().apply { this.key = key; this.title = title } }
            val clicks = ArrayList<Pair<String, String>>()
            val adapter = SectionedRecyclerViewAdapter()
            adapter.addSection(CategoryAdapter(activity, R.layout.item_category_header_empty_layout, null, tags,
                object : CategoryAdapter.OnCategoryClickListener {
                    override fun onCategoryClick(title: String, id: String) { clicks.add(title to id) }
                }))
            val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
            assertEquals(3, adapter.itemCount)
            // position 0 is the header; the tags follow
            val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(2))
            adapter.onBindViewHolder(holder, 2)
            assertEquals("Rock", holder.itemView.findViewById<TextView>(R.id.myTextViewTitle).text.toString())
            holder.itemView.performClick()
            assertEquals(listOf("Rock" to "rock"), clicks)
        }
    }
}
