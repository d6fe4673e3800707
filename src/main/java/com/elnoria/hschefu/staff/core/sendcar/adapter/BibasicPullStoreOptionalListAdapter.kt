/*
 * Shows one editable row per StoreMoreAdBean in a RecyclerView, with name, phone and job fields
 * whose text changes are written straight back into the bean in the list, so the list itself holds
 * the form state. Only the final row shows the add control. Image and add taps go to a single
 * callback with a string key, the bean and its position, and the caller changes the list or image
 * and refreshes. Views are inflated and looked up once per holder in onCreateViewHolder and
 * ViewHolder, then filled in onBindViewHolder.
 */
package com.elnoria.hschefu.staff.core.sendcar.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.store.StoreListBean

import org.jetbrains.anko.AnkoLogger

class BibasicPullStoreOptionalListAdapter(val list: List<StoreListBean.StoreMoreAdBean>) : RecyclerView.Adapter<BibasicPullStoreOptionalListAdapter.ViewHolder>(), AnkoLogger {


    /**
     * Callback that receives an action key ("add" or "img"), the row's bean and its adapter
     * position; while it is null, taps do nothing.
     */
    var listener: ((String, StoreListBean.StoreMoreAdBean, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (String, StoreListBean.StoreMoreAdBean, Int) -> Unit) {
        this.listener = listener
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Keeps this holder out of reuse, so the watchers added below stay tied to this row's bean
        // instead of piling up on another row's fields.
        holder.setIsRecyclable(false)

        val bean = list[position]

        // With three items lastIndex is 2, so only position 2 shows the add control; an empty list
        // binds no rows at all.
        if (position == (list.lastIndex)) {
            holder.add_one.visibility = View.VISIBLE
            holder.add_one.setOnClickListener {
                listener?.invoke("add", bean, position)
            }
        } else {
            holder.add_one.visibility = View.GONE
        }

        holder.name.inputType = InputType.TYPE_CLASS_TEXT
        holder.name.setText(bean.name)
        // Each keystroke stores the field's current text into the bean; a null sequence stores
        // null.
        holder.name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                bean.name = arg0?.toString()
            }

            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
            }

            override fun afterTextChanged(arg0: Editable?) {
            }
        })
        holder.phone.setText(bean.mobile)
        holder.phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                bean.mobile = arg0?.toString()
            }

            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
            }

            override fun afterTextChanged(arg0: Editable?) {
            }
        })
        holder.job.setText(bean.post)
        holder.job.inputType = InputType.TYPE_CLASS_TEXT
        holder.job.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                bean.post = arg0?.toString()
            }

            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
            }

            override fun afterTextChanged(arg0: Editable?) {
            }
        })

        // The label depends only on whether the bean already has an image set.
        if (bean.img == null) {
            holder.img.text = "点击添加"
        } else {
            holder.img.text = "更换照片"
        }
        holder.img.setOnClickListener {
            listener?.invoke("img", bean, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The first parent's context is cached and reused for every later inflation.
        if (act == null) {
            act = parent.context
        }
        val view = LayoutInflater.from(act).inflate(R.layout.layout_pull_optional_store, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private var act: Context? = null

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var img: TextView = rootView.findViewById(R.id.linkman_img) as TextView
        var name: EditText = rootView.findViewById(R.id.linkman_name) as EditText
        var phone: EditText = rootView.findViewById(R.id.linkman_phone) as EditText
        var job: EditText = rootView.findViewById(R.id.linkman_job) as EditText
        var add_one: View = rootView.findViewById(R.id.add_one)
    }
}
