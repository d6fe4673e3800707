/*
 * Shows a car brand's models as a flat list with two leading rows: row 0 reuses the content layout
 * to show the brand name and image, row 1 is a title row, and every later row is one model from
 * list. getItemViewType, getItemCount, BindContentView and click all rely on this offset of two,
 * so changing the number of leading rows means changing all four together. Tapping a model row
 * passes its CarModelBean to the callback given to setOnItemClickListener, and the brand row has
 * no click action.
 */
package com.elnoria.hschefu.staff.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean
import com.elnoria.hschefu.staff.bean.dict.CarModelBean

class CarModelAdapter(var list: List<CarModelBean>, private val carBrandBean: CarBrandBean, val requestManager: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  var context: Context? = null
  /**
   * Type codes returned by getItemViewType and checked in onCreateViewHolder to choose the layout
   * to inflate.
   */
  private val TYPE_HEAD = 1000
  private val TYPE_CONTENT = 2000
  /**
   * Called with the tapped model; while it is null, taps do nothing.
   */
  var listener: ((CarModelBean) -> Unit)? = null
  fun setOnItemClickListener(listener: (CarModelBean) -> Unit) {
    this.listener = listener
  }

  // Position 0 shows the brand, position 1 the title, the rest the models
  override fun getItemViewType(position: Int): Int {
    return if (position == 1) TYPE_HEAD else TYPE_CONTENT
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Keeps the context of the first parent seen; later calls do not replace it.
    if (context == null) context = parent.context
    lateinit var holder: RecyclerView.ViewHolder
    if (viewType == TYPE_HEAD) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_brand_hot_title, parent, false)
      holder = HeadViewHolder(view)
    } else {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_brand_content, parent, false)
      holder = ContentViewHolder(view)
    }
    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is HeadViewHolder -> BindHeadView(holder)
      is ContentViewHolder -> BindContentView(holder, position)
    }
  }

  /**
   * Sets the title's top margin to 0 and its background to ash_bg on every bind, then shows the
   * fixed heading text.
   */
  private fun BindHeadView(headViewHolder: HeadViewHolder) {
    val params = headViewHolder.textTitle.layoutParams as LinearLayout.LayoutParams
    headViewHolder.textTitle.setBackgroundResource(R.color.ash_bg)
    params.topMargin = 0
    headViewHolder.textTitle.layoutParams = params
    headViewHolder.textTitle.text = "选择车系"
  }

  /**
   * position here is already an index into list, not an adapter position.
   */
  private fun click(position: Int) {
    if (listener != null)
      listener!!.invoke(list[position])
  }

  private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
    // The brand row shows the image and clears the click listener, because a recycled holder may
    // still carry a model row's listener.
    if (position == 0) {
      contentViewHolder.textTitle.text = carBrandBean.car_brand_name_cn
      contentViewHolder.ima.visibility = View.VISIBLE
      contentViewHolder.textTitle.setOnClickListener(null)
      contentViewHolder.ima.loadImgUrlWithManager(requestManager, carBrandBean.car_brand_img)
    } else {
      // Model rows hide the image, which a recycled brand-row holder may have left visible; with
      // three models, adapter position 4 reads list[2].
      contentViewHolder.textTitle.text = list[position - 2].car_model_name
      contentViewHolder.ima.visibility = View.GONE
      contentViewHolder.textTitle.setOnClickListener {
        click(position - 2)
      }
    }
  }

  override fun getItemCount(): Int {
    // Adds the brand and title rows, so an empty list still gives 2 rows.
    return list.size + 2
  }

  class HeadViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
  }

  class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
    var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
    var line: View = rootView.findViewById(R.id.line)
  }

}
