/*
 * Shows image slots for an order. Each ArchiveImageBean is either empty or carries a local image
 * or a remote path, and its isUpdate code decides which overlays show. onCreateViewHolder stores
 * the parent's Context, which onBindViewHolder then passes to Glide, so a holder must be created
 * before it is bound. Two callbacks leave the adapter: the delete button reports the bean and
 * position through listener, and the tryOther button in the failure zone reports them through
 * tryOtherListener.
 */
package com.elnoria.hschefu.staff.core.business.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.order.ArchiveImageBean

class OrderPlaceImageAdapter(var list: ArrayList<ArchiveImageBean>) : RecyclerView.Adapter<OrderPlaceImageAdapter.ViewHolder>() {
    private var context: Context? = null
    var listener: ((ArchiveImageBean, Int) -> Unit)? = null
    /**
     * Set only through addTryOtherListener; only beans with isUpdate 500 get a tryOther click
     * handler that calls it.
     */
    private var tryOtherListener: ((ArchiveImageBean, Int) -> Unit)? = null

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Overwritten on every holder creation, so Glide uses the Context of the latest parent.
        context = parent.context
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_pull_img, parent, false))
    }

    fun setOnItemClickListener(listener: (ArchiveImageBean, Int) -> Unit) {
        this.listener = listener
    }

    fun addTryOtherListener(tryOtherListener: (ArchiveImageBean, Int) -> Unit) {
        this.tryOtherListener = tryOtherListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both title views are hidden for every item, whatever the layout sets.
        holder.t.visibility = View.GONE
        val bean = list[position]
        holder.title.visibility = View.GONE

        // An item with neither localImg nor path is an empty slot: the image is cleared and the
        // overlays and delete button are hidden.
        if (bean.localImg == null && bean.path == null) {
            holder.shadow.visibility = View.GONE
            holder.failedZone.visibility = View.GONE
            holder.showImg.setImageBitmap(null)
        } else {
            // A local image wins; path is loaded only when localImg is null.
            if (bean.localImg != null) {
                holder.showImg.let { it.loadLocalImaWithManager(Glide.with(context!!), bean.localImg) }
            } else {
                holder.showImg.let { it.loadImgUrlWithManager(Glide.with(context!!), bean.path) }
            }

//            上传 失败
            if (bean.isUpdate == 500) {
                // Holders are reused, so each branch sets both shadow and failedZone. Code 500
                // shows failedZone without tryAgain, 0 shows only shadow, and any other code hides
                // both.
                holder.failedZone.visibility = View.VISIBLE
                holder.tryAgain.visibility = View.GONE
                holder.tryOther.setOnClickListener {
                    tryOtherListener?.invoke(bean, position)
                }
                holder.shadow.visibility = View.GONE
            } else if (bean.isUpdate == 0) {
//            上传中
                holder.shadow.visibility = View.VISIBLE
                holder.failedZone.visibility = View.GONE
            } else {
                holder.shadow.visibility = View.GONE
                holder.failedZone.visibility = View.GONE
            }
        }
        if (bean.localImg == null && bean.path == null) {
            holder.del.visibility = View.GONE
        } else {
            holder.del.visibility = View.VISIBLE
            // The shadow and failure views are hidden before the listener runs, so the slot drops
            // them even if the listener leaves the list unchanged.
            holder.del.setOnClickListener {
                holder.shadow.visibility = View.GONE
                holder.failedZone.visibility = View.GONE
                listener?.invoke(bean, position)
            }
        }
    }

    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var showImg: ImageView = rootView.findViewById<View>(R.id.showImg) as ImageView
        var del = rootView.findViewById<ImageView>(R.id.del)
        var shadow = rootView.findViewById<FrameLayout>(R.id.shadow_Fl)
        var failedZone = rootView.findViewById<LinearLayout>(R.id.failedZone)
        var tryAgain = rootView.findViewById<TextView>(R.id.tryAgain)
        var tryOther = rootView.findViewById<TextView>(R.id.tryOther)
        var title: TextView = rootView.findViewById<View>(R.id.title_t) as TextView
        var t = rootView.findViewById<TextView>(com.ellezo.sign.R.id.title)
    }
}
