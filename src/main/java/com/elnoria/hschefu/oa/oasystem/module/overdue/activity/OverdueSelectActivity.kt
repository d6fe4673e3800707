/*
 * Shows an organisation tree fetched from "getDepartments" as a flat, indented list in which the
 * user expands or collapses nodes and ticks a single node, which is posted over EventBus on
 * confirm. The "type" extra set by the companion launchers is read in onViewInit before loading
 * and then decides the request flag, the title, which side the expand icon sits on and which rows
 * get a checkbox. The inner adapter's data list is a depth-first flattening of the tree: each node
 * is followed by its visible descendants, and open/close insert or remove that slice. Checked
 * state lives on the Node objects themselves, and lastItem tracks the single current tick.
 */
package com.elnoria.hschefu.oa.oasystem.module.overdue.activity

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.LogUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.overdue.entities.Node
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * <p>
 * 选择归属
 */
class OverdueSelectActivity : BaseActivity() {
    /**
     * Launchers differ only in the "type" extra: 1 makes non-department rows selectable, 0 makes
     * department rows selectable and requests departments only.
     */
    companion object {
        fun selectUser(context: Context) {
            context.startActivity<OverdueSelectActivity>("type" to 1)
        }

        fun selectDept(context: Context) {
            context.startActivity<OverdueSelectActivity>("type" to 0)
        }
    }

    /**
     * Assigned in onViewInit before loadData runs, so every later adapter access finds it set.
     */
    private lateinit var nodeAdapter: InnerNodeAdapter

    //0部门，1客户
    private var selectType = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_select_owner
    }

    override fun onViewInit() {
        // A missing extra falls back to 0, the department mode.
        selectType = intent.getIntExtra("type", 0)
        find<TextView>(R.id.tv_title).text = if (selectType == 0) "选择部门" else "更改归属"
        find<ImageView>(R.id.iv_back).onClick {
            finish()
        }
        find<TextView>(R.id.tv_no).onClick {
            finish()
        }
        find<TextView>(R.id.tv_ok).onClick {
            try {
                // first throws when no row is ticked; the catch below only logs it, so the screen
                // closes without posting anything. Only nodes currently in the flattened list can
                // be found here.
                nodeAdapter.data.first { it.isChecked }.also {
                    EventBus.getDefault().post(it)
                }
            } catch (e: Exception) {
                LogUtil.e(e.toString())
            }
            finish()
        }


        find<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@OverdueSelectActivity)
            nodeAdapter = InnerNodeAdapter()
            adapter = nodeAdapter
        }

        loadData()
    }

    private fun loadData() {
        // True only in department mode, so the request is narrowed to departments.
        val params = hashMapOf("onlyDept" to (selectType == 0) as Any)
        LoadingDialog.showLoadingDialog(this, "", false)
        RxHttpPost2.getInstance().post<ArrayList<Node>>(
            "getDepartments",
            params
        ).subscribe(object : TempObserver<ArrayList<Node>>() {
            override fun onSuccess(result: ArrayList<Node>?) {
                if (result != null) {
                    if (result.isNotEmpty()) {
                        // Top-level nodes are marked expanded before flattening so their children
                        // appear at once; deeper nodes appear only if they already arrive
                        // expanded. An empty list shows nothing and no toast.
                        result.forEach {
                            it.isExpand = true
                        }
                        nodeAdapter.addData(result)
                    }
                } else {
                    ToastUtil.showToast("没有数据")
                }
                LoadingDialog.hideLoadingDialog()
            }

            override fun onFailure(e: HttpException?) {
                ToastUtil.showToast("请求失败")
                LoadingDialog.hideLoadingDialog()
            }
        })
    }

    override fun onViewRefresh() {
    }

    inner class InnerNodeAdapter : BaseQuickAdapter<Node, BaseViewHolder> {
        constructor() : super(R.layout.item_select_owner)

        /**
         * The node ticked last; used to untick the previous row so at most one stays checked.
         */
        var lastItem: Node? = null

        /**
         * position indexes data directly, while notifications add headerLayoutCount. Example:
         * position 2 with one header and three visible descendants inserts at data index 3,
         * refreshes row 3 and announces rows 4 to 6.
         */
        fun open(position: Int) {
            val item = this@InnerNodeAdapter.data[position]
            if (!item.isExpand) {
                val nodePosition = position + headerLayoutCount
                item.isExpand = true
                if (item.children.isNullOrEmpty()) {
                    notifyItemChanged(nodePosition)
                } else {
                    val result = flatData(item.children)
                    data.addAll(position + 1, result)
                    notifyItemChanged(nodePosition)
                    notifyItemRangeInserted(nodePosition + 1, result.count())
                }
            }
        }

        /**
         * Passing false both collects the visible descendants and clears their ticks, so a hidden
         * node is never left checked. The removal notice assumes those descendants sit right after
         * the node.
         */
        fun close(position: Int) {
            val item = this@InnerNodeAdapter.data[position]
            if (item.isExpand) {
                val nodePosition = position + headerLayoutCount
                item.isExpand = false
                if (item.children.isNullOrEmpty()) {
                    notifyItemChanged(nodePosition)
                } else {
                    val result = flatData(item.children, false)
                    data.removeAll(result)
                    notifyItemChanged(nodePosition)
                    notifyItemRangeRemoved(nodePosition + 1, result.count())
                }
            }
        }

        /**
         * Incoming tree nodes are flattened first, so the base adapter only ever holds visible
         * rows.
         */
        override fun addData(newData: Collection<Node>) {
            val items = flatData(newData)
            super.addData(items)
        }

        /**
         * Pre-order walk: each node precedes its children, and only expanded nodes are descended
         * into. Example: A expanded with children B and collapsed C holding D yields [A, B, C]. A
         * non-null checked overwrites isChecked on every node visited.
         */
        private fun flatData(data: Collection<Node>?,checked: Boolean? = null): List<Node> {
            val items = mutableListOf<Node>()
            data?.forEach {
                items.add(it)
                if (checked != null) {
                    it.isChecked = checked
                }
                if (it.isExpand) {
                    items.addAll(flatData(it.children,checked))
                }
            }
            return items
        }

        override fun convert(helper: BaseViewHolder, item: Node) {
            val cbName = helper.getView<CheckBox>(R.id.cb_name)
            val check = helper.getView<CheckBox>(R.id.check)

            // Indents 20dp per tree level, so level 2 gets 40dp on the left and a fixed 10dp on
            // the right.
            cbName.setPadding(cbName.dip(20f) * item.level, 0, cbName.dip(10f), 0)


            val icoBound = if (item.isDept) {
                // Only departments with children get the arrow; explicit 10 by 6 dp bounds are
                // needed because setCompoundDrawables draws nothing without bounds.
                if (!item.children.isNullOrEmpty()) ContextCompat.getDrawable(cbName.context, R.drawable.sel_check_audit_1)!!.apply {
                    setBounds(0, 0, cbName.context.dip(10f), cbName.context.dip(6f))
                } else {
                    null
                }
            } else {
                null
            }
            // In user mode the arrow goes to the right of the name, otherwise to the left.
            if (selectType == 1) {
                cbName.setCompoundDrawables(null, null, icoBound, null)
            } else {
                cbName.setCompoundDrawables(icoBound, null, null, null)
            }

            cbName.text = item.name
            // The listener is removed before restoring state so binding a recycled row does not
            // fire open or close.
            cbName.setOnCheckedChangeListener(null)
            cbName.isChecked = item.isExpand
            cbName.setOnCheckedChangeListener { buttonView, isChecked ->
                val position = helper.adapterPosition
                if (isChecked) {
                    open(position)
                } else {
                    close(position)
                }
            }
            // A row's checkbox appears only when its kind matches the mode: departments in mode 0,
            // non-departments otherwise.
            check.visibility = if (selectType==0 && item.isDept) {
                View.VISIBLE
            }else if (selectType != 0 && !item.isDept){
                View.VISIBLE
            }else{
                View.GONE
            }
            // Cleared for the same reason as the name checkbox: rebinding must not run the
            // selection logic.
            check.setOnCheckedChangeListener(null)
            check.isChecked = item.isChecked
            check.setOnCheckedChangeListener {buttonView, isChecked ->
                val position = helper.adapterPosition
                if (isChecked){
                    //单选，仅保存最后个的数据
                    if (lastItem != null){
                        val i = data.indexOf(lastItem)
                        if (i != -1){
                            lastItem?.isChecked = false
                            notifyItemChanged(i)
                        }
                    }
                    val checkedItem = this.data[position]
                    checkedItem.isChecked = true
                    lastItem = checkedItem
                }else{
                    // Unticking the current row clears the previous selection too, leaving nothing
                    // selected.
                    lastItem?.also {
                        val i = this@InnerNodeAdapter.data.indexOf(it)
                        if (i != -1){
                            it.isChecked = false
                            notifyItemChanged(i)
                        }
                    }
                    lastItem = null
                }
            }
        }
    }
}
