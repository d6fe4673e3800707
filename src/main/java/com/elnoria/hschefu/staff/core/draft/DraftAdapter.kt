/*
 * Binds each DraftBean to a draft row, choosing the icon by its type and filling the number, owner
 * and title fields. Taps are passed to the listener stored by setOnItemClickListener, and the
 * draggable base class lets the owning screen turn on swiping.
 */
package com.elnoria.hschefu.staff.core.draft

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.DraftBean
import com.elnoria.hschefu.staff.utils.TimeUtils

class DraftAdapter(dataList: List<DraftBean>) : BaseItemDraggableAdapter<DraftBean, BaseViewHolder>(R.layout.layout_draft_item, dataList) {

    override fun convert(holder: BaseViewHolder?, data: DraftBean?) {
        // A null item binds nothing.
        data ?: return
        if (data.type == "S") {
            holder?.setImageResource(R.id.ima, R.mipmap.msg_put)
        } else {
            holder?.setImageResource(R.id.ima, R.mipmap.msg_check)
        }
        // The number field shows pullID after conversion by TimeUtils.changeTime.
        holder?.setText(R.id.num, TimeUtils.changeTime(data.pullID.toString()))
        holder?.setText(R.id.tv_huozhu, data.ownerName)
        holder?.setText(R.id.title, data.name)
        // The click handler is set again on each bind so it captures the draft now bound; if no
        // listener is set, taps do nothing.
        holder?.itemView?.setOnClickListener {
            listener?.invoke(data)
        }
    }

    var listener: ((DraftBean) -> Unit)? = null
    fun setOnItemClickListener(listener: (DraftBean) -> Unit) {
        this.listener = listener
    }
}
