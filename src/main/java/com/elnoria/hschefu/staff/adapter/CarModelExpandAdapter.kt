/*
 * Shows models grouped under their map keys: each outer row has a title with the key and a nested
 * MyRecycler that lists that key's models through ModelEList. onBindViewHolder looks up each group
 * by position in key, which holds the map's key order at construction time. A tap on a nested row
 * goes from ModelEList's listener to this adapter's listener, so callers set the outer callback
 * only once.
 */
package com.elnoria.hschefu.staff.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.dict.CarModelBean
import com.elnoria.hschefu.staff.widget.MyRecycler

import org.jetbrains.anko.AnkoLogger

class CarModelExpandAdapter(val map: LinkedTreeMap<String, List<CarModelBean>>) : RecyclerView.Adapter<CarModelExpandAdapter.ContentViewHolder>(), AnkoLogger {
  /**
   * Outer row positions index into this list; it is built once, in the map's iteration order.
   */
  val key = map.keys.toList()

  var context: Activity? = null

  var listener: ((CarModelBean) -> Unit)? = null

  fun setOnItemClickListener(listener: (CarModelBean) -> Unit) {
    this.listener = listener
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
    // The cast requires the parent's context to be an Activity; any other context throws
    // ClassCastException.
    if (context == null) context = parent.context as Activity
    val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_model_item, parent, false)
    return ContentViewHolder(view)
  }

  override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
    holder.textTitle.text = key[position]
    // Each bind gives the nested list a new layout manager and adapter, so a recycled holder is
    // filled with the current group's models.
    holder.list.layoutManager = LinearLayoutManager(context)
    // apply runs only when the key maps to a non-null list.
    map[key[position]]?.apply {
      val modelAdapter = ModelEList(this)
      holder.list.adapter = modelAdapter
      // The outer listener is read when the tap happens, so a listener set after binding still
      // gets taps.
      modelAdapter.setOnItemClickListener { listener?.invoke(it) }
    }
  }

  override fun getItemCount(): Int {
    return map.size
  }

  class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
    var list: MyRecycler = rootView.findViewById(R.id.content) as MyRecycler
  }

  /**
   * Lists one group's models, reusing layout_brand_content with the image hidden.
   */
  class ModelEList(var list: List<CarModelBean>) : RecyclerView.Adapter<ModelEList.ContentViewHolder>() {
    var context: Context? = null
    var listener: ((CarModelBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (CarModelBean) -> Unit) {
      this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
      if (context == null) context = parent.context
      val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_brand_content, parent, false)
      return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
      holder.textTitle.text = list[position].car_model_name
      holder.ima.visibility = View.GONE
      // The whole row is the click target here, while CarModelAdapter listens on the title only.
      holder.rootView.setOnClickListener {
        listener?.invoke(list[position])
      }
    }

    override fun getItemCount(): Int {
      return list.size
    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
      var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
      var ima: View = rootView.findViewById(R.id.ima)
    }
  }

}
