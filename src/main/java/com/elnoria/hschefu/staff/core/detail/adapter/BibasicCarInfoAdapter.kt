/*
 * Shows one car's details as a RecyclerView list of label/value rows, with one row per entry in
 * strTitle. The constructor picks the label list once, from the car's belongType. getItemCount and
 * getItemViewType read that list by position. onCreateViewHolder inflates one of two layouts by
 * view type. onBindViewHolder sends each holder to the matching bindViewHolder overload, which
 * sets the label and then fills the value by matching the label text.
 */
package com.elnoria.hschefu.staff.core.detail.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.StringUtils

import org.jetbrains.anko.AnkoLogger

class BibasicCarInfoAdapter(val bean: Car?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger {
    private var act: Context? = null
    private val TYPE_N = 1000
    private val TYPE_DESC = 2000
    /**
     * Ordered row labels; the row position is the index into this array, and the same strings
     * choose each row's value in bindViewHolder.
     */
    private var strTitle: Array<String>

    init {
        // the "车商归属" row is only listed when belongType is not 0
        if (bean != null && bean.belongType == 0) {
            strTitle = arrayOf("车架号", "车型", "上牌时间", "车辆所在地", "里程数", "年检到期日", "交强险到期日", "颜色"
                    , "期望价格", "车牌号码", "商业险到期日", "过户次数", "底价", "车辆标签", "是否需要检测", "是否需要评估", "车主姓名", "车主电话"
                    , "车主描述")
        } else {
            strTitle = arrayOf("车架号", "车型", "上牌时间", "车辆所在地", "里程数", "年检到期日", "交强险到期日", "颜色"
                    , "期望价格", "车商归属", "车牌号码", "商业险到期日", "过户次数", "底价", "车辆标签", "是否需要检测", "是否需要评估", "车主姓名", "车主电话"
                    , "车主描述")
        }
    }

    var listener: ((String, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((String, Int) -> Unit)) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // Only the "车主描述" row gets TYPE_DESC; every other label uses TYPE_N.
        return when (strTitle[position]) {
            "车主描述" -> TYPE_DESC
            else -> TYPE_N
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both overloads are private and chosen at compile time, so the holder's runtime type is
        // checked here to pick one.
        if (holder is ViewHolder) {
            bindViewHolder(holder, position)
        } else if (holder is DescViewHolder) {
            bindViewHolder(holder, position)
        }
    }

    private fun bindViewHolder(holder: ViewHolder, position: Int) {
        val title = strTitle[position]
        bindText(holder.textTitle, title)
        when (title) {
            "车辆标签" -> {
                // Only the first element of labels counts; null or empty labels leave level null,
                // so the value is blank.
                val level = bean?.labels?.let {
                    if (it.isNotEmpty()) bean?.labels?.get(0) else null
                }
                val levelText = when (level) {
                    "C" -> "超值"
                    "J" -> "急售"
                    else -> null
                }
                holder.content.text = levelText
            }
            "车辆所在地" -> {
                var cityId = 0
                // A null bean, null city or non-numeric city ends in an exception here, so the
                // lookup below runs with cityId 0.
                try {
                    cityId = bean?.city!!.toInt()
                } catch (e: Exception) {
                }
                val cityName = DBDict.getInstance(AppManager.getInstance() as Context).getCityName(cityId)
                holder.content.text = cityName
            }
            "车主电话" -> holder.content.text = bean?.cst?.ownerMobile
            "车商归属" -> holder.content.text = bean?.storeName
            "车主姓名" -> holder.content.text = bean?.cst?.ownerName
            "交强险到期日" -> holder.content.text = bean?.carInfo?.liabilityExpire
            "车型" -> holder.content.text = bean?.carDetailName
            "过户次数" -> holder.content.text = bean?.carInfo?.transferTimes?.toString()
            "商业险到期日" -> holder.content.text = bean?.carInfo?.insuranceExpire
            "上牌时间" -> holder.content.text = bean?.regDate
            "年检到期日" -> holder.content.text = bean?.carInfo?.certExpire
            "里程数" -> try {
                // A null mileage is passed as 0; any exception from parsing or formatting leaves
                // the text as it was.
                holder.content.text = StringUtils.formatMileage(bean?.mileage?.toInt() ?: 0) + "万公里"
            } catch (e: Exception) {
            }
            "颜色" -> holder.content.text = DBDict.getInstance(AppManager.getInstance() as Context).loadColorByKey(bean?.color)
            "车牌号码" -> holder.content.text = bean?.cst?.lpn
            "车架号" -> holder.content.text = bean?.cst?.vin
            "期望价格" -> {
                val price = StringUtils.formatPrice(bean?.price?.toInt() ?: 0)
                // formatPrice returning "-" clears the text instead of showing "-万元".
                holder.content.text = if (price != "-") price + "万元" else null
            }
            "底价" -> {
                val price = StringUtils.formatPrice(bean?.minPrice?.toInt() ?: 0)
                holder.content.text = if (price != "-") price + "万元" else null
            }
            "是否需要检测" -> {
                // Only level equal to "0" gives "否"; a null bean or null level shows "是".
                holder.content.text = if (bean?.level != "0") "是" else "否"
            }
            "是否需要评估" -> {
                // Any non-null car_appraiser counts as "是", whatever its content.
                holder.content.text = if (bean?.car_appraiser != null) "是" else "否"
            }

        }
    }

    private fun bindViewHolder(holder: DescViewHolder, position: Int) {
        val title = strTitle[position]
        bindText(holder.textTitle, title)
        // The description row always shows carInfo.desc, whatever its title.
        holder.content.text = bean?.carInfo?.desc
    }

    private fun bindText(textView: TextView, string: String) {
        // Pads short labels so they line up: "车型" (2 chars) gets four tabs, "颜色" too, "车牌号码" (4
        // chars) gets none.
        textView.text = when {
            string.length == 2 -> "\t\t\t\t$string"
            string.length == 3 -> "\t\t$string"
            else -> string
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The first parent's context is kept and reused for every later inflation.
        if (act == null) act = parent.context
        val vh = if (viewType == TYPE_DESC) {
            DescViewHolder(LayoutInflater.from(act!!).inflate(R.layout.layout_carinfo_item_2, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(act!!).inflate(R.layout.layout_carinfo_item_1, parent, false))
        }
        return vh
    }

    /**
     * Holds the title and content TextViews for TYPE_N rows in layout_carinfo_item_1.
     */
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView
        var content: TextView

        init {
            textTitle = rootView.findViewById<View>(R.id.title) as TextView
            content = rootView.findViewById<View>(R.id.content) as TextView
        }
    }

    /**
     * Same view ids as ViewHolder, looked up in layout_carinfo_item_2 for the description row.
     */
    class DescViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView
        var content: TextView

        init {
            textTitle = rootView.findViewById<View>(R.id.title) as TextView
            content = rootView.findViewById<View>(R.id.content) as TextView
        }
    }

    override fun getItemCount(): Int {
        // 19 or 20, depending on which label list init chose.
        return strTitle.size
    }
}
