/*
 * Shows store cards, each with a name, an address, a person-in-charge label and a Glide thumbnail.
 * A tap on a card passes that card's StoreListBean and position to the optional listener.
 * onCreateViewHolder caches the parent's context in act, and bindHolder needs it for Glide.
 * RecyclerView creates a holder before binding it, so act is set by the time any bind runs.
 */
package com.elnoria.hschefu.staff.core.transfer

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.store.StoreListBean

class StoreTranserAdapter(list: ArrayList<StoreListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: ArrayList<StoreListBean> = list
    /**
     * Stays null until one is set; until then a tap does nothing.
     */
    var listener: ((StoreListBean,Int) -> Unit)? = null
    private var act: Context? = null

    fun setOnItemClickListener(listener: (StoreListBean,Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this class's own ViewHolder is bound; any other holder is left untouched.
        when(holder) {
            is ViewHolder -> bindHolder(holder, position)
            else -> {
            }
        }
    }

    private fun bindHolder(holder: ViewHolder, position: Int) {
        holder.cardview.setOnClickListener {
            // Uses the position captured when the row was bound and reads list at click time.
            listener?.invoke(list[position], position)
        }
        holder.text_title.text = list[position].name
        holder.text_id.text = list[position].addr
        // The label text is joined directly to adName.
        holder.text_temp.text = "负责人：" + list[position].adName

        // act is non-null here because onCreateViewHolder sets it before any holder is bound.
        holder.ima.loadImgUrlThumbnailWithManager(Glide.with(act!!),list[position].imgs)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the first parent's context is kept and reused for every later row.
        if (act == null) {
            act = parent.context
        }
        val view = LayoutInflater.from(act).inflate(R.layout.item_store_transer_select, parent, false)
        return ViewHolder(view)
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var rootView: View = rootView
        var text_title = rootView.findViewById<View>(R.id.text_title) as TextView
        var text_id: TextView = rootView.findViewById<View>(R.id.text_id) as TextView
        var text_temp: TextView = rootView.findViewById<View>(R.id.text_temp) as TextView
        var ima: ImageView = rootView.findViewById<View>(R.id.ima) as ImageView
        var cardview: CardView = rootView.findViewById<View>(R.id.cardview) as CardView
    }
}
