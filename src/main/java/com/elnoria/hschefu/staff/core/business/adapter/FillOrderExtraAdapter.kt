/*
 * Backs a RecyclerView of editable extra charges with the caller's own list and changes that list
 * in place. Typing updates the bound OrderExtraAmountVo through the text watchers the holder sets
 * up, and the delete button removes the entry from the list. Each holder keeps a bean reference.
 * onBindViewHolder clears it before filling the EditTexts and sets it afterwards, so the watchers
 * write only the user's edits, and only to the entity currently shown. The delete listener
 * receives the removed entity and its former index after the refresh has been requested.
 */
package com.elnoria.hschefu.staff.core.business.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import java.math.RoundingMode
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.order.OrderExtraAmountVo
import com.elnoria.hschefu.staff.utils.MathUtil

/**
 * Rows of extra charges an order is filled with: each row's item name and amount (typed in yuan,
 * kept in fen) are edited in place, and a row can be deleted. With allowQuery false the name is
 * fixed and only the amount can be typed.
 */
class FillOrderExtraAdapter(val context: Context, val list: ArrayList<OrderExtraAmountVo>) :
        RecyclerView.Adapter<FillOrderExtraAdapter.ViewHolder>() {

    /**
     * Read only in onBindViewHolder, so a change takes effect on rows bound afterwards, for
     * example after notifyDataSetChanged.
     */
    var allowQuery = true
    private var deleteListener: ((OrderExtraAmountVo, Int) -> Unit)? = null

    fun setOnDeleteListener(listener: (OrderExtraAmountVo, Int) -> Unit) {
        deleteListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fill_order_extra, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        // The watchers write to holder.bean, so it is set only after the fields are filled.
        holder.bean = null
        holder.name.setText(bean.itemName)
        holder.amount.setText(bean.amount?.let { MathUtil.dividedBy100(it).toString() } ?: "")
        holder.bean = bean
        // The freight row (freightFlag 1) keeps a fixed name even while names can be edited.
        holder.name.isEnabled = allowQuery && bean.freightFlag != 1
        holder.delete.setOnClickListener {
            // The position is read when the button is clicked, not captured at bind time, so it
            // stays correct after other rows have been removed. It is RecyclerView.NO_POSITION
            // (-1) while the holder has no position, and the range check skips that case.
            val index = holder.adapterPosition
            if (index < 0 || index >= list.size) return@setOnClickListener
            val removed = list.removeAt(index)
            // Rebinding every row also reassigns each holder's bean to the entity now at its
            // position.
            notifyDataSetChanged()
            deleteListener?.invoke(removed, index)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Stays null while the adapter fills the fields, so the watchers fired by those setText
         * calls change no entity.
         */
        var bean: OrderExtraAmountVo? = null
        val name: EditText = view.findViewById(R.id.et_extra_name)
        val amount: EditText = view.findViewById(R.id.et_extra_amount)
        val delete: ImageView = view.findViewById(R.id.iv_extra_delete)

        init {
            name.addTextChangedListener(object : Watcher() {
                override fun afterTextChanged(s: Editable?) {
                    bean?.itemName = s?.toString()
                }
            })
            amount.addTextChangedListener(object : Watcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Parses the typed yuan text into fen, rounding half up at the cent. For
                    // example, "12.345" becomes 1234.5 and rounds to 1235. Text that is not a
                    // number, such as "" or "-", sets amount to null. The fen value is then split
                    // into fen / 100 and fen % 100 (12 and 35 in the example), and the two parts
                    // are recombined through MathUtil.multiplyBy100.
                    bean?.amount = s?.toString()?.toBigDecimalOrNull()
                            ?.movePointRight(2)?.setScale(0, RoundingMode.HALF_UP)?.toInt()
                            ?.let { fen -> MathUtil.multiplyBy100(fen / 100) + fen % 100 }
                }
            })
        }
    }

    /**
     * Gives the two other callbacks empty bodies, so each watcher only has to override
     * afterTextChanged.
     */
    private abstract class Watcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
