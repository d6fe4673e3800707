/*
 * Shows eight fixed store fields in a RecyclerView and writes user input straight back into the
 * StoreListBean given to the constructor. getItemViewType picks a row kind from the title text at
 * each position, onCreateViewHolder inflates the matching holder, and onBindViewHolder hands it to
 * one of four bind methods. Text and radio rows update bean fields as the user types or checks.
 * The photo and market rows only report taps through listener, so the caller must set listener and
 * later refresh the rows to show new bean values.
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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.PreUtils

import org.jetbrains.anko.AnkoLogger

/**
 *
 * 必填信息
 */
class BibasicPullStoreMustListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, AnkoLogger {
    /**
     * Filled from the first parent's context in onCreateViewHolder and then reused for every later
     * inflation.
     */
    private var act: Context? = null
    /**
     * The four view type codes only need to be distinct; onCreateViewHolder compares viewType
     * against them.
     */
    private val TYPE_N = 1000;
    private val TYPE_E = 2000;
    private val TYPE_C = 3000;
    private val TYPE_CLICK = 4000;
    /**
     * Array order fixes row order and the positions passed to listener, and getItemViewType and
     * the bind methods match these exact strings, so a renamed title must be renamed in every when
     * branch too.
     */
    private var strTitle: Array<String> = arrayOf("门店名称", "门店照片", "是否有实体店", "门店详细地址", "所在市场", "联系人名称", "联系人电话", "联系人职位")
    var bean: StoreListBean

    constructor(bean: StoreListBean) : super() {
        this.bean = bean
    }

    //点击选项时的回调
    var listener: ((type: String, typeId: Int) -> Unit)? = null

    /**
     * Called on a tap in a click row with that row's title and position, for example ("门店照片", 1)
     * for the photo row.
     */
    fun setOnItemClickListener(listener: (type: String, typeId: Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Titles not listed fall through to TYPE_N, giving positions 0, 5, 6 and 7 as TYPE_N, 1 and 4
     * as TYPE_CLICK, 2 as TYPE_C and 3 as TYPE_E.
     */
    override fun getItemViewType(position: Int): Int {
        when (strTitle[position]) {
            "是否有实体店" -> return TYPE_C
            "门店详细地址" -> return TYPE_E
            "门店照片" -> return TYPE_CLICK
            "所在市场" -> return TYPE_CLICK
        }
        return TYPE_N
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class, which onCreateViewHolder chose from the view type of the
        // same position.
        if (holder is ViewHolder) {
            BindN(holder, position);
        } else if (holder is EViewHolder) {
            BindE(holder, position);
        } else if (holder is CViewHolder) {
            BindC(holder, position);
        } else if (holder is ClickHolder) {
            BindClick(holder, position);
        }

    }

    private fun BindClick(holder: ClickHolder, position: Int) {
        holder.textTitle.text = strTitle[position]
        holder.toChoice.setOnClickListener {
            listener?.invoke(strTitle[position], position)
        }
        when (strTitle[position]) {
            "门店照片" -> {
                // Only a null imgs shows the pick prompt; any non-null value, even an empty one,
                // shows the change text.
                holder.toChoice.text = if (bean.imgs == null) "请选择图片" else "更换图片"
            }
            "所在市场" -> {
                // Shows the bean's market name, or the prompt while marketName is null.
                holder.toChoice.text = bean.marketName ?: "请选择"
            }
        }
    }

    private fun BindN(holder: ViewHolder, position: Int) {
        var title = strTitle[position]
        holder.textTitle.text = strTitle[position]
        holder.toChoice.setOnClickListener {
            listener?.invoke(strTitle[position], position)
        }
        // A recycled holder still carries the watcher of the row it last showed; removing it
        // before setText stops this row's value from being written into the earlier row's bean
        // field, for example the name ending up in adName.
        holder.watcher?.let { holder.toEdit.removeTextChangedListener(it) }
        holder.watcher = null
        when (title) {
            "门店名称" -> {
                // The 50-character LengthFilter also applies to setText, so a longer stored name
                // shows truncated, while bean.name stays as it is until the user edits.
                showEdit(holder, true, "请输入门店名称", InputType.TYPE_CLASS_TEXT, 50)
                holder.toEdit.setText(bean.name)
                // The watcher is attached only after setText, so filling the field during binding
                // does not write back to the bean.
                setWatcher(holder, object : TextWatcher {
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        bean.name = p0?.toString()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                    }

                })
            }
            "联系人名称" -> {

                showEdit(holder, true, "请输入联系人姓名", InputType.TYPE_CLASS_TEXT, 20)
                holder.toEdit.setText(bean.adName)
                setWatcher(holder, object : TextWatcher {
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        bean.adName = p0?.toString()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                    }

                })
            }
            "联系人电话" -> {

                // Phone input type with an 11-character limit; bean.adMobile is written in
                // afterTextChanged, which gives the same full text as onTextChanged.
                showEdit(holder, true, "请输入联系人电话", InputType.TYPE_CLASS_PHONE, 11)
                holder.toEdit.setText(bean.adMobile)
                setWatcher(holder, object : TextWatcher {
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        bean.adMobile = p0?.toString()
                    }

                })
            }
            "联系人职位" -> {

                showEdit(holder, true, "请输入联系人职位", InputType.TYPE_CLASS_TEXT, 10)
                holder.toEdit.setText(bean.adPost)
                setWatcher(holder, object : TextWatcher {
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        bean.adPost = p0?.toString()
                    }

                })
            }
        }

    }

    /**
     * Each bind sets bean.city to the logged-in user's city, even if the lookup below fails.
     */
    private fun BindE(holder: EViewHolder, position: Int) {
        bean.city = PreUtils.loadUser().city
        try {
            val dict = DBDict.getInstance(AppManager.getInstance() as Context)
            val city = PreUtils.loadUser().city
            // A null city is looked up as 0. A non-numeric city throws NumberFormatException,
            // which is caught, so the title keeps whatever text it had.
            holder.textTitle.text = dict.getCityName(if (city != null) Integer.parseInt(city) else 0)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        holder.toEdit.setText(bean.addr)
        holder.toEdit.setHint("请输入详细地址")
        // Copies every text change into bean.addr.
        holder.toEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                bean.addr = p0?.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
    }

    private fun BindC(holder: CViewHolder, position: Int) {
        holder.textTitle.text = strTitle[position]
        // Only "Y" or "N" checks a button; null or any other value leaves the group as it was.
        var state = bean.isHc
        holder.r1.text = "是"
        holder.r2.text = "否"
        if (state == "Y") {
            holder.group.check(R.id.r1)
        } else if (state == "N") {
            holder.group.check(R.id.r2)
        }
        // Maps the checked button id back to "Y" or "N"; any other id leaves bean.isHc unchanged.
        holder.group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                when (p1) {
                    R.id.r1 -> {
                        bean.isHc = "Y"
                    }
                    R.id.r2 -> {
                        bean.isHc = "N"
                    }
                }
            }

        })

    }


    /**
     * The watcher is kept on the holder so the next BindN on this holder can remove it.
     */
    private fun setWatcher(holder: ViewHolder, watcher: TextWatcher) {
        holder.watcher = watcher
        holder.toEdit.addTextChangedListener(watcher)
    }

    /**
     * With visibile true, the edit field replaces the choice text and gets the given input type,
     * hint and a length filter of max characters, 6 unless the caller passes a value. With false,
     * only the choice text is shown.
     */
    private fun showEdit(holder: BibasicPullStoreMustListAdapter.ViewHolder, visibile: Boolean, hint: String? = null, inputType: Int = InputType.TYPE_CLASS_TEXT, max: Int = 6) {
        if (visibile) {
            holder.edit_layout.visibility = View.VISIBLE
            holder.toChoice.visibility = View.GONE
            holder.toEdit.inputType = inputType
            holder.toEdit.hint = hint
            holder.toEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        } else {
            holder.edit_layout.visibility = View.GONE
            holder.toChoice.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (act == null) {
            act = parent.context
        }
        if (viewType == TYPE_C) {
            return CViewHolder(LayoutInflater.from(act).inflate(R.layout.layout_pull_laber, parent, false))
        } else if (viewType == TYPE_E) {
            return EViewHolder(LayoutInflater.from(act).inflate(R.layout.layout_store_address, parent, false))
        } else if (viewType == TYPE_CLICK) {
            // ClickHolder and ViewHolder inflate the same layout. ViewHolder also looks up to_edit
            // and edit_layout, so that layout must contain them.
            return ClickHolder(LayoutInflater.from(act).inflate(R.layout.layout_pull_choice, parent, false))
        }
        return ViewHolder(LayoutInflater.from(act).inflate(R.layout.layout_pull_choice, parent, false))
    }

    override fun getItemCount(): Int {
        // The row count is always the eight titles, whatever the bean holds.
        return strTitle.size
    }

    /**
     * Holder for plain text rows. watcher holds the listener now attached to toEdit, or null.
     */
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title)
        var toEdit: EditText = rootView.findViewById(R.id.to_edit)
        var edit_layout: View = rootView.findViewById(R.id.edit_layout)
        var toChoice: TextView = rootView.findViewById(R.id.to_choice)
        var watcher: TextWatcher? = null
    }

    class EViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * The address row's title is the to_choice view, which BindE fills with the city name
         * rather than a title from strTitle.
         */
        var textTitle: TextView = rootView.findViewById(R.id.to_choice)
        var toEdit: EditText = rootView.findViewById(R.id.to_edit)
    }

    class CViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title)
        var group: RadioGroup = rootView.findViewById(R.id.group)
        var r1: RadioButton = rootView.findViewById(R.id.r1)
        var r2: RadioButton = rootView.findViewById(R.id.r2)
        var content: TextView = rootView.findViewById(R.id.content)
    }

    class ClickHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title)
        var toChoice: TextView = rootView.findViewById(R.id.to_choice)
    }
}
