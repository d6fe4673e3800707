/*
 * Wraps a row view so that callers look up children by id and set them in chained calls, because
 * each setter returns the same holder.
 */
package com.cydador.dt_ext.exlib.commons.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

/** A RecyclerView holder that finds its child views by id. */
class BaseRecyleAdapter(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Searches the tree on every call and keeps no cache. T is chosen by the caller, so a view of
     * another type fails with a ClassCastException where it is used.
     */
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseRecyleAdapter {
        getView<TextView>(id).text = text
        return this
    }

    fun setOnCheckedChangeListener(id: Int, listener: CompoundButton.OnCheckedChangeListener?): BaseRecyleAdapter {
        getView<CompoundButton>(id).setOnCheckedChangeListener(listener)
        return this
    }
}
