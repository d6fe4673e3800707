/*
 * Shows a list of cars. Each row has an icon-prefixed title, a registration/mileage/city line,
 * days listed, a price, a thumbnail and at most one label badge. Every row is filled in
 * onBindContentHolder from list. Taps on the card go to listener and taps on the menu button go to
 * menuListener, both with the bean and its position. The swipe menu is enabled only in manager
 * mode, for private-owner cars in the logged-in user's city.
 */
package com.elnoria.hschefu.staff.core.findcar.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.cydador.dt_ext.exlib.ui.SwipeMenuLayout
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.carlist.CarListBean
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.TimeUtils

import org.jetbrains.anko.AnkoLogger

class BibasicFindCarListAdapter(
    var list: List<CarListBean>?,
    val requestManager: RequestManager,
    private val isManager: Boolean = false
) : RecyclerView.Adapter<BibasicFindCarListAdapter.ViewHolder>(), AnkoLogger {
    
    
    var listener: ((CarListBean, Int) -> Unit)? = null
    private var menuListener: ((CarListBean, Int) -> Unit)? = null
    
    fun setOnItemClickListener(listener: (CarListBean, Int) -> Unit) {
        this.listener = listener
    }
    
    fun setOnItemMenuClickListener(listener: (CarListBean, Int) -> Unit) {
        this.menuListener = listener
    }
    
    private var act: Activity? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BibasicFindCarListAdapter.ViewHolder {
        if (act == null)
            // The parent's context is cast to Activity and kept from the first created holder on.
            // A context that is not an Activity throws here.
            this.act = parent.context as Activity
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_b_findcar, parent, false)
        return ViewHolder(view)
    }
    
    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindContentHolder is reached only while list holds
        // rows.
        return if (list != null) list!!.size else 0
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        onBindContentHolder(holder, position)
    }
    
    private fun onBindContentHolder(holder: ViewHolder, position: Int) {
        val bean = list!![position]
        // The badge is hidden first, so a recycled row shows none unless a label below sets one.
        holder.imNew.visibility = View.GONE
        var span = if (bean.car_belong_type == 0) {
            ImageSpan(AppManager.instance, R.mipmap.b_ic_private1)
        } else {
            ImageSpan(AppManager.instance, R.mipmap.b_ic_seller2)
        }
        
        // The leading "I " is a placeholder. The span set over index 0 to 1 draws the owner-type
        // icon in place of the "I", followed by a space and the car name.
        var str = "I " + bean.car_detail_name
        var spanableinfo = SpannableString(str)
        spanableinfo.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.textTitle.text = spanableinfo
        
        val sb = StringBuffer()
        if (null != bean.car_reg_date)
            // The date is reparsed from year-month-day to year-month. Mileage is skipped both when
            // it is missing and when it is zero.
            sb.append(TimeUtils.dateFormat(bean.car_reg_date, "yyyy-MM-dd", "yyyy-MM") + "上牌/")
        if (bean.car_mileage != null && bean.car_mileage != 0)
            sb.append(StringUtils.formatMileage(bean.car_mileage!!) + "万公里/")
        
        if (bean.car_city != null && bean.car_city.isNotEmpty()) {
            // Spaces are stripped before parsing, so " 12 " becomes 12. Anything that is still not
            // an integer leaves cityId at 0 for the name lookup.
            var city = bean.car_city.replace(" ", "")
            // an unparsable city code falls back to 0
            var cityId = 0
            try {
                cityId = city.toInt()
            } catch (e: Exception) {
            }
            sb.append(DBDict.getInstance(AppManager.instance).getCityName(cityId))
        }
        
        val day = "已上架：" + (bean.car_release_days ?: "-") + '天'
        // A missing price displays as zero, while an explicit 0 shows the unknown-price text.
        val price = if (bean.car_price == null) "0万" else if (bean.car_price == 0) "未知" else  StringUtils.formatPrice(bean.car_price!!) + "万"
        
        
        // Clearing the request when there is no image stops a recycled view from keeping the
        // previous car's thumbnail.
        if (bean.car_img != null)
            holder.ima.loadImgUrlThumbnailWithManager(requestManager, bean.car_img!!.img)
        else
            requestManager.clear(holder.ima)
        
        if (bean.car_labels != null && !bean.car_labels.isEmpty()) {
            // All labels share one badge view, so when several match, the last matching one in the
            // list wins. Null entries are skipped.
            for (s in bean.car_labels) {
                when (s ?: continue) {
                    "Z" -> { // 最新车源
                        holder.imNew.visibility = View.VISIBLE
                        holder.imNew.setImageResource(R.mipmap.tab_new_car_img)
                    }
                    "J" -> {  // 特价车
                        holder.imNew.visibility = View.VISIBLE
                        holder.imNew.setImageResource(R.mipmap.tab_sale_img)
                    }
                    "C" -> {  //保值车
                        holder.imNew.visibility = View.VISIBLE
                        holder.imNew.setImageResource(R.mipmap.tab_value_img)
                    }
                }
            }
        } else
            holder.imNew.visibility = View.GONE
        
        holder.textContent.text = sb
        holder.textDay.text = day
        holder.textOldprice.text = price
        
        // This is re-evaluated on each bind because holders are reused across cars. A car from
        // another city, or a seller-owned car, cannot be swiped.
        holder.swipeMenu.setSwipeEnable(isManager && bean.car_belong_type == 0 && bean.car_city == PreUtils.loadUser().city)
        
        // The handlers capture bean and position at bind time. They report the values from this
        // holder's most recent bind, not the adapter's current position.
        holder.cardview.setOnClickListener {
            listener?.invoke(bean, position)
        }
        
        holder.btn.setOnClickListener {
            menuListener?.invoke(bean, position)
        }
    }
    
    
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var cardview = itemView.findViewById<View>(R.id.cardview)
        var btn = itemView.findViewById(R.id.menu_btn) as View
        var ima = itemView.findViewById(R.id.ima) as ImageView
        var textTitle = itemView.findViewById(R.id.text_title) as TextView
        var textContent = itemView.findViewById(R.id.text_content) as TextView
        var textDay = itemView.findViewById(R.id.text_day) as TextView
        var textOldprice = itemView.findViewById(R.id.text_oldprice) as TextView
        var imNew = itemView.findViewById(R.id.im_new) as ImageView
        var swipeMenu = itemView.findViewById(R.id.swipe_menu) as SwipeMenuLayout
    }
}
