/*
 * Shows a fixed list of fifteen car-record fields in a RecyclerView and keeps them in step with
 * the object returned by PullManager.manager()?.PullBean(). getItemViewType picks one of three row
 * layouts from each title string, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder routes it to BindN, BindE or BindC. Typed rows copy a bean field into an
 * EditText and write edits back through a TextWatcher. Picker rows show the stored value or "请选择"
 * and report taps to listener, so the caller makes the choice and updates the bean. act is
 * captured from the first parent seen in onCreateViewHolder and is later used for resources.
 */
package com.elnoria.hschefu.staff.core.sendcar.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.judgeNumber
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.PullManager
import org.jetbrains.anko.AnkoLogger

class PullCarMustListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; only
     * their being distinct matters.
     */
    private val TYPE_N = 1000
    private val TYPE_E = 2000
    private val TYPE_C = 3000
    /**
     * Set once from the parent's context in onCreateViewHolder, which runs before any holder is
     * bound, so the act!! uses in the bind methods rely on that order.
     */
    private var act: Context? = null
    /**
     * Row order and row identity: every branch in this adapter matches on these exact strings, so
     * renaming or reordering an entry changes which layout, input rules and bean field a row gets.
     */
    private val strTitle = arrayOf("车型", "车主姓名", "车主称谓", "车主电话", "车辆所在地", "里程数(公里)",
            "上牌时间", "车牌号码", "颜色", "车架号", "年检到期日", "交强险到期日",
            "商业险到期日", "过户次数", "车主描述")

    /**
     * Called from picker rows with the row title and adapter position; it stays null until
     * setOnItemClickListener or direct assignment, and taps are then ignored.
     */
    var listener: ((s: String, position: Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (s: String, position: Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Layout is chosen by title rather than index, e.g. position 2 is "车主称谓" and gets TYPE_C,
     * position 14 is "车主描述" and gets TYPE_E, and the other thirteen get TYPE_N.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            strTitle[position] == "车主描述" -> TYPE_E
            strTitle[position] == "车主称谓" -> TYPE_C
            else -> TYPE_N
        }
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder fixed from the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            BindN(holder, position)
        } else if (holder is EViewHolder) {
            BindE(holder, position)
        } else if (holder is CViewHolder) {
            BindC(holder, position)
        }
    }

    private fun BindN(holder: ViewHolder, position: Int) {
        // Fetched once per bind; every watcher created below captures this reference and writes
        // into it, not into whatever PullBean() returns later.
        val car_pull = PullManager.manager()?.PullBean()
        // A recycled holder still carries the previous row's watcher; it must go before any
        // setText below, or filling this row would write its text into the previous row's bean
        // field.
        holder.watcher?.let { holder.toEdit.removeTextChangedListener(it) }
        holder.watcher = null
        // The "车型" branch may recolor toChoice, so the colour taken from the layout is restored
        // before each reuse.
        holder.toChoice.setTextColor(holder.defaultColor)
        val value = strTitle[position]
        holder.textTitle.text = strTitle[position]
        //提示标志
        when (value) {
            "车型", "车主姓名", "车主电话", "车辆所在地", "上牌时间", "里程数(公里)" -> {
                holder.icn.visibility = View.VISIBLE
            }
            else -> {
                holder.icn.visibility = View.GONE
            }
        }
        when (value) {
            "商业险到期日", "车主描述", "过户次数", "车牌号码" -> {
                holder.optional_view.visibility = View.VISIBLE
            }
            else -> {
                holder.optional_view.visibility = View.GONE
            }
        }
        // Six titles become typed rows with their own hint, keyboard type and length limit; all
        // others hide the editor, show toChoice and forward taps to listener.
        when (value) {
            "车架号" -> {
                showEdit(holder, true, hint = "请输入车架号码", input = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, max = 17)
            }
            "车主姓名" -> {
                showEdit(holder, true, hint = "请输入车主姓名", input = InputType.TYPE_CLASS_TEXT, max = 50)
            }
            "车主电话" -> {
                showEdit(holder, true, hint = "请输入车主电话", input = InputType.TYPE_CLASS_PHONE, max = 11)
            }
            "过户次数" -> {
                showEdit(holder, true, hint = "请输入过户次数", input = InputType.TYPE_CLASS_NUMBER, max = 2)
            }
            "车牌号码" -> {
                showEdit(holder, true, hint = "请输入车牌号码", input = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, max = 7)
            }
            "里程数(公里)" -> {
                showEdit(holder, true, hint = "请输入行驶里程数", input = InputType.TYPE_CLASS_NUMBER, max = 7, unit = "公里")
            }
            else -> {
                showEdit(holder, false)
                // Captures this bind's position; the listener is replaced on every rebind of a
                // picker row.
                holder.toChoice.setOnClickListener {
                    listener?.invoke(strTitle[position], position)
                }
            }
        }
        when (strTitle[position]) {
            "商业险到期日" -> {
                changeTV(car_pull?.insuranceExpire, holder.toChoice)
            }
            "交强险到期日" -> {
                changeTV(car_pull?.liabilityExpire, holder.toChoice)
            }
            "上牌时间" -> {
                changeTV(car_pull?.regDate, holder.toChoice)
            }
            "年检到期日" -> {
                // Only the first seven characters of certExpire are shown; a null bean or null
                // field falls through to "请选择".
                var value = car_pull?.certExpire
                if (car_pull != null) {
                    if (car_pull.certExpire != null) {
                        value = car_pull.certExpire!!.substring(0, 7)
                    }
                }
                changeTV(value, holder.toChoice)
            }
            "过户次数" -> {
                // The text is set before watch attaches the watcher, so loading the stored value
                // is not written straight back into the bean.
                holder.toEdit.setText(car_pull?.transferTimes)
                watch(holder, object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // judgeNumber is applied to the new text and the bean keeps its result,
                        // not the raw input.
                        val resultNum = s?.let { it.judgeNumber(2, 0) }
                        // setText makes this watcher fire again with the new text, so this
                        // comparison is what stops it from rewriting text already in the returned
                        // form.
                        if (resultNum != s?.toString()) {
                            holder.toEdit.setText(resultNum)
                        }
                        if (car_pull != null) {
                            car_pull.transferTimes = resultNum
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                })
            }
            "排放标准" -> {
                val indexs = car_pull?.carEmission?.toInt()
                val strs = arrayOf(null, "一", "二", "三", "四", "五", "六", "七", "八", "九")
                changeTV(strs[indexs ?: 0], holder.toChoice)
            }
            "变速箱" -> {
                changeTV(PreUtils.readMapByKey("car-gearbox", car_pull?.carBox), holder.toChoice)
            }
            "颜色" -> {
                var value = DBDict.getInstance(AppManager.instance).loadColorByKey(car_pull?.color)
                changeTV(value, holder.toChoice)
            }
            "车辆所在地" -> {
                // The city code is stored as a string; a code that does not parse stays 0, e.g.
                // "12" looks up 12 while "abc" looks up 0.
                var place_str: String? = null
                val cityCode = car_pull?.city
                if (cityCode != null) {
                    var city = 0
                    try {
                        city = cityCode.toInt()
                    } catch (e: Exception) {
                    }
                    place_str = DBDict.getInstance(AppManager.instance).getCityName(city)
                }
                changeTV(place_str, holder.toChoice)
            }
            "车架号" -> {
                holder.toEdit.setText(car_pull?.vin)
                watch(holder, object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (car_pull != null) {
                            // The VIN is stored upper-cased even if pasted text bypasses the
                            // capital-letter keyboard flag.
                            car_pull.vin = s.toString().toUpperCase()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                })
            }
            "车牌号码" -> {
                holder.toEdit.setText(car_pull?.lpn)
                watch(holder, object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (car_pull != null) {
                            car_pull.lpn = s.toString().toUpperCase()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                })
            }
            "里程数(公里)" -> {
                holder.toEdit.setText(car_pull?.mileage)
                watch(holder, object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // The same judgeNumber pass as the transfer count, with 9 instead of 2 as
                        // the first argument, while the input filter allows at most 7 characters.
                        val resultNum = s?.let { it.judgeNumber(9, 0) }
                        if (resultNum != s.toString()) {
                            holder.toEdit.setText(resultNum)
                        }
                        if (car_pull != null) {
                            car_pull.mileage = resultNum.toString()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                })
            }
            "车主姓名" -> {
                holder.toEdit.setText(car_pull?.ownerName)
                watch(holder, object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (car_pull != null) {
                            // The owner name is upper-cased before it is stored.
                            car_pull.ownerName = s.toString().toUpperCase()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                })
            }
            "车主电话" -> {
                holder.toEdit.setText(car_pull?.mobile)
                watch(holder, object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (car_pull != null) {
                            // The phone number is stored as typed, with no case change.
                            car_pull.mobile = s.toString()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                })
            }
            "车型" -> {
                // With no detail name the row shows "请选择"; with a name, the text turns holo red
                // when detailId is null and app_color when it is set.
                if (car_pull?.carDetailName == null) {
                    holder.toChoice.text = "请选择"
                } else {
                    holder.toChoice.text = car_pull?.carDetailName
                    if (car_pull?.detailId == null) {
                        holder.toChoice.setTextColor(act!!.resources.getColor(android.R.color.holo_red_light))
                    } else {
                        holder.toChoice.setTextColor(act!!.resources.getColor(R.color.app_color))
                    }
                }
            }
        }
    }

    private fun BindE(holder: EViewHolder, position: Int) {
        // The description row reads and writes PullBean() on every access instead of capturing it
        // once as BindN does.
        holder.textTitle.text = strTitle[position]
        holder.toEdit.setText(PullManager.manager()?.PullBean()?.desc)
        var len = PullManager.manager()?.PullBean()?.desc?.length ?: 0
        // The counter is formatted through the edit_num string with the current length and 150.
        holder.edit_length.text = act?.resources?.getString(R.string.edit_num, len, 150)
        holder.toEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each change stores the full text as desc and refreshes the counter with the new
            // length.
            override fun afterTextChanged(s: Editable?) {
                PullManager.manager()?.PullBean()?.desc = s.toString()
                holder.edit_length.text = act?.resources?.getString(R.string.edit_num, s?.length, 150)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }

    private fun BindC(holder: CViewHolder, position: Int) {
        holder.textTitle.text = strTitle[position]
        // Only "先生" and "女士" set a checked button; any other label leaves the group as the holder
        // had it.
        val ownerLabel = PullManager.manager()?.PullBean()?.ownerLabel
        if (ownerLabel == "先生") {
            holder.group.check(R.id.r1)
        } else if (ownerLabel == "女士") {
            holder.group.check(R.id.r2)
        }
        // The checked button id maps back to a label, and any id other than r1 or r2 stores null
        // in ownerLabel.
        holder.group.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, checkedId ->
            var s: String? = null
            when (checkedId) {
                R.id.r1 -> {
                    s = "先生"
                }
                R.id.r2 -> {
                    s = "女士"
                }
            }
            PullManager.manager()?.PullBean()?.ownerLabel = s
        })
    }

    /**
     * Keeps the watcher on the holder so the next BindN on the same holder can detach it before
     * rebinding.
     */
    private fun watch(holder: ViewHolder, w: TextWatcher) {
        holder.watcher = w
        holder.toEdit.addTextChangedListener(w)
    }

    /**
     * A null value shows the "请选择" prompt instead of an empty field.
     */
    private fun changeTV(string: String?, view: TextView) {
        if (string == null) {
            view.text = "请选择"
        } else {
            view.text = string
        }
    }

    /**
     * Passing true shows edit_layout and hides toChoice, and false does the reverse; input type,
     * hint and length filter are only reset on true, and the filter array is replaced rather than
     * extended, so max defaults to 6 when not given.
     */
    private fun showEdit(holder: ViewHolder, boolean: Boolean, unit: String? = null, hint: String? = null, input: Int = InputType.TYPE_CLASS_TEXT, max: Int = 6) {
        if (boolean) {
            holder.edit_layout.visibility = View.VISIBLE
            holder.toChoice.visibility = View.GONE
            holder.toEdit.inputType = input
            holder.toEdit.hint = hint
            holder.toEdit.filters = arrayOf(
                    InputFilter.LengthFilter(max)
            )
        } else {
            holder.edit_layout.visibility = View.GONE
            holder.toChoice.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the first parent's context is kept, and it is used for inflating every later row.
        if (act == null) {
            act = parent.context
        }
        return when (viewType) {
            TYPE_E -> {
                val v = LayoutInflater.from(act!!).inflate(R.layout.layout_pull_edit, parent, false)
                EViewHolder(v)
            }
            TYPE_C -> {
                val v = LayoutInflater.from(act!!).inflate(R.layout.layout_pull_laber, parent, false)
                CViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(act!!).inflate(R.layout.layout_pull_choice, parent, false)
                ViewHolder(v)
            }
        }
    }


    /**
     * The count is fixed by strTitle and does not depend on the bean's contents.
     */
    override fun getItemCount(): Int {
        return strTitle.size
    }

    class EViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title)
        var toEdit: EditText = rootView.findViewById(R.id.to_edit)
        var edit_length: TextView = rootView.findViewById(R.id.tv_edit_length)
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var icn: View = rootView.findViewById(R.id.icn)
        var textTitle: TextView = rootView.findViewById(R.id.title)
        var edit_layout: View = rootView.findViewById<View>(R.id.edit_layout)
        var optional_view: View = rootView.findViewById<View>(R.id.optional)
        var toEdit: EditText = rootView.findViewById(R.id.to_edit)
        var toChoice: TextView = rootView.findViewById(R.id.to_choice)
        /**
         * Captured at inflation from the layout's own state, so it is the colour BindN restores
         * before each rebind.
         */
        val defaultColor = toChoice.textColors
        /**
         * Holds the watcher attached by the last BindN; it is null for picker rows and right after
         * a rebind starts.
         */
        var watcher: TextWatcher? = null

    }

    class CViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title)
        /**
         * Its r1 and r2 buttons map to "先生" and "女士" in BindC.
         */
        var group: RadioGroup = rootView.findViewById(R.id.group)
        var content: TextView = rootView.findViewById(R.id.content)
    }
}
