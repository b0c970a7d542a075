/*
 * Section for the sectioned RecyclerView library that shows an ad header above a list of
 * ActionModel tiles. Each tile gets an icon and a title, and its background cycles through the
 * resources in category_colors, which are read once at construction. Binding the header reloads
 * the native ad only when at least adInterval milliseconds have passed since the last load. Clicks
 * on a tile go to the optional listener with the position given to that bind.
 */
package com.altevo.freeofflinemusic.ui.adapter

import android.content.Context
import android.content.res.TypedArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.ActionModel
import com.sing.karaoke.free.time.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout
import java.util.Date

class ActionPersonalAdapter(
    private val context: Context,
    private val actions: List<ActionModel>?,
    private val listener: ItemClickListener?
) :
    Section(buildAdConfig()) {

    /**
     * Resource ids from category_colors, filled once in init and then used in order by item
     * position.
     */
    private val colors = ArrayList<Int>()
    /**
     * Minimum gap in milliseconds between ad reloads when the header is rebound.
     */
    private val adInterval: Long          = 5000
    /**
     * Starts at 0, so the first header bind always loads an ad.
     */
    private var lastAdTime: Long          = 0

    init {
        val ta: TypedArray = context.resources.obtainTypedArray(R.array.category_colors)

        if (ta != null && ta.length() > 0){
            val length = ta.length()

            for (i in 0 until length){
                // Reads each entry as a resource id. An entry that is not a resource yields -1.
                colors.add(ta.getResourceId(i, -1))
            }
        }

        // Returns the TypedArray to the system. It must not be read after this call.
        ta.recycle()
    }


    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return AdViewHolder(view)
    }


    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderViewHolder(holder)

        val holder = holder as AdViewHolder
        // Wall-clock milliseconds. For example, after a load at 10000, a rebind at 13000 is
        // skipped (3000 < 5000), while a rebind at 15000 loads again.
        val now    = Date().time

        // Refresh the ad banner at most once per interval.
        if (now - lastAdTime >= adInterval){
            lastAdTime = now
            holder.getAdsLayout().visibility = View.VISIBLE
            holder.getAdsLayout().loadWithErrorImage(R.drawable.bg_feature_banner_small,null)
        }
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ViewHolder
        // When actions is null the item stays as it was inflated, with no text, icon or click
        // handler set.
        if(actions != null){
            val action = actions[position]
            holder.getTitle().text = action.title
            holder.getIcon().setImageResource(action.icon)
            // Colors are picked by position modulo the color count. With 4 colors, position 5 uses
            // index 1.
            holder.getBackground().setImageResource(colors[(position % colors.size)])
            holder.getRoot().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onItemClick(view, position)
                }})
        }
    }

    override fun getContentItemsTotal(): Int {
        // The item count is the size of the action list. The !! throws if the list is null.
        return actions!!.size
    }

    /**
     * Holds the native ad view that is inflated from the header layout.
     */
    class AdViewHolder(v: View): RecyclerView.ViewHolder(v){

        fun getAdsLayout(): NativeAdsLayout {
            return adsLayout
        }

        private  val adsLayout:NativeAdsLayout = v.findViewById(R.id.myNativeAdsLayout)
    }

    /**
     * Caches the four child views of a tile, so lookups run only once per inflated view.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun getIcon(): ImageView {
            return icon
        }

        fun getBackground(): ImageView {
            return background
        }

        fun getRoot(): LinearLayout {
            return root
        }

        fun getTitle(): TextView {
            return title
        }

        private val icon: ImageView = itemView.findViewById(R.id.myImageViewIcon)
        private val title: TextView = itemView.findViewById(R.id.myTextViewTitle)
        private val root: LinearLayout = itemView.findViewById(R.id.root)
        private val background: ImageView = itemView.findViewById(R.id.myImageViewBackground)

    }

    companion object{
        /**
         * Sets item_action_personal_dialog as the item layout and item_song_header as the header
         * layout. The header's view holder then expects that layout to contain myNativeAdsLayout.
         */
        private fun buildAdConfig(): SectionParameters {
            val builder = SectionParameters.builder()
            builder.itemResourceId(R.layout.item_action_personal_dialog)
            builder.headerResourceId(R.layout.item_song_header)
            return builder.build()
        }
    }

}
