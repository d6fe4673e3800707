/*
 * Creates message rows from layout_msg_item and keeps each row's image, title, time and content
 * views in a ViewHolder. The row count comes from a list that may be null. The click callback and
 * the context are stored in fields, and the context is taken from the first parent passed to
 * onCreateViewHolder.
 */
package com.elnoria.hschefu.staff.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.MsgBean

class MsgAdapter(val list: List<MsgBean>?) : RecyclerView.Adapter<MsgAdapter.ViewHolder>() {
  /**
   * Stays null until setOnItemClickListener is called.
   */
  var listener: ((MsgBean) -> Unit)? = null
  var context: Context? = null
  fun setOnItemClickListener(listener: (MsgBean) -> Unit) {
    this.listener = listener
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    if (context == null) context = parent.context
    return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_msg_item, parent, false))
  }

  override fun getItemCount(): Int {
    // A null list gives zero rows instead of throwing.
    return list?.size ?: 0
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {

  }

  class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
    var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
    var time: TextView = rootView.findViewById(R.id.time) as TextView
    var content: TextView = rootView.findViewById(R.id.content) as TextView
  }
}
