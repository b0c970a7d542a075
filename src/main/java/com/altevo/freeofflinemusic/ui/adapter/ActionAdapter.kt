/*
 * BaseAdapter for a ListView-style list that shows one row per ActionModel, with its icon and
 * title. A tap on a row's root layout is reported to the optional listener together with the row
 * position. Rows are recycled: a new view is inflated only when convertView is null, and its
 * ViewHolder is kept in the view's tag for later reuse.
 */
package com.altevo.freeofflinemusic.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.altevo.freeofflinemusic.callback.view.ItemClickListener
import com.altevo.freeofflinemusic.data.model.ActionModel
import com.sing.karaoke.free.time.R

class ActionAdapter(
    private val context: Context,
    private val actions: List<ActionModel>,
    private val listener: ItemClickListener?
) :
    BaseAdapter() {
    /**
     * Created in init from the given context, and used for every row inflation.
     */
    private val inflater: LayoutInflater
    override fun getCount(): Int {
        return actions.size
    }

    override fun getItem(i: Int): Any {
        return actions[i]
    }

    override fun getItemId(i: Int): Long {
        // The row id is simply its position, so ids are not stable if the list changes.
        return i.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            // Inflated with no parent, so the row layout's own layout_ parameters are not resolved
            // against the list.
            view = inflater.inflate(R.layout.item_action_dialog, null)
            holder = ViewHolder(view)
            view.tag = holder
        }
        else {
            view = convertView
            // A recycled view is assumed to carry the ViewHolder that this adapter set in its tag.
            holder = convertView.tag as ViewHolder
        }







        holder.getTitle().text = actions[position].title
        holder.getIcon().setImageResource(actions[position].icon)



        // A new listener is set on every bind so that a recycled row reports its current position
        // and not the one it had before. With a null listener, taps do nothing.
        holder.getRoot().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
               listener?.onItemClick(view,position)
        }})
        return view
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Caches the three child views, so findViewById runs once per inflated row and not on every
     * bind.
     */
    private class ViewHolder(view: View) {

        fun getIcon(): ImageView {
            return icon
        }

        fun getRoot(): LinearLayout {
            return root
        }

        fun getTitle(): TextView {
            return title
        }

        private val icon: ImageView = view.findViewById(R.id.myImageViewIcon)
        private val title: TextView = view.findViewById(R.id.myTextViewTitle)
        private val root: LinearLayout = view.findViewById(R.id.root)
    }

}
