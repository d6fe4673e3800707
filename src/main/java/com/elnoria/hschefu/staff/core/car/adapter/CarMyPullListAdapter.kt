/*
 * Binds each car in a staff member's list to a swipeable row layout, showing the car's image,
 * name, number and status, plus badges for inspection, appraisal and audit. convert fills every
 * row from one CarListBean. It calls the private helpers to set the audit text, the check icons
 * and the approval image. Row clicks and delete-button clicks go to the callbacks stored by the
 * two setter methods. The preLayout field is shared by every row's swipe listener, so opening one
 * row closes the row opened before it.
 */
package com.elnoria.hschefu.staff.core.car.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.widget.SwipeLayout
import com.scwang.smartrefresh.layout.util.DensityUtil
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

/**
 * Uses R.layout.item_swipe for every row; list is passed to the base adapter as its data.
 */
class CarMyPullListAdapter(
    var list: List<CarListBean>,
    val requestManager: RequestManager
) : BaseQuickAdapter<CarListBean,BaseViewHolder>(R.layout.item_swipe,list), AnkoLogger {

    /**
     * Called with the clicked car and a flag that is false only when car_stat is "X" or "D".
     */
    var listener : ((CarListBean,Boolean)->Unit)? = null
    /**
     * Called with the car and the holder's adapter position when its delete view is tapped.
     */
    private var delectListener : ((CarListBean,Int)->Unit)? = null

    fun setOnItemClickListener(listener : (CarListBean,Boolean)->Unit){
        this.listener = listener
    }

    fun setOnDelectListener( listener : (CarListBean,Int)->Unit){
        this.delectListener = listener
    }

    /**
     * Source of the resources that the drawable helpers load icons from.
     */
    val act = AppManager.getInstance()
    /**
     * The most recently opened swipe row, or null before any row has opened.
     */
    var preLayout: SwipeLayout? = null

    override fun convert(holder: BaseViewHolder?, data: CarListBean?) {
        // Logs before the null check, so a null item is logged as "null==============" and then
        // skipped.
        info { data.toString() + "==============" }
        data ?: return

        holder?.getView<ImageView>(R.id.ima).loadImgUrlThumbnailWithManager(requestManager, data.car_img?.img)

        holder?.setText(R.id.text_title,data.car_detail_name)
        holder?.setText(R.id.text_id, "车辆编号:" + data.car_sn)
        holder?.getView<RelativeLayout>(R.id.layoutview)?.setOnClickListener {
            listener?.invoke(data,!(data.car_stat == "X" || data.car_stat == "D"))
        }

        holder?.getView<SwipeLayout>(R.id.swipelayout)?.onSwipeChangeListener = object : SwipeLayout.OnSwipeChangeListener{

            override fun onOpen(layout: SwipeLayout) {
                // Remembered here so the next row that starts to open can close this one.
                preLayout = layout
            }

            override fun onClose(layout: SwipeLayout) {
            }

            override fun onStartOpen(layout: SwipeLayout) {
                // Closes the previously opened row as soon as a swipe begins, so opening a row
                // first closes the one opened before.
                if (preLayout != null)
                    preLayout?.close()
            }

            override fun onStartClose(layout: SwipeLayout) {
            }

            override fun onSwiping(layout: SwipeLayout) {

            }

        }

        holder?.getView<TextView>(R.id.delete)?.setOnClickListener {
            // Reads adapterPosition at click time rather than at bind time, so the position stays
            // current after items are added or removed above it.
            delectListener?.invoke(data,holder.adapterPosition)
        }


        //根据状态来完成界面
        if (data.car_stat == "D") {
            // Views are recycled, so every branch sets the background, layout_back and stat_t.
            // car_stat "D" or "T" wins over car_shelf_audit. A car with stat "T" and shelf audit
            // "F" shows the "申请\n下架" label.
            holder?.itemView?.setBackgroundResource(R.color.transparent_f)
            holder?.setVisible(R.id.layout_back,false)
            holder?.setVisible(R.id.stat_t,true)
            holder?.setText(R.id.stat_t,"已下架")
        } else if (data.car_stat == "T"){
            holder?.itemView?.setBackgroundResource(android.R.color.background_light)
            holder?.setVisible(R.id.layout_back,false)
            holder?.setVisible(R.id.stat_t,true)
            holder?.setText(R.id.stat_t,"申请\n下架")
        }else if (data.car_shelf_audit == "F"){
            holder?.setVisible(R.id.stat_t,true)
            holder?.setText(R.id.stat_t,"下架\n失败")
            holder?.itemView?.setBackgroundResource(android.R.color.background_light)
            holder?.setVisible(R.id.layout_back,true)
        } else {
            holder?.itemView?.setBackgroundResource(android.R.color.background_light)
            holder?.setVisible(R.id.layout_back,true)
            holder?.setVisible(R.id.stat_t,false)
        }

        //是否检测
        holder?.setText(R.id.ok_1, "检测")
        if (data.car_detector == null) {
            // With no detector, the inspection badge and its divider are hidden. Otherwise the
            // icon shows as checked only when car_level is non-null.
            holder?.setVisible(R.id.ok_1,false)
            holder?.setVisible(R.id.line_1,false)
        } else {
            holder?.setVisible(R.id.ok_1,true)
            holder?.setVisible(R.id.line_1,true)
            changeDrawable(holder?.getView(R.id.ok_1)!!, data.car_level != null)
        }

        //是否评估
        holder?.setText(R.id.ok_2, "评估")
        if(data.car_appraiser == null) {
            holder?.setVisible(R.id.ok_2,false)
            holder?.setVisible(R.id.line_2,false)
        } else {
            holder?.setVisible(R.id.ok_2,true)
            holder?.setVisible(R.id.line_2,true)
            // The appraisal counts as done only when a price is present and not the string "0".
            // For example, "0" shows the unchecked icon.
            changeDrawable(holder?.getView(R.id.ok_2)!!, data.car_appraise_price != null &&  data.car_appraise_price != "0")
        }

        //是否审核
         holder?.setText(R.id.ok_3, "审核")
         // Overwrites the "审核" text set just above whenever car_audit or car_stat matches a known
         // case.
         changeTextAndDrable(holder?.getView(R.id.ok_3)!!,data)
         // Shows the is_examine image only for approved cars (car_audit "Y").
         chageLayout(holder, data.car_audit == "Y", R.mipmap.is_examine)


    }

    /**
     * car_audit "Y" means approved, "F" or "N" means rejected. Otherwise car_stat "X" or "B" means
     * under review, each with its own icon. Any other state clears the icon and keeps the caller's
     * text.
     */
    private fun changeTextAndDrable(textView : TextView, data : CarListBean){

        if (data.car_audit == "Y") {
            textView.text = "审核通过"
            var drawable = act.resources?.getDrawable(R.mipmap.car_list_check_t)
            drawable?.setBounds(0, 0, DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F))
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        } else if (data.car_audit == "F" || data.car_audit == "N") {
            textView.text = "审核不通过"
            var drawable = act.resources?.getDrawable(R.mipmap.top_ic_error)
            drawable?.setBounds(0, 0, DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F))
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        } else {
            if (data.car_stat == "X") {
                textView.text = "审核中"
                var drawable = act.resources?.getDrawable(R.mipmap.car_list_check_f)
                drawable?.setBounds(0, 0, DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F))
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            } else if (data.car_stat == "B") {
                textView.text = "审核中"
                var drawable = act.resources?.getDrawable(R.mipmap.car_list_check_t)
                drawable?.setBounds(0, 0, DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F))
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            } else {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        }




    }

    /**
     * Shows imageint as the background of is_ok when the flag is true, otherwise removes the view
     * from layout with GONE.
     */
    private fun chageLayout(holder: BaseViewHolder?, boolean: Boolean, imageint: Int) {
        val ima = holder?.getView<ImageView>(R.id.is_ok)
        if (boolean) {
            ima?.setBackgroundResource(imageint)
            ima?.visibility = View.VISIBLE
        } else {
            ima?.visibility = View.GONE
        }
    }

    /**
     * Picks car_list_check_t when the flag is true and car_list_check_f otherwise, placed at the
     * text's start side.
     */
    private fun changeDrawable(textView : TextView, boolean : Boolean){
        if (boolean){
            var drawable = act.resources?.getDrawable(R.mipmap.car_list_check_t)
            drawable?.setBounds(0, 0, DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F))
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        } else {
            var drawable = act.resources?.getDrawable(R.mipmap.car_list_check_f)
            drawable?.setBounds(0, 0, DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F))
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }
    }


}
