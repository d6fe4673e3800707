/*
 * Shows a bottom-anchored sheet that lays out a list of strings in a grid and reports the user's
 * choice. newInstance packs the title, column count, items, optional target class name and
 * selection mode into arguments; a show or showMutli overload adds the fragment and stores the
 * matching callback. onCreateView reads those arguments and builds the adapter from showData. That
 * list starts all unselected and is shared with the adapter. In single mode, a tap reports one
 * item and dismisses the sheet. In multi mode, taps toggle the flags in showData, and the OK
 * button reports every flagged item.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.LogUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.onClick

class GridLayoutDialogFramgment : DialogFragment() {
    //rv百叶
    private var rvLouver: RecyclerView? = null
    private var title: String? = null
    private var clName: String? = null
    private var isMulti = false
    /**
     * Holds each item's text with its selected flag. It is the same list object the adapter edits,
     * so toggles made in the adapter are visible here.
     */
    private lateinit var showData:MutableList<Pair<String,Boolean>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_filter_louver, container, false)
        //百叶
        rvLouver = rootView.findViewById(R.id.rv_louver)
        //取消键
        val ivClose: ImageView = rootView.findViewById(R.id.iv_close)
        //确定键
        val tvOk: TextView = rootView.findViewById(R.id.tv_ok)
        //标题
        val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
        // Arguments exist only when the fragment comes from newInstance; otherwise these !! calls
        // throw.
        title = arguments!!.getString("title")
        clName = arguments!!.getString("clName")
        isMulti = arguments!!.getBoolean("isMulti")
        tvTitle.text = title
        //点击空隙直接关闭
        rootView.findViewById<View>(R.id.v_empty).onClick { dismiss() }
        if (rvLouver != null) {
            // lineSize is the number of grid columns.
            rvLouver!!.layoutManager = GridLayoutManager(context, arguments!!.getInt("lineSize"))
        }
        // The "datas" list is required; a missing list throws here.
        louvers = arguments!!.getStringArrayList("datas")!!
        ivClose.onClick { dismiss() }
        // The OK button is shown only in multi mode, because single mode finishes on the first
        // tap.
        if (isMulti) tvOk.visibility = View.VISIBLE
        tvOk.onClick {
            // Unselected entries become "" and are filtered out, keeping original indices:
            // [("A",true),("B",false),("C",true)] gives names [A,C] and positions [0,2]. A
            // selected item whose text is empty is dropped as well.
            val result = showData.mapIndexed{ index, pair ->
                if(pair.second){
                    Pair<String,Int>(pair.first,index)
                }else{
                    Pair<String,Int>("",index)
                }
            }.filterNot {
                it.first.isEmpty()
            }

            multiCallback?.invoke(result.map { it.first }, result.map { it.second })
            dismiss()
        }
        setAdapter(louvers)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog window exists, so its layout attributes can be changed
        // here to form a full-width sheet at the bottom.
        val window = dialog!!.window
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    private var louvers = ArrayList<String>()

    private fun setAdapter(datas: List<String>) {
        // Rebuilt on every view creation, so every item starts unselected whenever the view is
        // recreated.
        showData = datas.map {
            Pair(it,false)
        }.toMutableList()

        val adapter = LouverAdapter(showData,isMulti)
        if (rvLouver != null) {
            rvLouver!!.adapter = adapter
        }
        adapter.setOnItemClickListener { pos, position ->
            if (pos == tag) {
                ToastUtil.showToast(pos + "只能选择一次！")
            }else {
                callback?.invoke(pos, position)
                if (clName != null) {
                    val intent = Intent()
                    // With clName set, an activity of that class in this app's package is started,
                    // and the chosen text is put under the title as extra key.
                    intent.component = ComponentName(context!!.packageName, clName!!)
                    intent.putExtra(title, pos)
                    startActivity(intent)
                }
                dismiss()
            }
        }
    }

    private var callback: ((String, Int) -> Unit)? = null

    fun show(manager: FragmentManager?, tag: String?, callback: (String, Int) -> Unit) {
        if (manager != null) {
            try {
                val ft = manager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                // Errors from beginning or showing the transaction are only logged, so the caller
                // receives no error.
                show(ft, tag,callback)
            } catch (e: Exception) {
                LogUtil.d(e.message)
            }
        }
    }

    fun show(transaction: FragmentTransaction, tag: String?, callback: (String, Int) -> Unit) {
        try {
            super.show(transaction, tag)
            // The callback is stored only after super.show returns without throwing; it is read
            // later, on item taps.
            this.callback = callback
        } catch (e: Exception) {
            LogUtil.d(e.message)
        }
    }

    /**
     * Invoked only by the OK button, with selected texts and their indices in matching order.
     */
    private var multiCallback: ((List<String>,List<Int>) -> Unit)? = null

    fun showMutli(manager: FragmentManager?, tag: String?, multiCallback: (List<String>,List<Int>) -> Unit) {
        if (manager != null) {
            try {
                val ft = manager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                showMutli(ft, tag,multiCallback)
            } catch (e: Exception) {
                LogUtil.d(e.message)
            }
        }
    }

    fun showMutli(transaction: FragmentTransaction, tag: String?, multiCallback: (List<String>,List<Int>) -> Unit) {
        try {
            super.show(transaction, tag)
            // Stores the callback used by the multi-select OK button; the single-select callback
            // stays unset.
            this.multiCallback = multiCallback
        } catch (e: Exception) {
            LogUtil.d(e.message)
        }
    }

    /**
     * Renders each pair as a CheckedTextView. In multi mode a tap replaces the pair with one whose
     * flag is inverted; otherwise the tap goes to listener.
     */
    private class LouverAdapter(val list: MutableList<Pair<String,Boolean>>, val isMulti:Boolean) : RecyclerView.Adapter<LouverAdapter.ItemHolder>(), AnkoLogger {
        var context: Context? = null

        var listener: ((String, Int) -> Unit)? = null

        fun setOnItemClickListener(listener: (String, Int) -> Unit) {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.title.text = list[position].first
            holder.title.isChecked = list[position].second
            holder.rootView.setOnClickListener {
                if (isMulti) {
                    // The new flag comes from the view's checked state, which onBindViewHolder set
                    // from list, so each tap inverts the stored flag.
                    val change =  !holder.title.isChecked
                    list[position] = Pair(holder.title.text.toString(),change)
                    notifyItemChanged(position)
                }else{
                    listener?.invoke(list[position].first,position)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // Captured from the first parent only; later calls keep that context.
            if (context == null) {
                context = parent.context
            }
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_louver, parent, false)
            return ItemHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        class ItemHolder(val rootView:View) : RecyclerView.ViewHolder(rootView) {
            var title: CheckedTextView
            init {
                title = rootView.findViewById(R.id.title)
            }
        }
    }

    companion object {
        /**
         * clName is added to the bundle only when given, so onCreateView reads null and starts no
         * activity.
         */
        fun newInstance(title: String?, lineSize: Int, datas: ArrayList<String>, clName: String? = null,isMulti : Boolean = false): GridLayoutDialogFramgment {
            val framgment = GridLayoutDialogFramgment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("lineSize", lineSize)
            bundle.putBoolean("isMulti", isMulti)
            if (clName != null) {
                bundle.putString("clName", clName)
            }
            bundle.putStringArrayList("datas", datas)
            framgment.arguments = bundle
            return framgment
        }
    }

}
