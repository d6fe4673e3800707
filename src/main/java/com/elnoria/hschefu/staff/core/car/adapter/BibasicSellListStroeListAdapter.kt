/*
 * Fills each sell-list row from a CarListBean: an image, the title, the car number, the price, a
 * status label and, when car_ss_st is set, the time elapsed since car_ss_st. A date header shows
 * only where the date differs from the row before. convert records the position of each row with a
 * timer in timeSet, so notifyTime can later re-bind just those rows and get fresh elapsed text
 * from getMonthSpace.
 */
package com.elnoria.hschefu.staff.core.car.adapter

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class BibasicSellListStroeListAdapter(var list: List<CarListBean>, val requestManager: RequestManager) :
        BaseQuickAdapter<CarListBean, BaseViewHolder>(R.layout.layout_bibasic_selllist, list), AnkoLogger {
    val act: AppManager = AppManager.getInstance()

    var listener: ((CarListBean, Int) -> Unit)? = null


    /**
     * Holds each date that has shown its header; a row shows the header when the row before it in
     * the data has a different date, and hides it otherwise.
     */
    val map = HashMap<String, Int>()

    fun setOnItemClickListener(listener: (CarListBean, Int) -> Unit) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: CarListBean?) {
        info { item?.toString() + "==============" }

        item?.sell_ot?.let {
            // sell_ot must hold at least ten characters, because substring(0, 10) throws
            // otherwise. For a yyyy-MM-dd HH:mm:ss value these ten characters are the date part.
            it.substring(0, 10).let {
                // The previous item is found through indexOf. For the first row getOrNull(-1)
                // gives null, which never equals the date, so the first row always shows its
                // header.
                if (data.getOrNull(data.indexOf(item) - 1)?.sell_ot?.take(10) != it) {
                    helper?.setVisible(R.id.date, true)
                    helper?.setText(R.id.date, it)
                    map.put(it, 0)
                } else {
                    helper?.setVisible(R.id.date, false)
                }
            }
        }

        helper?.getView<ImageView>(R.id.ima).loadImgUrlThumbnailWithManager(requestManager, item?.car_img?.img)

        helper?.setText(R.id.text_title, item?.car_detail_name)

        helper?.setText(R.id.text_type, "待上传")

        helper?.setText(R.id.text_id, "车源号：${item?.car_sn}")

        helper?.setText(R.id.text_price, StringUtils.formatPrice(item?.car_price ?: 0) + "万")

        // The lookup under the "car-ss-stat" key replaces the text set above, so this is the
        // status the row ends up showing.
        helper?.setText(R.id.text_type, PreUtils.readMapByKey("car-ss-stat", item?.car_ss_stat))

        helper?.setVisible(R.id.timeout, item?.car_ss_st != null)
        helper?.setVisible(R.id.text_time, item?.car_ss_st != null)

        if (item?.car_ss_st != null && helper != null) {
            // timeSet is keyed by car_id, so re-binding the same car at a new position overwrites
            // its entry instead of adding a second one.
            timeSet[item.car_id] = helper.adapterPosition
            helper?.setText(R.id.text_time, getMonthSpace(item?.car_ss_st!!))
        }

        helper?.itemView?.setOnClickListener {
            if (listener != null) {
                // adapterPosition is read when the click happens, not when the row was bound.
                listener?.invoke(item!!, helper.adapterPosition)
            }
        }
    }

    /**
     * 计算date1与当前时间的时差，返回"X小时Y分钟"
     *
     * @param date1 格式为yyyy-MM-dd HH:mm:ss
     */
    private fun getMonthSpace(date1: String): String {

        // The current time is formatted to the same pattern and parsed back, so both times drop
        // their milliseconds and differ only in whole seconds.
        var timeNow = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        val dateCalendar = Calendar.getInstance()
        val nowCalendar = Calendar.getInstance()

        // parse throws a ParseException when date1 does not match the pattern.
        dateCalendar.time = format.parse(date1)
        nowCalendar.time = format.parse(timeNow)

        val hour: Int
        val mon: Int

        // abs makes past and future times count alike, and hours do not wrap at 24. For example, a
        // diff of 5,430,000 ms gives 5,430,000 / 3,600,000 = 1 hour and 5,430,000 / 60,000 = 90,
        // then 90 % 60 = 30, so the text is "1小时30分钟".
        val diff = abs(nowCalendar.timeInMillis - dateCalendar.timeInMillis)
        hour = (diff / (60 * 60 * 1000)).toInt()
        mon = (diff / (60 * 1000) % 60).toInt()

        return hour.toString() + "小时" + mon.toString() + "分钟"
    }

    private val timeSet = HashMap<String, Int>()

    fun notifyTime() {
        timeSet.forEach {
            notifyItemChanged(it.value)
        }
    }

}
