/*
 * Binds each StoreListBean to a read-only store row through BaseQuickAdapter, which calls convert
 * once per item and holder. Swiping and the hidden type tag and icon are turned off, the image is
 * loaded through the supplied Glide RequestManager, and a tap on the card passes that row's bean
 * to the listener set with setOnItemClickListener.
 */
package com.elnoria.hschefu.staff.core.sendcar.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cydador.dt_ext.exlib.commons.logger.DtLogger
import com.cydador.dt_ext.exlib.commons.logger.LoggerPrinter
import com.cydador.dt_ext.exlib.ui.SwipeMenuLayout
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.store.StoreListBean

class BibasicStoreChooiceListAdapter(var list: List<StoreListBean>, val requestManager: RequestManager) : BaseQuickAdapter<StoreListBean, BaseViewHolder>(R.layout.layout_bibasic_storelist, list), DtLogger {
    /**
     * While this is null, taps on the card do nothing.
     */
    var listener: ((StoreListBean) -> Unit)? = null
    val act = AppManager.getInstance()

    fun setOnItemClickListener(listener: (StoreListBean) -> Unit) {
        this.listener = listener
    }


    override fun convert(helper: BaseViewHolder?, bean: StoreListBean?) {
        LoggerPrinter.log(Log.INFO, null, "${bean?.toString()}==============")
        helper?.setVisible(R.id.to_type, false)
        // Uses the caller's RequestManager, so image loads follow the lifecycle of whatever owns
        // that manager.
        helper?.getView<ImageView>(R.id.ima).loadImgUrlThumbnailWithManager(requestManager, bean?.imgs)
        helper?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.setSwipeEnable(false)
        helper?.setText(R.id.text_title, bean?.name)
        helper?.setText(R.id.text_id, bean?.addr.toString())
        helper?.setText(R.id.text_temp, "负责人：${bean?.adName ?: null}")
        helper?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        helper?.getView<View>(R.id.cardview)?.setOnClickListener {
            listener?.invoke(bean!!)
        }
    }

}
