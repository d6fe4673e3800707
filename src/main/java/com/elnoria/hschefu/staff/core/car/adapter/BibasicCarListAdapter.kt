/*
 * Binds each row of a car list to one shared row layout, drawing server-side car records and
 * locally saved drafts differently. convert checks the item's runtime type. For CarListBean, the
 * constructor's listType picks one of four row states, which set the status text, badge, date
 * caption and whether the swipe menu is enabled. For CarSaveBean it draws a fixed pending-upload
 * row. Card taps go to the item listener with the row position; swipe-menu buttons go to the menu
 * listener with an id and an action string. Images load through the RequestManager passed in.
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
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.car.CarSaveBean
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.TimeUtils
import org.jetbrains.anko.backgroundResource

/**
 * The list is cast unchecked to List<Any> to satisfy the base class, so it may mix CarListBean and
 * CarSaveBean items; an item of any other type gets only the card click listener.
 */
class BibasicCarListAdapter(var list: List<*>,
                            private val listType: Int,
                            val requestManager: RequestManager,
                            private val menuType: String? = null
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.layout_bibasic_carlist, list as List<Any>) {
    /**
     * Set before or after binding; it is read only when a card is clicked, so a late assignment
     * still takes effect.
     */
    var listener: ((Any, Int) -> Unit)? = null
    fun setOnItemClickListener(listener: (Any, Int) -> Unit) {
        this.listener = listener
    }
    /**
     * Stays null until setOnMenuListener is called, and each menu click uses a safe call, so taps
     * before then do nothing.
     */
    private var menuListener: ((String, String) -> Unit)? = null
    // 参数：车辆 id、操作（del / change）
    fun setOnMenuListener(listener: (String, String) -> Unit) {
        this.menuListener = listener
    }

    val act: AppManager = AppManager.instance

    /**
     * Holders are recycled, so every branch sets to_type, to_upload and is_ok visibility itself
     * rather than relying on layout defaults.
     */
    override fun convert(b: BaseViewHolder?, d: Any?) {
        when(d) {
            is CarListBean -> {
                val ima = b?.getView<ImageView>(R.id.ima)
                ima.loadImgUrlThumbnailWithManager(requestManager, d.car_img?.img)
                b?.setText(R.id.text_title, d.car_detail_name)
                // Type 4 reads the release time and the other types read car_ot. Either string
                // must exceed 15 characters; characters 5 to 9 of a "yyyy-MM-dd HH:mm:ss" value
                // are "MM-dd", which becomes "MM月dd" followed by "日".
                val dateTime = if(listType == 4) {
                    if(d.car_release_time != null && d.car_release_time!!.length > 15)
                        "${d.car_release_time?.substring(5, 10)?.replace("-", "月")}日"
                    else "错误时间"
                } else {
                    if(d.car_ot != null && d.car_ot!!.length > 15)
                        "${d.car_ot?.substring(5, 10)?.replace("-", "月")}日"
                    else "错误时间"
                }
                when(listType) {
                    1 -> {
                        // 审核中
                        b?.setText(R.id.text_type, "审核中")
                        // Clears any upload icon left on this view by a recycled CarSaveBean row,
                        // which sets a top drawable.
                        b?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                        b?.setBackgroundRes(R.id.to_type, R.drawable.ic_r_tan)
                        b?.setVisible(R.id.to_type, true)
                        b?.setText(R.id.text_id, "$dateTime 提交审核")
                        b?.setVisible(R.id.to_upload, false)
                        b?.setVisible(R.id.is_ok, false)
                        b?.setVisible(R.id.menu_btn2, false)

                        // Swipe is disabled for this state, so the menu buttons cannot be reached.
                        b?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.setSwipeEnable(false)
                        if(d.car_stat == "B") b?.setBackgroundRes(R.id.label, R.mipmap.b_ic_new)
                        else if(d.car_stat == "C") b?.setBackgroundRes(R.id.label, R.mipmap.b_ic_modify)
                        else b?.setBackgroundRes(R.id.label, 0)
                    }
                    2 -> {
                        // 被驳回
                        b?.setText(R.id.text_type, "被驳回")
                        b?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                        b?.setBackgroundRes(R.id.to_type, R.drawable.ic_r_tran_red)
                        b?.setVisible(R.id.to_type, true)
                        b?.setText(R.id.text_id, "$dateTime 被驳回")
                        b?.setVisible(R.id.to_upload, false)
                        b?.setVisible(R.id.is_ok, false)
                        b?.setVisible(R.id.menu_btn2, false)

                        // The first menu button is restyled per state because the same view serves
                        // as delete in type 2 and as the other action in type 3.
                        val menuDel = b?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.let {
                            it.findViewById<View>(R.id.menu_btn) as TextView
                        }
                        menuDel?.backgroundResource = R.drawable.b_bg_delcar
                        menuDel?.text = "删除"
                        menuDel?.setOnClickListener {
                            menuListener?.invoke(d.car_id, "del")
                        }
                        b?.setBackgroundRes(R.id.label, R.mipmap.b_ic_new)
                    }
                    3 -> {
                        // 已录入已上架
                        b?.setText(R.id.text_type, "已录入")
                        b?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)

                        b?.setVisible(R.id.to_type, false)
                        b?.setVisible(R.id.to_upload, false)
                        b?.setText(R.id.text_id, "$dateTime 上架")
                        b?.setVisible(R.id.is_ok, true)
                        // Swipe is re-enabled explicitly because a recycled holder may come from a
                        // type 1 or type 4 row that disabled it.
                        b?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.setSwipeEnable(true)
                        val menuUnder = b?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.let {
                            it.findViewById<View>(R.id.menu_btn) as TextView
                        }
                        menuUnder?.backgroundResource = R.drawable.b_bg_undercarriage
                        menuUnder?.text = "下架"
                        menuUnder?.setOnClickListener {
                            // This button also reports the "del" action, paired with car_id.
                            menuListener?.invoke(d.car_id, "del")
                        }
                        // The second menu button is shown and wired to the "change" action only
                        // when menuType matches this exact string; a null menuType hides it.
                        if(menuType == "车商车辆") {
                            b?.setVisible(R.id.menu_btn2, true)
                            b?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.run {
                                val menuChange = findViewById<View>(R.id.menu_btn2)
                                menuChange?.setOnClickListener {
                                    menuListener?.invoke(d.car_id, "change")
                                }
                            }
                        } else {
                            b?.setVisible(R.id.menu_btn2, false)
                        }
                    }
                    4 -> {
                        // 已建档未上架
                        b?.setVisible(R.id.to_type, false)
                        b?.setVisible(R.id.to_upload, false)
                        b?.setText(R.id.text_id, "${dateTime}上架")
                        b?.setVisible(R.id.is_ok, false)

                        b?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.setSwipeEnable(false)
                    }
                }
                // A null car_price is formatted as 0.
                b?.setText(R.id.text_price, "${StringUtils.formatPrice(d.car_price ?: 0)}万")
                // Only type 3 rows derive the label from car_label. Types 1, 2 and CarSaveBean set
                // the label earlier, and type 4 does not touch it.
                if(listType == 3) {
                    when (d.car_label) {
                        "C" -> b?.setBackgroundRes(R.id.label, R.mipmap.tab_value_img)
                        "J" -> b?.setBackgroundRes(R.id.label, R.mipmap.tab_sale_img)
                        else -> {
                            // For any other car_label value, a null mileage counts as 0, so the
                            // badge then depends on the registration date alone.
                            if (isNewCar(d.car_reg_date, d.car_mileage ?: 0)) b?.setBackgroundRes(
                                R.id.label,
                                R.mipmap.tab_new_car_img
                            )
                            else b?.getView<ImageView>(R.id.label)?.background = null
                        }
                    }
                }
            }
            is CarSaveBean -> {
                // A non-blank local image path is preferred over the remote thumbnail URL.
                if(d.localImg != null && !d.localImg.isBlank()) {
                    val ima = b?.getView<ImageView>(R.id.ima)
                    ima.loadLocalImaWithManager(requestManager, d.localImg)
                } else {
                    val ima = b?.getView<ImageView>(R.id.ima)
                    ima.loadImgUrlThumbnailWithManager(requestManager, d.img)
                }
                b?.setText(R.id.text_title, d.car_detail_name)
                b?.setText(R.id.text_type, "待上传")
                // The top drawable is the upload icon, which the CarListBean branches clear again.
                b?.getView<TextView>(R.id.text_type)?.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.b_list_upload_light,0,0)
                b?.setBackgroundRes(R.id.to_type, R.drawable.ic_r_tan)
                b?.setVisible(R.id.to_type, true)
                // startTime is formatted as month and day with the same 月/日 pattern used for
                // CarListBean rows.
                b?.setText(R.id.text_id, "${TimeUtils.stampToDate(d.startTime, "MM月dd日")} 建档")
                b?.setVisible(R.id.to_upload, true)
                b?.setVisible(R.id.is_ok, false)
                // toInt drops any fraction of price before formatting, and null becomes 0.
                b?.setText(R.id.text_price, "${StringUtils.formatPrice(d.price?.toInt() ?: 0)}万")
                // Both null and false take the first badge; only true shows the modify badge.
                if(d.ismdfy != true) b?.setBackgroundRes(R.id.label, R.mipmap.b_ic_new)
                else b?.setBackgroundRes(R.id.label, R.mipmap.b_ic_modify)
                b?.setVisible(R.id.menu_btn2, false)

                b?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.setSwipeEnable(true)
                val menuDel = b?.getView<SwipeMenuLayout>(R.id.swipe_menu)?.let {
                    it.findViewById<View>(R.id.menu_btn) as TextView
                }
                menuDel?.backgroundResource = R.drawable.b_bg_delcar
                menuDel?.text = "删除"
                menuDel?.setOnClickListener {
                    // Drafts report their own id rather than a car_id.
                    menuListener?.invoke(d.id, "del")
                }
            }
        }

        // adapterPosition is read at click time, so it reflects the row's current position even
        // after items are inserted or removed.
        b?.getView<CardView>(R.id.cardview)?.setOnClickListener {
            listener?.invoke(d!!, b.adapterPosition)
        }
    }

    // 里程不超过 20000 公里，且上牌时间在 356 天以内
    private fun isNewCar(time: String?, mk: Int): Boolean {
        // Mileage of 20000 or less falls through to the date test.
        if(mk > 20000) return false
        // The window is 356 × 24 × 3600 × 1000 = 30,758,400,000 ms, and the Long literal keeps the
        // product from overflowing Int. A registration date that is exactly at that age still
        // counts as new.
        return System.currentTimeMillis() - TimeUtils.dateToStamp(time, "yyyy-MM-dd") <= 356L * 24 * 3600 * 1000
    }
}
