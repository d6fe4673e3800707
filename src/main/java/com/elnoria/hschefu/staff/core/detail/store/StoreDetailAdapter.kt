/*
 * Supplies the card views for a TurnCardListView from a list of store records, choosing one of
 * four layouts by ListType. getView keeps one view per position in a SparseArray and reuses it. It
 * rebinds the view through onBindViewHolder on every call and hides position 0, an extra empty
 * slot that getCount adds. onBindViewHolder shifts the position by one to reach the list. It fills
 * the shared fields, then type-specific text and click handlers that forward to whatever
 * onTurnClickListener is held in listener.
 */
package com.elnoria.hschefu.staff.core.detail.store

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.widget.TurnCardListView

@Deprecated("不再使用了")
class StoreDetailAdapter (
        var list: List<StoreListBean>, private val ListType: Int, private val requestManager: RequestManager
) : TurnCardListView.TurnAdapter{
    //定义视图上下文
    var context: Context? = null
    /**
     * If this is left null, every click handler set in onBindViewHolder does nothing, because each
     * call goes through listener?.
     */
    var listener: onTurnClickListener? = null

    /**
     * Holds views keyed by adapter position; entries are only added or overwritten here, so each
     * position is inflated once and then reused.
     */
    private var views = SparseArray<View>()

    override fun getView(position: Int, parent: ViewGroup?): View {
        var result = views.get(position)
        // Any ListType outside 0 to 3 falls back to layout 3, but onBindViewHolder has no matching
        // branch for it, so only the shared title, address and image get bound.
        val resId =
            when (ListType) {
                0 -> R.layout.layout_store_detail_frg_item_0
                1 -> R.layout.layout_store_detail_frg_item_1
                2 -> R.layout.layout_store_detail_frg_item_2
                3 -> R.layout.layout_store_detail_frg_item_3
                else -> R.layout.layout_store_detail_frg_item_3
            }
        val holder: BaseViewHolder

        // The holder is stored in the view's tag on first inflation, which is what makes the cast
        // in the else branch hold for every cached view.
        if (result == null) {
            result = LayoutInflater.from(parent?.context).inflate(resId, parent, false)
            holder = BaseViewHolder(result).also { result.tag = it }
        } else {
            holder = result.tag as BaseViewHolder
        }

        // Binding runs even for cached views, so text and click handlers always reflect the
        // current contents of list.
        onBindViewHolder(holder,position)
        views.put(position, result)

        //第一个默认占位
        if(position == 0){
            result.visibility = View.INVISIBLE
        }

        Log.e("turn", "getView====$position===$result==${result.top}")
        return result
    }

    override fun getCount(): Int {
        // One extra slot for the placeholder at position 0, so an empty list still reports a count
        // of 1.
        return list.size + 1
    }

    fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
        // Position 0 is the placeholder and gets no data; other positions map to list index
        // position - 1, so position 3 shows list[2].
        if(position<=0)return
        val data = list[position -1]
        holder?.getView<ImageView>(R.id.ima).loadImgUrlThumbnailWithManager(requestManager,data.imgs)
        holder?.setText(R.id.text_title,data.name)
        holder?.setText(R.id.text_id,data.addr)
        holder?.getView<TextView>(R.id.text_title)?.setOnClickListener {
            // Listener callbacks receive the adapter position, not the list index.
            listener?.toMoveView(position)
        }
        when (ListType) {
            0 -> {
                holder?.getView<View>(R.id.toNew)?.setOnClickListener {
                    listener?.toEdit(data, position)
                }
                holder?.getView<View>(R.id.toChange)?.setOnClickListener {
                    listener?.upload(data, position)
                }

                // A null field shows as 无, and only an isHc value of exactly "Y" shows 是.
                val msg =
                    "是否有实体店：" + (if (data.isHc == "Y") "是" else "否") + '\n' +
                    "所在市场：${data.marketName ?: "无"}" + '\n' +
                    "联系人：${data.adName ?: "无"}-${data.adPost ?: "无"}" + '\n' +
                    "联系电话：${data.adMobile ?: "无"}" + '\n' +
                    "备注：${data.remark ?: "无"}"
                holder?.setText(com.tellalix.estages.R.id.content,msg)

                // A null ismdfy counts as not modified and gets the new-item label.
                if (data.ismdfy != true) {
                    holder?.setBackgroundRes(R.id.label,R.mipmap.b_ic_new_right)
                } else {
                    holder?.setBackgroundRes(R.id.label,R.mipmap.b_ic_modify_right)
                }
            }

            1 -> {
                // Only a store_ot longer than 15 characters is trusted; its first 10 characters
                // are kept, otherwise the fixed error text is shown.
                val date: String? = if (data.store_ot != null && data.store_ot.length > 15) data.store_ot?.substring(0, 10) else "错误时间"
                val msg =
                        "是否有实体店：" + (if (data.isHc == "Y") "是" else "否") + '\n' +
                        "所在市场：${data.marketName ?: "无"}" + '\n' +
                        "联系人：${data.adName ?: "无"}-${data.adPost ?: "无"}" + '\n' +
                        "联系电话：${data.adMobile ?: "无"}" + '\n' +
                        "提交时间：${date ?: "无"}" + '\n' +
                        "备注：${data.remark ?: "无"}"
                holder?.setText(com.tellalix.estages.R.id.content,msg)

                holder?.setText(R.id.text_check_name, "审核员：${data.store_auditor ?: "无"}")
            }

            2 -> {
                if (data?.ismdfy != true) {
                    holder?.setBackgroundRes(R.id.label,R.mipmap.b_ic_new_right)
                } else {
                    holder?.setBackgroundRes(R.id.label,R.mipmap.b_ic_modify_right)
                }
                val date: String? = if (data.store_ot != null && data.store_ot.length > 15) data.store_ot?.substring(0, 10) else "错误时间"
                val msg =
                        "是否有实体店：" + (if (data.isHc == "Y") "是" else "否") + '\n' +
                        "所在市场：${data.marketName ?: "无"}" + '\n' +
                        "联系人：${data.adName ?: "无"}-${data.adPost ?: "无"}" + '\n' +
                        "联系电话：${data.adMobile ?: "无"}" + '\n' +
                        "驳回时间：${date ?: "无"}"
                holder?.setText(com.tellalix.estages.R.id.content,msg)

                holder?.setText(2131886920, "备注：${data.remark ?: "无"}")

                holder?.setText(R.id.text_check_name, "审核员：${data.store_auditor ?: "无"}")

                holder?.setText(R.id.check_failure, "驳回理由：${data.store_audit ?: "无"}")

                holder?.getView<View>(R.id.modify)?.setOnClickListener {
                    listener?.toEdit(data, position)
                }
            }

            3 -> {
                // For a value laid out as year-month-day, characters 5 to 9 are month and day. The
                // dash between them becomes 月 and 日 is appended.
                val date: String = if (data.store_ot != null && data.store_ot.length > 15) data.store_ot?.substring(5, 10)?.replace("-", "月") + "日" else "错误时间"
                val msg =
                        "是否有实体店：" + (if (data.isHc == "Y") "是" else "否") + '\n' +
                        "所在市场：${data.marketName ?: "无"}" + '\n' +
                        "联系人：${data.adName ?: "无"}-${data.adPost ?: "无"}" + '\n' +
                        "联系电话：${data.adMobile ?: "无"}" + '\n' +
                        "录入时间：${date}" + '\n' +
                        "备注：${data.remark ?: "无"}"
                holder?.setText(com.tellalix.estages.R.id.content,msg)

                holder?.setText(R.id.text_check_name, "审核员：${data.store_auditor ?: "无"}")

                holder?.getView<View>(R.id.updateLog)?.setOnClickListener {
                    listener?.updateLog(data, position)
                }
                holder?.getView<View>(R.id.look_car)?.setOnClickListener {
                    listener?.lookCar(data, position)
                }
                holder?.getView<View>(R.id.img_to_edit)?.setOnClickListener {
                    listener?.toEdit(data, position)
                }
            }

        }
    }

    /**
     * Callbacks from card clicks; each position argument is the adapter position, offset by one
     * from the list index.
     */
    interface onTurnClickListener {
        fun toMoveView(position: Int)
        fun toEdit(bean: StoreListBean, position: Int)
        fun upload(bean: StoreListBean, position: Int)
        fun updateLog(bean: StoreListBean, position: Int)
        fun lookCar(bean: StoreListBean, position: Int)
        fun toChange(bean: StoreListBean, position: Int)
    }
}
