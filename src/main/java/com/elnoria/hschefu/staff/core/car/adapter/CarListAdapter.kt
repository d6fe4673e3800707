/*
 * Binds CarListBean records into rows of the layout_carlist list through BaseQuickAdapter. convert
 * first fills the thumbnail, the title and the car number that every row shares. It then picks one
 * of four status layouts by the list-type string given at construction. Each layout uses the
 * TextViews ok_1 to ok_3 as status labels with a small start icon, and the ImageView is_ok as a
 * corner badge, all set by the private helpers below. A row click goes to the one listener set
 * through setOnItemClickListener, and icons are loaded from the resources of AppManager.instance.
 */
package com.elnoria.hschefu.staff.core.car.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.scwang.smartrefresh.layout.util.DensityUtil
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

/**车辆列表
 * */
@Deprecated("一期的") class CarListAdapter(var list: List<CarListBean>, ListType: String, val requestManager: RequestManager) : BaseQuickAdapter<CarListBean,
        BaseViewHolder>(R.layout.layout_carlist, list), AnkoLogger {
    //路由列表类型
    private val ListType = ListType

    /**
     * Only its resources are read, to load status icons; every helper uses a safe call on them, so
     * null resources attaches a null drawable and clears the icon.
     */
    val act=AppManager.instance
    /**
     * Holds a single callback: a later setOnItemClickListener call replaces the earlier one, and
     * with none set a row click does nothing.
     */
    var listener: ((CarListBean, Boolean) -> Unit)? = null
    fun setOnItemClickListener(listener: (CarListBean, Boolean) -> Unit) {
        this.listener = listener
    }

    /**
     * Runs on every row bind. A list type matching no branch below leaves ok_1 to ok_3, the
     * divider lines and is_ok untouched, so they keep whatever the row's previous bind set.
     */
    override fun convert(helper: BaseViewHolder?, item: CarListBean?) {
        info { "${item?.toString()}==============" }
        val imageView = helper?.getView<ImageView>(R.id.ima)

        imageView.loadImgUrlThumbnailWithManager(requestManager, item?.car_img?.img)
        helper?.setText(R.id.text_title, item?.car_detail_name)
        helper?.setText(R.id.text_id, "车辆编号:${item?.car_sn}")

        helper?.itemView?.setOnClickListener {
            listener?.run {
                // The flag is false only for car_stat "X" or "D"; a null car_stat, or for example
                // "S", gives true.
                this(item!!, item?.car_stat != "X" && item?.car_stat != "D")
            }
        }
        //itemView状态
        changeBg(helper?.itemView!!, item!!)

        when(ListType){
            //我的车辆
            "我的车辆" ->{
                helper.setText(R.id.ok_1,"检测")
                // ok_1 and its divider line_1 appear only when a detector is assigned; the icon is
                // then check_t once car_level is set, else check_f.
                if (item?.car_detector == null) {
                    helper.setVisible(R.id.ok_1, false)
                    helper.setVisible(R.id.line_1, false)
                } else {
                    helper.setVisible(R.id.ok_1, true)
                    helper.setVisible(R.id.line_1, true)

                    changeDrawable(helper.getView<TextView>(R.id.ok_1), item?.car_level != null)

                }
                helper.setText(R.id.ok_2,"评估")
                // ok_2 and line_2 appear only with an appraiser; an appraise price of "0" counts
                // as not appraised, so it gets check_f just like a null price.
                if (item?.car_appraiser == null) {
                    helper.setVisible(R.id.ok_2, false)
                    helper.setVisible(R.id.line_2, false)
                } else {
                    helper.setVisible(R.id.ok_2, true)
                    helper.setVisible(R.id.line_2, true)

                    changeDrawable(helper.getView<TextView>(R.id.ok_2), item?.car_appraise_price != null && item?.car_appraise_price != "0")

                }
                // This default label stays only when car_audit is not Y, N or F and car_stat is
                // not X or B. In that case the drawable cleared here also stays clear.
                helper.setText(R.id.ok_3,"审核")
                helper.getView<TextView>(R.id.ok_3).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                changeTextAndDrable(helper.getView<TextView>(R.id.ok_3), item)

                // The is_examine badge needs car_audit to be exactly "Y", the same case in which
                // changeTextAndDrable writes "审核通过".
                if (item?.car_audit=="Y"){
                    chageLayout(helper, true,R.mipmap.is_examine)

                }else{
                    chageLayout(helper, false,R.mipmap.is_examine)

                }

            }
            //车辆评估
            "车辆评估" ->{
                helper.setText(R.id.ok_1,"评估")

                changeDrawable(helper.getView<TextView>(R.id.ok_1), item?.car_appraise_price != null && item?.car_appraise_price != "0")

                // Only ok_1 is used here; ok_2, ok_3 and both dividers are hidden so the row shows
                // a single status.
                helper.setVisible(R.id.ok_2, false)
                helper.setVisible(R.id.line_1, false)
                helper.setVisible(R.id.ok_3, false)
                helper.setVisible(R.id.line_2, false)

                //1期 只判断车辆评估的数据
                if (item?.car_stat != "X") {
                    // Any car_stat other than "X", including null, shows the is_ass badge.
                    chageLayout(helper, true,R.mipmap.is_ass)

                } else {
                    chageLayout(helper, false,R.mipmap.is_ass)
                }
            }
            //车辆检测
            "车辆检测"->{
                helper.setText(R.id.ok_1,"检测")
                changeDrawable(helper.getView<TextView>(R.id.ok_1), item?.car_level != null)

                helper.setVisible(R.id.ok_2, false)
                helper.setVisible(R.id.line_1, false)
                helper.setVisible(R.id.ok_3, false)
                helper.setVisible(R.id.line_2, false)

                if (item?.car_stat != "X") {
                    chageLayout(helper, true,R.mipmap.is_check)

                } else {
                    chageLayout(helper, false,R.mipmap.is_check)
                }
            }
            "我要卖的车" -> {
                helper.setText(R.id.ok_1,"已订车")
                // ok_1 turns check_t once car_saler is set; its visibility is not set in this
                // branch.
                changeDrawable(helper.getView<TextView>(R.id.ok_1),(item?.car_saler != null))


                helper.setText(R.id.ok_2,"归档审核中")

                // Archive status is decided by changeArchiveTextAndDrable, which overwrites the "归档审核中"
                // text set just above.
                changeArchiveTextAndDrable(helper.getView<TextView>(R.id.ok_2),item!!)

                // Only ok_3 and line_2 are hidden; line_1 keeps whatever state the layout or an
                // earlier bind gave it.
                helper.setVisible(R.id.ok_3, false)
                helper.setVisible(R.id.line_2, false)

                // The is_sale badge shows only for car_stat "S", the same case that
                // changeArchiveTextAndDrable labels "归档审核通过".
                chageLayout(helper, item.car_stat=="S",R.mipmap.is_sale)

            }

        }
    }

    /**
     * Takes the first matching test: car_audit "Y", then car_audit "N" or "F", then car_stat "X",
     * then car_stat "B". So car_audit "N" with car_stat "X" reads "审核不通过". "X" and "B" share the
     * text and differ only in icon, check_f versus check_t. When nothing matches, text and icon
     * are left as they were.
     */
    private fun changeTextAndDrable(helper: TextView, item: CarListBean){
        if (item?.car_audit=="Y"){
            helper.text="审核通过"

            var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.car_list_check_t)
            drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
            helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)

        }else if (item?.car_audit=="N"||item?.car_audit=="F"){
            helper.text="审核不通过"

            var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.top_ic_error)
            drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
            helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)


        }else if (item?.car_stat=="X"){
            //如果在X 并且不是F N 就显示状态
            helper.text="审核中"
            var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.car_list_check_f)
            drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
            helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)
        }else if (item?.car_stat=="B"){
            helper.text="审核中"
            var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.car_list_check_t)
            drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
            helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)
        }
    }

    /**
     * Tests car_stat before car_audit, so car_stat "S" gives "归档审核通过" even when car_audit is "N".
     * The final else catches every other case with check_f, so the label is always rewritten.
     */
    private fun changeArchiveTextAndDrable(helper: TextView, item: CarListBean){
            if (item?.car_stat=="S"){
                helper.text="归档审核通过"
                var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.car_list_check_t)
                drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
                helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)

            }else if (item?.car_stat=="F"){
                helper.text="归档审核中"
                var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.car_list_check_t)
                drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
                helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)
            }else if (item?.car_audit=="N"||item?.car_audit=="F"){
                helper.text="归档审核失败"

                var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.top_ic_error)
                drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
                helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)


            } else{
                helper.text="归档审核"

                var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.car_list_check_f)
                drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
                helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)


            }
    }


    /**设置是否显示小图标
     * */
    private fun chageLayout(helper: BaseViewHolder?, IsOk:Boolean,imgID: Int){
        // The image is set as the background, not the source. Hiding uses View.GONE, which takes
        // the badge out of layout and leaves the old background in place but unseen.
        var imageView = helper?.getView<ImageView>(R.id.is_ok)
        if (IsOk){
            imageView?.setBackgroundResource(imgID)
            imageView?.visibility=View.VISIBLE
        }else{
            imageView?.visibility=View.GONE
        }
    }


    /**
     * 切换item背景颜色
     * */
    private fun changeBg(layout: View, stat: CarListBean) {
        // Only the "我要卖的车" list changes row colour: is_mine false gives transparent_f, while true
        // or null keeps background_light like every other list type.
        if (ListType!="我要卖的车"){
            layout.setBackgroundResource(android.R.color.background_light)

        }else {
            if (stat.is_mine==null||stat.is_mine == true) {
                layout.setBackgroundResource(android.R.color.background_light)
            } else {
                layout.setBackgroundResource(R.color.transparent_f)
            }
        }
    }

    /**
     * Maps a yes/no state to check_t for true or check_f for false as the start-side icon; the
     * status helpers above reuse the same two icons.
     */
    private fun changeDrawable(helper: TextView, showIco: Boolean){
        if (showIco){
            var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.car_list_check_t)
            drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
            helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)

        }else{
            var drawableLeft: Drawable? =act.resources?.getDrawable(R.mipmap.car_list_check_f)
            drawableLeft?.setBounds(0, 0, DensityUtil.dp2px(10f), DensityUtil.dp2px(10f))
            helper.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,null,null,null)
        }
    }

}
