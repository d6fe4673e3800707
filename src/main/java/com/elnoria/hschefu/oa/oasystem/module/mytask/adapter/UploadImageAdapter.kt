/*
 * Shows a grid of images being uploaded, followed by one extra "add image" tile at the end. Each
 * image comes from a server path or a local file and has an overlay for its upload state. The
 * adapter reports three kinds of action through callbacks: add, delete and retry. `context` is
 * taken from the parent in `onCreateViewHolder`, which RecyclerView always calls before any bind,
 * so the `context!!` calls in binding rely on that order. Holders are recycled between the add
 * tile and image items, so every bind resets visibility and click listeners.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils

class UploadImageAdapter : RecyclerView.Adapter<UploadImageAdapter.ViewHolder>() {

    /**
     * Source of the image items; the adapter shows one more row than this list holds.
     */
    var list: ArrayList<UploadImageBean> = arrayListOf()
    var context: Context? = null

    /**
     * Shared by two actions: the add tile calls it with a null bean, and delete calls it with the
     * removed bean, so callers tell the two apart by checking for null.
     */
    var listener: ((Int, UploadImageBean?) -> Unit)? = null
    fun setClickListener(listener: (Int, UploadImageBean?) -> Unit) {
        this.listener = listener
    }

    /**
     * Called only from the retry button of an item whose upload failed.
     */
    private var againListener: ((Int, UploadImageBean?) -> Unit)? = null
    fun setAgainListener(listener: (Int, UploadImageBean?) -> Unit) {
        this.againListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The extra last item is the "add image" button
        if (position == list.size) {
            holder.uploadText?.visibility = View.VISIBLE
            holder.image?.scaleType = ImageView.ScaleType.CENTER
            Glide.with(context!!).load(R.mipmap.cemara_img).into(holder.image)
            holder.rootView?.setOnClickListener {
                listener?.invoke(position, null)
            }
            holder.successImg?.visibility = View.GONE
            holder.deleteImg?.visibility = View.GONE
            // A recycled holder may have shown an image before, so its delete handler is cleared
            // here.
            holder.deleteImg?.setOnClickListener(null)
            holder.uploadingZone?.visibility = View.GONE
            holder.failedZone?.visibility = View.GONE
        } else {
            holder.uploadText?.visibility = View.GONE
            holder.image?.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.deleteImg?.visibility = View.VISIBLE
            // A non-null `img` means a server copy exists, so the success mark is shown and the
            // URL is checked first. Otherwise the local file is loaded.
            if (list[position].img != null) {
                holder.successImg?.visibility = View.VISIBLE
                Glide.with(context!!).load(StringUtils.checkImgUrl(list[position].img)).into(holder.image)
            } else {
                holder.successImg?.visibility = View.GONE
                Glide.with(context!!).load(list[position].localImg).into(holder.image)
            }
            // Clears any add-tile handler left on a recycled holder.
            holder.rootView?.setOnClickListener(null)
            holder.deleteImg?.setOnClickListener {
                // The list shrinks before the listener runs. For example, deleting position 1 of 3
                // passes 1 and the removed bean, and the item count drops from 4 to 3.
                val bean = list.removeAt(position)
                notifyDataSetChanged()
                listener?.invoke(position, bean)
            }
            // Upload state: 0 uploading, 200 done, 500 failed
            when (list[position].isUpdate) {
                0 -> {
                    holder.failedZone?.visibility = View.GONE
                    holder.uploadingZone?.visibility = View.VISIBLE
                    holder.tryAgain?.setOnClickListener(null)
                }
                200 -> {
                    holder.failedZone?.visibility = View.GONE
                    holder.uploadingZone?.visibility = View.GONE
                    holder.tryAgain?.setOnClickListener(null)
                }
                500 -> {
                    holder.failedZone?.visibility = View.VISIBLE
                    holder.uploadingZone?.visibility = View.GONE
                    holder.tryAgain?.setOnClickListener {
                        // The bean is read at click time from the bound position.
                        againListener?.invoke(position, list[position])
                    }
                }
            }

        }
    }

    override fun getItemCount(): Int {
        // An empty list still yields 1, the add tile alone.
        return list.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The first parent's context is kept and reused for every later holder.
        if (context == null) {
            context = parent.context
        }
        return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false)
        )
    }

    /**
     * Looks up the child views once per holder, so binding can reuse them.
     */
    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var image = rootView.findViewById<ImageView>(R.id.image)
        var successImg = rootView.findViewById<ImageView>(R.id.success_img)
        var uploadText = rootView.findViewById<TextView>(R.id.upload_text)
        var deleteImg = rootView.findViewById<ImageView>(R.id.delete_button)

        var failedZone = rootView.findViewById<View>(R.id.failed_zone)
        var tryAgain = rootView.findViewById<TextView>(R.id.try_again)
        var uploadingZone = rootView.findViewById<View>(R.id.uploading_zone)
    }
}
