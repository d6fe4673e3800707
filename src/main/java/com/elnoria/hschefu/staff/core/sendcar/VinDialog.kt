/*
 * Shows a dialog listing the cars that match a VIN, lets the user tick one and hands the choice to
 * a DialogListener. The fragment registers with AppManager once its view exists and unregisters in
 * onDestroy. Data arrives through setData, an EventBus subscriber declared sticky, so it can be
 * delivered after the event was posted. setData titles the dialog, starts the selection at the
 * event's checkBean and builds a VinListAdapter. Row taps replace bean, and the confirm button
 * passes the current bean to isOK.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cydador.dt_ext.exlib.commons.logger.DtLogger
import com.cydador.dt_ext.exlib.commons.logger.LoggerPrinter
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.car.VinCarBean
import com.elnoria.hschefu.staff.bean.even.VinEven

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VinDialog : DialogFragment(), DtLogger {
    var listener: DialogListener? = null
    /**
     * Selected car: set first to the event's checkBean and then to each tapped row; it is null if
     * no event has been delivered yet.
     */
    var bean: VinCarBean? = null

    companion object {
        fun newInstance(): VinDialog {
            return VinDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature must be requested before content is set, so it comes before the
        // inflation; the transparent background lets the layout's own shape show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_vinlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here rather than earlier because setData calls getView(), which
        // would be null before the view is created.
        AppManager.getInstance().register(this)
        // Neither button dismisses the dialog here; btn1 only calls isError and btn2 only calls
        // isOK with the current bean.
        getView().findViewById<TextView>(R.id.btn1).setOnClickListener {
            listener?.isError()
        }
        getView().findViewById<TextView>(R.id.btn2).setOnClickListener {
            listener?.isOK(bean)
        }
    }

    /**
     * Runs on the main thread because it touches views; priority 5 orders it against other
     * subscribers of VinEven.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = true)
    fun setData(even: VinEven) {
        bean = even.checkBean
        // The prefix 车架号“ is 4 characters, so the VIN starts at index 4. The suffix ”匹配 is 3
        // characters, so the span ends 3 before the end of the string, whatever the VIN's length.
        val spannableString = SpannableString("车架号“${even.vin}”匹配")
        val titleTextColor = Color.parseColor("#199df0")
        // highlights the characters of the VIN after the opening quote
        spannableString.setSpan(ForegroundColorSpan(titleTextColor), 4, spannableString.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        getView().findViewById<android.widget.TextView>(R.id.title)?.text = spannableString
        getView().findViewById<RecyclerView>(R.id.content).layoutManager = LinearLayoutManager(activity)
        // The adapter's check starts at the checkBean's id, so the matching row appears ticked
        // before any tap.
        val adapter = VinListAdapter(even.list, even.checkBean.car_detail_id)
        getView().findViewById<RecyclerView>(R.id.content).adapter = adapter
        // Replaces bean on each tap, so pressing btn2 confirms the last row tapped, not the
        // event's original checkBean.
        adapter.setOnItemClickListener {
            bean = it
        }
    }

    fun setDialogListener(listener: DialogListener) {
        this.listener = listener
    }

    interface DialogListener {
        fun isOK(data: VinCarBean?)
        fun isError()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        LoggerPrinter.log(Log.ERROR, null, "onAttach")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LoggerPrinter.log(Log.ERROR, null, "onCreateDialog")
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroy() {
        // Unregister before super so no event is delivered to a fragment being torn down.
        AppManager.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Ticks the row whose car_detail_id equals check. A tap moves check and rebinds every row. For
     * example, with check "A" and rows A and B, tapping B sets check to "B", and after
     * notifyDataSetChanged A shows unchecked_bg and B shows checked_bg.
     */
    class VinListAdapter(var list: List<VinCarBean>, private var check: String?) : RecyclerView.Adapter<BaseViewHolder>(), DtLogger {
        val act: AppManager = AppManager.getInstance()
        var listener: ((bean: VinCarBean) -> Unit)? = null

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            val title = holder.getView<TextView>(com.ellezo.sign.R.id.title)
            val bean = list[position]
            title?.text = bean.car_detail_name
            // Kotlin == is null-safe, so a null check also ticks any row whose id is null.
            if (bean.car_detail_id == check) {
                title?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.checked_bg, 0)
            } else {
                title?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.unchecked_bg, 0)
            }
            // The click lambda is re-created on every bind, so it always captures the bean for
            // this position.
            title?.setOnClickListener {
                check = bean.car_detail_id
                notifyDataSetChanged()
                listener?.invoke(bean)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_vinlist_item, parent, false))
        }

        fun setOnItemClickListener(listener: (bean: VinCarBean) -> Unit) {
            this.listener = listener
        }
    }
}
