/*
 * Shows a list of DictBean entries in a grid inside a dialog pinned to the bottom of the screen,
 * and reports the entry the user taps. A newInstance factory packs the title, list, optional
 * column count, multi flag and clName into the arguments bundle, which onCreateView reads back
 * before building a LouverAdapter through setAdapter. Calling show stores the single-item
 * callback, and showMulti stores the list callback. In single mode a tap invokes the callback, can
 * start the activity named by clName, then dismisses. In multi mode a tap only toggles that
 * entry's checked flag inside the adapter.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.LogUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import org.jetbrains.anko.AnkoLogger

class DictDialogFragment : DialogFragment() {
    /**
     * Span count for the GridLayoutManager; it stays 1 when the arguments hold no "column" key.
     */
    private var mColumn = 1
    private val mList = ArrayList<DictBean>()
    private var mMulti = false
    private var rvLouver: RecyclerView? = null
    private var clName: String? = null
    private var mTitle: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments!! calls require that the fragment was built through newInstance. Missing
        // keys fall back to defaults: 1 column, multi false, and null clName and title.
        mColumn = arguments!!.getInt("column", 1)
        val list = arguments!!.getParcelableArrayList<DictBean>("list")
        mMulti = arguments!!.getBoolean("multi", false)
        clName = arguments!!.getString("clName")
        mTitle = arguments!!.getString("title")
        // Clearing first keeps a recreated view from showing each entry twice.
        mList.clear()
        if (list != null) mList.addAll(list)
        val view = inflater.inflate(R.layout.dialog_filter_louver, container, false)
        rvLouver = view.findViewById(R.id.rv_louver)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        view.findViewById<TextView>(R.id.tv_title).text = arguments!!.getString("title")
        // The OK button is shown only in multi mode.
        if (mMulti) {
            tvOk.visibility = View.VISIBLE
        }
        // The v_empty area acts as a cancel target, so tapping it closes the dialog.
        view.findViewById<View>(R.id.v_empty).setOnClickListener { dismiss() }
        rvLouver?.layoutManager = GridLayoutManager(context, mColumn)
        ivClose.setOnClickListener { dismiss() }
        if (mMulti) tvOk.visibility = View.VISIBLE
        // OK only dismisses the dialog. The checked flags held by the adapter go away with it.
        tvOk.setOnClickListener { dismiss() }
        setAdapter(mList)
        return view
    }

    /**
     * Runs once the dialog window exists. The window gets a transparent background, full width,
     * content height and bottom gravity, so it appears as a sheet at the bottom.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val layoutParams = window?.attributes
        layoutParams?.gravity = android.view.Gravity.BOTTOM
        layoutParams?.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
    }

    /**
     * Wraps the call in a fade transaction. A null manager means nothing is shown and no callback
     * is stored. Exceptions thrown by show, such as committing after state is saved, are logged
     * and not rethrown.
     */
    fun show(manager: FragmentManager?, tag: String?, callback: (DictBean) -> Unit) {
        try {
            manager?.beginTransaction()?.apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            }?.let {
                show(it, tag, callback)
            }
        } catch (e: Exception) {
            LogUtil.d(e.message)
        }
    }

    private var callback: ((DictBean) -> Unit)? = null
    /**
     * The callback is assigned only after super.show returns without throwing. The commit runs
     * later, so the callback is in place before any item can be tapped.
     */
    private fun show(transaction: FragmentTransaction, tag: String?, callback: (DictBean) -> Unit) {
        try {
            super.show(transaction, tag)
            this.callback = callback
        } catch (e: Exception) {
            LogUtil.d(e.message)
        }
    }

    fun showMulti(manager: FragmentManager?, tag: String?, multiCallback: (List<DictBean>) -> Unit) {
        try {
            manager?.beginTransaction()?.apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            }?.let {
                showMulti(it, tag, multiCallback)
            }
        } catch (e: Exception) {
            LogUtil.d(e.message)
        }
    }

    private var multiCallback: ((List<DictBean>) -> Unit)? = null
    /**
     * Follows the same order as the single-item show, but keeps a list callback instead.
     */
    private fun showMulti(transaction: FragmentTransaction, tag: String?, multiCallback: (List<DictBean>) -> Unit) {
        try {
            super.show(transaction, tag)
            this.multiCallback = multiCallback
        } catch (e: Exception) {
            LogUtil.d(e.message)
        }
    }

    /**
     * Pairs every bean with false, so each entry starts unchecked. For example, beans a and b
     * become [(a,false),(b,false)].
     */
    private fun setAdapter(list: List<DictBean>) {
        val mList = list.map { it to false }.toMutableList()
        val louverAdapter = LouverAdapter(mList, mMulti)
        rvLouver?.adapter = louverAdapter

        louverAdapter.setOnItemClickListener {
        }
        // The adapter keeps one listener field, so this call replaces the empty listener set just
        // above. If the tapped item's codeName equals this fragment's tag, a toast naming its
        // fieldName is shown and the dialog stays open. Otherwise the callback runs, the optional
        // activity starts, and the dialog closes.
        louverAdapter.setOnItemClickListener { item ->
            if (item.codeName == tag) {
                ToastUtil.showToast("${item.fieldName}只能选择一次！")
            } else {
                callback?.invoke(item)
                if (clName != null) {
                    val intent = Intent()
                    // Builds the target from the app's own package and clName. The chosen bean is
                    // passed as an extra keyed by the title string.
                    intent.component = ComponentName(context!!.packageName, clName!!)
                    intent.putExtra(mTitle, item)
                    startActivity(intent)
                }
                dismiss()
            }
        }

    }

    /**
     * Holds pairs of a bean and its checked flag. isMulti decides whether a tap toggles the flag
     * or forwards the bean to the listener.
     */
    private class LouverAdapter(val list: MutableList<Pair<DictBean, Boolean>>, val isMulti: Boolean) : RecyclerView.Adapter<LouverAdapter.ItemHolder>(), AnkoLogger {
        var context: Context? = null
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.title.text = list[position].first.codeName
            holder.title.isChecked = list[position].second
            holder.rootView.setOnClickListener {
                if (isMulti) {
                    // Writes the negation of the view's current checked state into the list, then
                    // rebinds the row so the view follows the list. For example, an unchecked row
                    // becomes (bean, true) and is redrawn checked.
                    list[position] = Pair(list[position].first, !holder.title.isChecked)
                    notifyItemChanged(position)
                } else listener?.invoke(list[position].first)
            }
        }

        fun setOnItemClickListener(value: (DictBean) -> Unit) {
            listener = value
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // Keeps the context of the first parent seen.
            if (context == null) context = parent.context
            return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_louver, parent, false))
        }

        override fun getItemCount() = list.size
        var listener: ((DictBean) -> Unit)? = null

        class ItemHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            lateinit var title: CheckedTextView

            init {
                title = rootView.findViewById(R.id.title)
            }
        }
    }

    companion object {
        /**
         * Gives no column or multi keys, so the dialog opens with 1 column in single-selection
         * mode. clName is stored only when non-null, so onCreateView reads null when it is absent.
         */
        fun newInstance(title: String, list: ArrayList<DictBean>, clName: String? = null): DictDialogFragment {
            val df = DictDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putParcelableArrayList("list", list)
            clName?.let { bundle.putString("clName", it) }
            df.arguments = bundle
            return df
        }

        /**
         * Sets the span count; for example, column 3 lays out three entries per row.
         */
        fun newInstance(title: String, column: Int, list: ArrayList<DictBean>, clName: String? = null): DictDialogFragment {
            val df = DictDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("column", column)
            bundle.putParcelableArrayList("list", list)
            clName?.let { bundle.putString("clName", it) }
            df.arguments = bundle
            return df
        }

        /**
         * Sets the selection mode with isMulti and leaves the span count at its default of 1.
         */
        fun newInstance(title: String, list: ArrayList<DictBean>, isMulti: Boolean, clName: String? = null): DictDialogFragment {
            val df = DictDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putBoolean("multi", isMulti)
            bundle.putParcelableArrayList("list", list)
            clName?.let { bundle.putString("clName", it) }
            df.arguments = bundle
            return df
        }

        /**
         * Sets both the span count and the selection mode explicitly.
         */
        fun newInstance(title: String, column: Int, list: ArrayList<DictBean>, isMulti: Boolean, clName: String? = null): DictDialogFragment {
            val df = DictDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("column", column)
            bundle.putBoolean("multi", isMulti)
            bundle.putParcelableArrayList("list", list)
            clName?.let { bundle.putString("clName", it) }
            df.arguments = bundle
            return df
        }


    }
}
