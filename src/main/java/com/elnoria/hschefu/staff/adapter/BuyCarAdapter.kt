/*
 * Shows a list of CarResume records as car rows and reports row taps through listener.
 * onBindContentHolder fills each recycled ViewHolder: a summary line built from registration date,
 * mileage and city; two formatted prices, the first struck through; a thumbnail loaded through the
 * shared requestManager; and a badge picked from car_labels. Because holders are reused, every
 * bind resets the badge, the label zone and the image before setting them again. The list can be
 * replaced through the public list property, and getItemCount treats a null list as empty.
 */
package com.elnoria.hschefu.staff.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlThumbnailWithManager
import com.elnoria.hschefu.staff.bean.CarResume
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.TimeUtils
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.find

class BuyCarAdapter(
    var list: List<CarResume>?,
    val requestManager: RequestManager
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger {
  private var act: Activity? = null
  /**
   * Null means taps do nothing; it can be set here directly or through setOnItemClickListener.
   */
  var listener: ((CarResume) -> Unit)? = null      //条目点击事件回调

  fun setOnItemClickListener(listener: (CarResume) -> Unit): Unit {
    this.listener = listener
  }


  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is ViewHolder) {
      onBindContentHolder(holder, position)
    }
  }


  @SuppressLint("SetTextI18n")
  private fun onBindContentHolder(holder: ViewHolder, position: Int) {
    // Hidden first because a recycled holder may still show the badge of the row it showed before.
    holder.imNew.visibility=View.GONE
    holder.textTitle.setText(list!![position].car_detail_name)
    val sb = StringBuffer()
    // "未知" is kept when the matching price is 0, so a zero price is shown as unknown, not as a
    // number.
    var priceDetail = "未知"
    var priceStr = "未知"
    val bean = list!![position]
    // Each present part is appended with its own suffix and absent parts are skipped. A car with
    // no date but with mileage and a city gives the mileage text plus "万公里/" followed by the city
    // name.
    if (bean.car_reg_date != null) {
      sb.append(TimeUtils.dateFormat(bean.car_reg_date, "yyyy-MM-dd", "yyyy-MM") + "上牌/")
    }
    if (bean.car_mileage != 0) {
      sb.append(StringUtils.formatMileage(bean.car_mileage) + "万公里/")
    }
    if (bean.car_city != null) {
      var city = 0
      // Spaces are removed before parsing, so "11 01" reads as 1101; text that won't parse leaves
      // city at 0, which is still looked up.
      try {
        city = bean.car_city.replace(" ", "").toInt()
      } catch (e: Exception) {
      }

      sb.append(DBDict.getInstance(AppManager.getInstance()).getCityName(city))
    }
    if (bean.car_detail_price != 0) {
      priceDetail = StringUtils.formatPrice(bean.car_detail_price) + "万"
    }
    if (bean.car_price != 0) {
      priceStr = StringUtils.formatPrice(bean.car_price) + "万"
    }
    // Clearing the view when there is no image stops a recycled row from keeping the previous
    // car's picture.
    if (bean.car_img != null) {
      holder.ima.loadImgUrlThumbnailWithManager(requestManager, bean.car_img.img)
    } else {
      requestManager.clear(holder.ima)
    }
    holder.renzheng.visibility = View.GONE
    // Labels are read in order. A later "J", "C" or "Z" replaces the badge image set by an earlier
    // one, while "A" only shows the label zone.
    if (bean.car_labels != null && bean.car_labels.isNotEmpty()) {
      for (str in bean.car_labels) {
        when (str) {
          "A" -> holder.renzheng.visibility = View.VISIBLE
          "J" -> {
            holder.imNew.visibility = View.VISIBLE
            holder.imNew.setImageResource(R.mipmap.tab_sale_img)
          }
          "C" -> {
            holder.imNew.visibility = View.VISIBLE
            holder.imNew.setImageResource(R.mipmap.tab_value_img)

          }
          "Z" -> {
            holder.imNew.visibility = View.VISIBLE
            holder.imNew.setImageResource(R.mipmap.tab_new_car_img)
          }
        }
      }

    }else{
      holder.imNew.visibility=View.GONE
    }
    holder.textContent.text = sb


    holder.textNewprice.text = priceDetail

    // The strike-through flag goes on textNewprice, which holds car_detail_price; car_price in
    // textOldprice is left plain.
    val tp = holder.textNewprice.paint
    tp.flags = tp.flags or Paint.STRIKE_THRU_TEXT_FLAG
    holder.textOldprice.text = priceStr
    // The listener is read when the tap happens, so one set after binding still applies; the bean
    // captured is the one for this bind.
    holder.rootView.setOnClickListener {
      listener?.invoke(bean)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    var view: View
    if (act == null) {
      act = parent.context as Activity
    }
    view = LayoutInflater.from(parent.context)
        .inflate(R.layout.layout_mainpager, parent, false)
    return ViewHolder(view)
  }

  override fun getItemCount(): Int {
    // With a null list the count is 0, so no row is bound and the list!! reads in
    // onBindContentHolder are never reached.
    if (list != null)
      return list!!.size
    return 0
  }

  class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    val rootView: View = rootView
    var ima: ImageView = rootView.find<ImageView>(R.id.ima)
    var textTitle: TextView = rootView.find<TextView>(R.id.text_title)
    var textContent: TextView = rootView.find<TextView>(R.id.text_content)
    var textNewprice: TextView = rootView.find<TextView>(R.id.text_newprice)
    var textOldprice: TextView = rootView.find<TextView>(R.id.text_oldprice)
    var renzheng: View = rootView.findViewById(R.id.rz_zone)
    var imNew: ImageView = rootView.find<ImageView>(R.id.im_new)
  }
}
