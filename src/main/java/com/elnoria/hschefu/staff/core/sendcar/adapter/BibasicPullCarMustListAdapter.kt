/*
 * Builds a form list for entering a car's details, with one row per title in strTitle, and writes
 * every edit straight back into the shared `bean`. The init block picks one of four title lists
 * from `isMust` and `type`. getItemViewType maps each title to a row kind, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then sends each holder to its Bind function.
 * Tap-to-choose rows forward their title and position to `listener`. Free-text rows attach a
 * TextWatcher, which BindN removes again when a ViewHolder is reused.
 */
package com.elnoria.hschefu.staff.core.sendcar.adapter

import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.cydador.dt_ext.exlib.commons.view.Filter
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.base.judgeNumber
import com.elnoria.hschefu.staff.base.showConfirmCancelDialog
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.SwitchButton

/**
 * 录入车辆必要和可选信息
 */
class BibasicPullCarMustListAdapter(val bean: Car?,
                                    val type: String = "个人车辆信息录入" ,
                                    private val isMust: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Taken from the first parent in onCreateViewHolder and reused for inflation and resource
     * lookups, so it is null until the first holder is created.
     */
    private var act: Context? = null

    /**
     * Drives the row count, the view type and the binding of each position, and is assigned once
     * in init.
     */
    private var strTitle: Array<String>

    /**
     * View type for plain rows bound by BindN; it is also the fallback for any title not listed in
     * getItemViewType.
     */
    private val TYPE_N = 1000
    /**
     * View type for the multi-line description row bound by BindE.
     */
    private val TYPE_E = 2000
    /**
     * View type for the two-checkbox label row bound by BindC.
     */
    private val TYPE_C = 3000
    /**
     * View type for the switch rows bound by BindI.
     */
    private val TYPE_I = 4000

    /**
     * Chooses one of four title lists. Any `type` other than the default string uses the second
     * list of each pair. For example, isMust with the default type gives 11 rows starting with
     * "车型", while a non-must row set for another type gives 10 rows starting with "车牌号码".
     */
    init {
        if (isMust) {
            if (type == "个人车辆信息录入") {
                strTitle = arrayOf("车型", "车牌号码", "上牌时间", "车辆所在地", "里程数(公里)", "年检到期日",
                        "交强险到期日", "颜色", "期望价格（万元）", "车主姓名", "车主电话")
            } else {
                strTitle = arrayOf("车型", "上牌时间", "车辆所在地", "里程数(公里)", "年检到期日",
                        "交强险到期日", "颜色", "期望价格（万元）", "车商归属")
            }
        } else {
            if (type == "个人车辆信息录入") {
                strTitle = arrayOf("商业险到期日", "过户次数", "底价（万元）", "车辆标签", "是否需要检测",
                        "是否需要评估", "车主描述")
            } else {
                strTitle = arrayOf("车牌号码", "商业险到期日", "过户次数", "底价（万元）", "车辆标签",
                        "是否需要检测", "是否需要评估", "车主姓名", "车主电话", "车主描述")
            }
        }
    }

    /**
     * Matches on the title text, not the position, so reordering strTitle keeps each row's kind.
     */
    override fun getItemViewType(position: Int): Int {
        return when (strTitle[position]) {
            "车主描述" -> {
                TYPE_E
            }
            "车主称谓", "车辆标签" -> {
                TYPE_C
            }
            "是否需要检测", "是否需要评估" -> {
                TYPE_I
            }
            else -> {
                TYPE_N
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder classes are unrelated subclasses, so at most one branch matches.
        when (holder) {
            is ViewHolder -> {
                BindN(holder, position)
            }
            is EViewHolder -> {
                BindE(holder, position)
            }
            is CViewHolder -> {
                BindC(holder, position)
            }
            is IViewHolder -> {
                BindI(holder, position)
            }
        }
    }

    /**
     * Binds a plain row as either a tappable choice text or an inline EditText. Because holders
     * are recycled, all state left from the previous row is reset first and each case then
     * re-enables what it needs.
     */
    private fun BindN(holder: ViewHolder, position: Int) {
        val str = strTitle[position]
        holder.textTitle.text = strTitle[position]
        // The "车型" row never shows the icn marker. Other rows show it only in must-fill mode.
        if (str == "车型") {
            holder.icn.visibility = View.INVISIBLE
        } else {
            if (isMust) {
                holder.icn.visibility = View.VISIBLE
            } else {
                holder.icn.visibility = View.INVISIBLE
            }
        }
        // Hidden on every bind, and no branch here makes it visible again.
        holder.optional_view.visibility = View.GONE
        // Detaches the watcher from the previous binding, otherwise typing in a reused row would
        // also write into the field of the row it used to show.
        holder.watcher?.let { holder.toEdit.removeTextChangedListener(it) }
        holder.watcher = null
        // Restores the colour captured when the holder was built, because the "车型" branch may have
        // tinted this TextView red or with the app colour.
        holder.toChoice.setTextColor(holder.defaultColor)
        // Defaults the row to choice mode, and the edit cases switch it back to the EditText.
        showEdit(holder, false)
        // Captures the position at bind time. The click passes the title and that position so the
        // caller can open the matching picker.
        holder.toChoice.setOnClickListener {
            listener?.invoke(strTitle[position], position)
        }
        when (str) {
            "上牌时间" -> {
                changeTV(bean?.regDate, holder.toChoice)
            }
            "期望价格（万元）" -> {
                // The stored price is converted to an int before formatting, and a missing price
                // is formatted as 0. A "-" result is shown as an empty field instead.
                var num: String? = StringUtils.formatPrice(bean?.price?.toInt() ?: 0)
                if (num == "-"){
                    num = null
                }
                holder.toEdit.setText(num)
                showEditPrice(holder, "请输入期望价格")
                // Set after showEditPrice, so for this row the length limit and decimal keyboard
                // win over anything left from a previous binding.
                holder.toEdit.filters = arrayOf(InputFilter.LengthFilter(8)) //最大输入长度
                holder.toEdit.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                watch(holder, object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val temp = s?.judgeNumber(5, 2)  //设置输入最多保留5位整数和2等小数
                        // Writing the trimmed text back re-enters this watcher. The second pass
                        // sees equal strings and stops.
                        if (temp  != s.toString()) {
                            holder.toEdit.setText(temp)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        try {
                            var price = bean ?: return
                            // The input is in 万元 and is stored as whole yuan, so "12.5" becomes
                            // 125000 and is saved as "125000". The product is rounded to the
                            // nearest yuan. Empty or unparsable text lands in the catch and
                            // clears the price.
                            price.price = Math.round(s.toString().toDouble() * 10000).toString()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            bean?.price = null
                        }
                    }
                })
            }
            "底价（万元）" -> {
                // Mirrors the expected-price row, but without the length filter and input type set
                // there.
                var num: String? = StringUtils.formatPrice(bean?.minPrice?.toInt() ?: 0)
                if (num == "-"){
                    num = null
                }
                holder.toEdit.setText(num)
                showEditPrice(holder, "请输入底价")
                watch(holder, object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val temp = s?.judgeNumber(5, 2)  //设置输入最多保留5位整数和2等小数
                        if (temp  != s.toString()) {
                            holder.toEdit.setText(temp)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        try {
                            var price = bean ?: return
                            // Uses the same conversion as the expected price: input in 万元 becomes
                            // whole yuan, so "3" is stored as "30000". Unparsable text clears
                            // minPrice.
                            price.minPrice = Math.round(s.toString().toDouble() * 10000).toString()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            bean?.minPrice = null
                        }
                    }
                })
            }
            "年检到期日" -> {
                // Shows only the first seven characters of certExpire, so a non-null value must be
                // at least that long or substring throws.
                changeTV(bean?.carInfo?.certExpire?.substring(0, 7), holder.toChoice)
            }
            "交强险到期日" -> {
                changeTV(bean?.carInfo?.liabilityExpire, holder.toChoice)
            }
            "商业险到期日" -> {
                changeTV(bean?.carInfo?.insuranceExpire, holder.toChoice)
            }
            "车型" -> {
                // With no name, the placeholder is shown in the default colour. With a name, red
                // marks a missing detailId and the app colour marks a complete choice.
                if (bean?.carDetailName == null) {
                    holder.toChoice.text = "请选择"
                } else {
                    holder.toChoice.text = bean?.carDetailName
                    if (bean?.detailId == null) {
                        // Throws NullPointerException if `act` or its resources are null. This
                        // cannot happen after onCreateViewHolder has run, because it sets `act`
                        // before any bind.
                        holder.toChoice.setTextColor(act?.resources?.getColor(android.R.color
                                .holo_red_light)
                                ?: throw NullPointerException())
                    } else {
                        holder.toChoice.setTextColor(act?.resources?.getColor(R.color.app_color)
                                ?: throw NullPointerException())
                    }
                }
            }
            "车牌号码" -> {
                // The field is limited to 7 characters with capitals forced by the keyboard. The
                // watcher stores a trimmed, upper-cased copy without changing what is displayed.
                showEdit(holder, true, "请输入车牌号码", InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, 7)
                holder.toEdit.setText(bean?.cst?.lpn)
                watch(holder, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        bean?.cst?.lpn = p0?.toString()?.trim()?.toUpperCase()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }
                })
            }
            "过户次数" -> {
                // A cleared field returns early, so transferTimes keeps its previous value rather
                // than becoming 0. Otherwise the text is limited to two whole digits before being
                // parsed into an int.
                showEdit(holder, true, "请输入过户次数", InputType.TYPE_CLASS_NUMBER, 2)
                holder.toEdit.setText(bean?.carInfo?.transferTimes?.toString())
                watch(holder, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (s == null || s.isEmpty()){
                            return
                        }
                        val temp: String? = s.judgeNumber(2, 0)
                        if (temp != s.toString()) holder.toEdit.setText(temp)
                        bean?.carInfo?.transferTimes = temp?.toInt() ?: 0
                    }
                })
            }
            "里程数(公里)" -> {
                // The length filter caps input at 7 characters, which is tighter than the 9 digits
                // judgeNumber allows, so the filter is the effective limit.
                showEdit(holder, true, "请输入行驶里程数", InputType.TYPE_CLASS_NUMBER, 7)
                holder.toEdit.setText(bean?.mileage)
                watch(holder, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        val temp = p0?.judgeNumber(9, 0)
                        if (temp != p0.toString()) holder.toEdit.setText(temp)
                        // Mileage is stored as the cleaned text, not as a number.
                        bean?.mileage = "$temp"
                    }
                })
            }
            "车主姓名" -> {
                showEdit(holder, true, "请输入车主姓名", InputType.TYPE_CLASS_TEXT, 50)
                holder.toEdit.setText(bean?.cst?.ownerName)
                watch(holder, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        // Stores an upper-cased copy while the field keeps the text as typed.
                        bean?.cst?.ownerName = "$p0".toUpperCase()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }
                })
            }
            "车主电话" -> {
                // The number keyboard and an 11-character limit apply, and the watcher stores the
                // trimmed text.
                showEdit(holder, true, "请输入车主电话", InputType.TYPE_CLASS_NUMBER, 11)
                holder.toEdit.setText(bean?.cst?.ownerMobile)
                watch(holder, object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        bean?.cst?.ownerMobile = "$p0".trim()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }
                })
            }
            "车辆所在地" -> {
                // The stored city is parsed as an int and resolved to a display name through the
                // dictionary database, so a non-numeric city would throw NumberFormatException
                // here.
                changeTV(bean?.city?.let { DBDict.getInstance(AppManager.getInstance()).getCityName(it.toInt()) }, holder.toChoice)
            }
            "车商归属" -> {
                changeTV(bean?.storeName, holder.toChoice)
            }
            "颜色" -> {
                // Resolves the stored colour key through the dictionary, and a null result shows
                // the placeholder.
                changeTV(DBDict.getInstance(AppManager.getInstance()).loadColorByKey(bean?.color), holder.toChoice)
            }
            "车主称谓" -> {//do nothing
            }
        }

    }

    /**
     * Binds the description row and shows a "current/150" counter, formatted through the edit_num
     * string resource.
     */
    private fun BindE(holder: EViewHolder, position: Int) {
        holder.textTitle.text = strTitle[position]
        // The counter is computed from the stored description before any typing, so it is correct
        // right after binding.
        holder.toEdit.setText(bean?.carInfo?.desc)
        var length = bean?.carInfo?.desc?.length ?: 0
        holder.edit_length.text = act?.resources?.getString(R.string.edit_num, length, 150)
        holder.toEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                bean?.carInfo?.desc = p0?.toString()
                holder.edit_length.text = act?.resources?.getString(R.string.edit_num, p0?.length, 150)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    /**
     * Binds two mutually exclusive checkboxes that store a single label code, "C" for r1 or "J"
     * for r2, as the only element of bean.labels.
     */
    private fun BindC(holder: CViewHolder, position: Int) {
        holder.textTitle.text = strTitle[position]
        holder.r1.text = "超值"
        holder.r2.text = "急售"
        var temp: String? = null
        // Only the first label is read, so any extra entries have no effect on the checkbox state.
        if (!bean?.labels.isNullOrEmpty()) {
            temp = bean?.labels?.get(0)
        }
        holder.r1.isChecked = temp == "C"
        holder.r2.isChecked = temp == "J"
        // Checking r1 first clears labels. Unchecking r2 then fires r2's listener, which clears
        // the list again and adds nothing. Finally "C" is added, so labels ends as ["C"].
        // Unchecking r1 leaves the list empty.
        holder.r1.setOnCheckedChangeListener { buttonView, isChecked ->
            bean?.labels?.clear()
            if (isChecked) {
                holder.r2.isChecked = false
                bean?.labels?.add("C")
            }
        }
        holder.r2.setOnCheckedChangeListener { buttonView, isChecked ->
            bean?.labels?.clear()
            if (isChecked) {
                holder.r1.isChecked = false
                bean?.labels?.add("J")
            }
        }
    }

    /**
     * Binds one switch for either the assess flag or the test flag, chosen by the row title. `s`
     * is the word used in the dialog and to select which flag the listener writes.
     */
    private fun BindI(holder: IViewHolder, position: Int) {
        holder.textTitle.text = strTitle[position]
        val check: Boolean
        val s: String
        if (strTitle[position] == "是否需要评估") {
            check = bean?.assess == "Y"
            s = "评估"
        } else {
            check = bean?.test == "Y"
            s = "检测"
        }
        // Removes the listener before setting the initial state, so binding a checked row does not
        // open the confirmation dialog.
        holder.is_ass.setOnCheckedChangeListener(null as SwitchButton.OnCheckedChangeListener?)
        holder.is_ass.isChecked = check
        // Locks the switch only when it is already on and reqType is 1. In every other case the
        // user can still turn it off.
        holder.is_ass.isEnabled = !(check && bean?.reqType == 1)
        // Turning the switch on asks for confirmation through the current activity held by
        // AppManager. Confirming stores "Y". Cancelling turns the switch off, which re-enters this
        // listener and stores "N".
        holder.is_ass.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                (AppManager.getInstance().act ?: return@setOnCheckedChangeListener).showConfirmCancelDialog(null,
                        message = "一旦选定需要" + s + "将无法取消，是否确定？", listenerPositive = DialogInterface.OnClickListener { dialog, which ->
                    buttonView.isChecked = true
                    if (s == "评估") {
                        bean?.assess = "Y"
                    } else {
                        bean?.test = "Y"
                    }
                }, listenerNegative = DialogInterface.OnClickListener { dialog, which ->
                    holder.is_ass.isChecked = false
                })
            } else {
                // Turning the switch off needs no dialog and stores "N" at once.
                buttonView.isChecked = false
                if (s == "评估") {
                    bean?.assess = "N"
                } else {
                    bean?.test = "N"
                }
            }
        }
    }

    /**
     * Shows the value, or the "请选择" placeholder when it is null, in a choice row.
     */
    private fun changeTV(string: String?, textView: TextView) {
        if (string == null) {
            textView.text = "请选择"
        } else {
            textView.text = string
        }
    }

    /**
     * Switches a plain row between edit mode and choice mode. When editing, a hint, an input type
     * and a length cap are applied; the defaults are plain text and 6 characters.
     */
    private fun showEdit(holder: ViewHolder, boolean: Boolean, string: String? = null, input: Int = InputType.TYPE_CLASS_TEXT, max: Int = 6) {
        if (boolean) {
            holder.edit_layout.visibility = View.VISIBLE
            holder.toChoice.visibility = View.GONE
            holder.toEdit.inputType = input
            holder.toEdit.hint = string
            holder.toEdit.filters = arrayOf(InputFilter.LengthFilter(max)) //最大输入长度
        } else {
            holder.edit_layout.visibility = View.GONE
            holder.toChoice.visibility = View.VISIBLE
        }
    }
    /**
     * Records the watcher on the holder so that the next BindN call can detach it before binding
     * another row.
     */
    private fun watch(holder: ViewHolder, watcher: TextWatcher) {
        holder.watcher = watcher
        holder.toEdit.addTextChangedListener(watcher)
    }
    /**
     * Puts the row in edit mode and passes the digits-and-dot set to the library Filter extension.
     * Unlike showEdit, it sets no input type or length filter.
     */
    private fun showEditPrice(holder: ViewHolder,  string: String? = null) {
        holder.edit_layout.visibility = View.VISIBLE
        holder.toChoice.visibility = View.GONE
        holder.toEdit.Filter("1234567890.")
        holder.toEdit.hint = string
    }

    /**
     * Layouts are inflated with the stored context, not the parent, so all rows share the first
     * parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (act == null) {
            act = parent.context
        }
        return when (viewType) {
            TYPE_C -> {
                CViewHolder(LayoutInflater.from(act).inflate(R.layout.layout_pull_label_check, parent, false))
            }
            TYPE_E -> {
                EViewHolder(LayoutInflater.from(act).inflate(R.layout.layout_pull_edit, parent, false))
            }
            TYPE_I -> {
                IViewHolder(LayoutInflater.from(act).inflate(R.layout.layout_pull_ischeck_notuser, parent, false))
            }
            else -> {
                ViewHolder(LayoutInflater.from(act).inflate(R.layout.layout_pull_choice, parent, false))
            }
        }
    }

    /**
     * One row per title, so the count is fixed once init has run.
     */
    override fun getItemCount(): Int {
        return strTitle.count()
    }

    /**
     * Holder for plain rows. It contains both the choice TextView and the edit layout, and BindN
     * toggles between them.
     */
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var toChoice = rootView.findViewById<View>(R.id.to_choice) as TextView
        var toEdit = rootView.findViewById<View>(R.id.to_edit) as EditText
        var textTitle = rootView.findViewById<View>(R.id.title) as TextView
        var icn: View = rootView.findViewById(R.id.icn)
        var optional_view: View = rootView.findViewById(R.id.optional)
        var edit_layout: View = rootView.findViewById(R.id.edit_layout)
        /**
         * Captured once from the inflated layout so BindN can undo colour changes made for an
         * earlier row.
         */
        val defaultColor = toChoice.textColors
        /**
         * The watcher currently attached to toEdit, or null when none is attached.
         */
        var watcher: TextWatcher? = null

    }

    class CViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle = rootView.findViewById<View>(R.id.title) as TextView
        var r1 = rootView.findViewById<View>(R.id.r1) as CheckBox
        var r2 = rootView.findViewById<View>(R.id.r2) as CheckBox
    }

    class EViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle = rootView.findViewById<View>(R.id.title) as TextView
        var toEdit = rootView.findViewById<View>(R.id.to_edit) as EditText
        var edit_length = rootView.findViewById<View>(R.id.edit_length) as TextView
    }

    class IViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle = rootView.findViewById<View>(R.id.text_title) as TextView
        var is_ass = rootView.findViewById<View>(R.id.is_ass) as SwitchButton
    }

    /**
     * Called with the title and position when a choice row is tapped. Edit, label and switch rows
     * never invoke it.
     */
    var listener: ((String, Int) -> Unit)? = null
    fun setOnItemClickListener(listener: (k: String, p: Int) -> Unit) {
        this.listener = listener
    }

}
