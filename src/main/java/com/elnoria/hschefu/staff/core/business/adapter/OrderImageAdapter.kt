/*
 * Shows archive images in a list, one row per bean, with a title from fileTypeStr and the picture
 * loaded by Glide from the bean's path. The first parent's Context is kept in onCreateViewHolder
 * and reused for every Glide request in onBindViewHolder, so a holder must be created before any
 * bind. A click on an image passes that bean and its position to the listener, if one is set.
 */
package com.elnoria.hschefu.staff.core.business.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.order.ArchiveImageBean

class OrderImageAdapter(var list: ArrayList<ArchiveImageBean>) : RecyclerView.Adapter<OrderImageAdapter.ViewHolder>() {
    var context: Context? = null
    var listener: ((ArchiveImageBean, Int) -> Unit)? = null

    override fun getItemCount() = list.size

    /**
     * Replaces any earlier listener; with none set, image clicks do nothing.
     */
    fun setOnItemClickListener(listener: (ArchiveImageBean, Int) -> Unit) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.image_title?.text = list[position].fileTypeStr()
        holder.image?.let { it.loadImgUrlWithManager(Glide.with(context!!), list[position].path) }
        holder.image?.setOnClickListener {
            // The click reads the list at the position captured when this row was bound.
            listener?.invoke(list[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_image, parent, false))
    }


    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var image: ImageView = rootView.findViewById<View>(R.id.image) as ImageView
        /**
         * The title id comes from com.ellezo.sign.R. item_order_image must contain a view with that
         * id, or the cast throws when the holder is created.
         */
        var image_title: TextView = rootView.findViewById<View>(com.ellezo.sign.R.id.title) as TextView
    }
}
