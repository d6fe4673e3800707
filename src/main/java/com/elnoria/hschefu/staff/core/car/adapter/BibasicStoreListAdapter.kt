/*
 * Fills store rows with the image, name, address and person in charge, then styles each row by the
 * ListType fixed at construction: 0 pending upload, 1 under review, 2 rejected, 3 entered. This
 * status picks the label, the badge background, whether the row can be swiped and which swipe-menu
 * button appears. That button passes the store id and an action, "del" or "change", to the
 * setOnMenuListener lambda. A tap on the card goes to the setOnItemClickListener lambda.
 */
package com.elnoria.hschefu.staff.core.car.adapter

import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cydador.dt_ext.exlib.ui.SwipeMenuLayout
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.store.StoreListBean

/**
 * ListType never changes, so every row takes the same branch in convert. A view styled by one
 * branch is therefore never reused by a row of another branch.
 */
class BibasicStoreListAdapter(var list: List<StoreListBean>, private val ListType: Int, val requestManager: RequestManager) :
        BaseQuickAdapter<StoreListBean, BaseViewHolder>(R.layout.layout_bibasic_storelist, list) {
    val act: AppManager = AppManager.getInstance()

    var listener: ((StoreListBean, Int) -> Unit)? = null

    /**
     * menuListener receives the store id, which may be null, and the action "del" or "change".
     */
    private var menuListener: ((String?, String?) -> Unit)? = null

    fun setOnItemClickListener(listener: (StoreListBean, Int) -> Unit) {
        this.listener = listener
    }

    fun setOnMenuListener(listener: (String?, String?) -> Unit) {
        menuListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: StoreListBean?) {
        helper?.getView<ImageView>(R.id.ima).loadImgUrlThumbnailWithManager(requestManager, item?.imgs)
        helper?.setText(R.id.text_title, item?.name)
        // A null addr or adName shows as "无".
        helper?.setText(R.id.text_id, item?.addr ?: "无")
        helper?.setText(R.id.text_temp, "负责人：${item?.adName ?: "无"}")


        // A ListType outside 0 to 3 matches no branch, so the status views keep what the layout
        // gives them.
        when (ListType) {
            0 -> {
                helper?.setText(R.id.text_type, "待上传")
                helper?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.b_list_upload_light, 0, 0)
                helper?.setBackgroundRes(R.id.to_type, R.drawable.ic_r_tan)

                //左滑删除
                helper?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.setSwipeEnable(true)
                helper?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.let { swipe ->
                    val text = swipe.findViewById<TextView>(R.id.menu_btn)
                    text.setBackgroundResource(R.drawable.b_bg_delcar)
                    text.text = "删除"
                    text.setOnClickListener {
                        if (menuListener != null) {
                            menuListener?.invoke(item?.id, "del")
                        }
                    }
                }
                // A null ismdfy counts as not modified and gets the new label, the same as false.
                if (item?.ismdfy != true) {
                    helper?.setBackgroundRes(R.id.label, R.mipmap.b_ic_new_right)
                } else {
                    helper?.setBackgroundRes(R.id.label, R.mipmap.b_ic_modify_right)
                }
            }
            1 -> {
                helper?.setText(R.id.text_type, "审核中")
                helper?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                helper?.setBackgroundRes(R.id.to_type, R.drawable.ic_r_tan)

                //左滑删除
                helper?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.setSwipeEnable(false)


                helper?.getView<ImageView>(R.id.label)?.visibility = View.GONE

            }
            2 -> {
                helper?.setText(R.id.text_type, "被驳回")
                helper?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                helper?.setBackgroundRes(R.id.to_type, R.drawable.ic_r_tran_red)


                //左滑删除
                helper?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.let {
                    it.findViewById<TextView>(R.id.menu_btn).let {
                        it.setBackgroundResource(R.drawable.b_bg_delcar)
                        it.text = "删除"
                        it.setOnClickListener {
                            if (menuListener != null) {
                                menuListener?.invoke(item?.id, "del")
                            }
                        }
                    }
                }

                helper?.setBackgroundRes(R.id.label, R.mipmap.b_ic_new_right)
            }
            3 -> {
                // Entered rows show the second button, menu_btn2, which reports "change". menu_btn
                // is left as the layout defines it.
                helper?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.let {
                    it.findViewById<TextView>(R.id.menu_btn2).let {
                        it.visibility = View.VISIBLE
                        it.setOnClickListener {
                            if (menuListener != null) {
                                menuListener?.invoke(item?.id, "change")
                            }
                        }
                    }
                }

                helper?.setText(R.id.text_type, "已录入")
                helper?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                helper?.setBackgroundRes(R.id.to_type, R.drawable.ic_r_tan)
                helper?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.setSwipeEnable(true)

            }

        }



        // The click listener sits on the card view rather than the whole item, and adapterPosition
        // is read at click time.
        helper?.getView<CardView>(R.id.cardview)?.setOnClickListener {
            if (listener != null) {
                listener?.invoke(item!!, helper.adapterPosition)
            }
        }

    }

}
