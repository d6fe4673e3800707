/*
 * Shows a dialog anchored to the bottom of the screen with a three-column grid of fixed option
 * labels. Tapping a label opens OnlyImageDataActivity with that label and closes the dialog.
 * onCreateView fills louvers from one delimited string and passes it to setAdapter, which builds a
 * LouverAdapter and sets its click listener. onStart then restyles the dialog window. The adapter
 * holds a single listener and binds each cell's click to the label at that cell's position.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.onClick

class LouverDialogFramgment : DialogFragment(){

    private var rvLouver: RecyclerView? = null
    /**
     * Backing list for the grid; it is cleared before refilling, so recreating the view does not
     * add the options twice.
     */
    private val louvers = arrayListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_filter_louver, container, false)
        rvLouver = view.findViewById(R.id.rv_louver)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)

        rvLouver?.layoutManager = GridLayoutManager(context, 3)
        louvers.clear()
        // Splits one string on the ideographic comma into option labels, one grid cell per label,
        // in string order.
        louvers.addAll("手动、外滑式、内藏式、拼接式、封闭式、整体可开式、多窗组合式、百叶式、全景天窗、无".split("、"))
        iv_close.onClick { dismiss() }
        setAdapter(louvers)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, when the dialog window exists. The transparent background lets the
        // layout's own shape show, and bottom gravity with full width and wrapped height makes the
        // dialog a bottom sheet.
        dialog.window.let { window ->
            window.setBackgroundDrawableResource(R.color.transparent)
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
    }

    private fun setAdapter(louverList: List<String>) {
        var adapter = LouverAdapter(louverList)
        rvLouver?.adapter = adapter
        // The chosen label goes to OnlyImageDataActivity under the extra key "louver", and the
        // dialog closes once the activity is started.
        adapter.setOnItemClickListener {
            val intent = Intent(context, OnlyImageDataActivity::class.java)
            intent.putExtra("louver", it)
            startActivity(intent)
            dismiss()
        }
    }

    private class LouverAdapter(val louverList: List<String>) :
        RecyclerView.Adapter<LouverAdapter.LouverHolder>(), AnkoLogger {

        var listener: ((String) -> Unit)? = null

        fun setOnItemClickListener(listener: (String) -> Unit) {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: LouverHolder, position: Int) {
            bindLouver(holder, position)
        }

        fun bindLouver(holder: LouverHolder, position: Int) {
            holder.title.text = louverList[position]
            // The click reads louverList at the bound position, so each cell reports its own
            // label; binding again replaces the old click listener.
            holder.rootView.setOnClickListener {
                listener?.invoke(louverList[position])
            }
        }

        var context: Context? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LouverHolder {
            // Keeps the first parent context it sees; later calls leave it unchanged.
            if (context == null) {
                context = parent.context
            }
            return LouverHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_louver, parent, false))
        }

        override fun getItemCount(): Int {
            return louverList.size
        }

        /**
         * Holds the row root, which is the click target, and its title TextView, looked up once
         * when the holder is created.
         */
        class LouverHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: TextView = rootView.findViewById<TextView>(R.id.title)
        }

    }

}
