/*
 * Shows the signed-in user's tasks for one role at a time, with role filtering, keyword search,
 * pull-to-refresh, paging and batch audit actions. onViewInit wires every view and starts the role
 * load through the presenter. refreshFilter fills the filter grid, and choosing a role fetches
 * tasks. refreshList then fills the list and sets which batch buttons show. Checked rows become
 * comma-joined id strings that a BusinessAuditDialog sends to the presenter as pass, reject or
 * terminate; acceptResult and the @Subscribe onRefresh handler then reload the current role and
 * search text after a delay.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListEvent
import com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.FilterAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.TaskListAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.contract.MyTaskListContract
import com.elnoria.hschefu.oa.oasystem.module.mytask.presenter.MyTaskListPresenter
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.MobileRolesVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskVo
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.dialog.BusinessAuditDialog
import kotlinx.android.synthetic.main.activity_my_task_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MyTaskListActivity : BaseActivity(), MyTaskListContract.View {

    /**
     * lateinit, so any call on presenter before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    private lateinit var presenter: MyTaskListPresenter
    private var adapter: TaskListAdapter? = null
    /**
     * The same instance is handed to TaskListAdapter, so it is only ever mutated in place
     * (clear/addAll) and followed by notifyDataSetChanged; reassigning it would detach the
     * adapter.
     */
    private var list = arrayListOf<TaskVo>()
    private var filterAdapter: FilterAdapter? = null
    /**
     * Shared by reference with FilterAdapter; filterAdapter.select is an index into this list and
     * is used to pick the role for every reload.
     */
    private var roles = arrayListOf<MobileRolesVo>()
    /**
     * Request code passed to BusinessDetailActivity when a task row is opened.
     */
    private val TO_DETAIL = 10010
    /**
     * segmentNo of the role last tapped in the filter grid, forwarded to the detail screen; null
     * until the user taps a role.
     */
    private var node: String? = null
    private var alertDialog: AlertDialog? = null
    /**
     * On success the list is reloaded through onRefresh(null), so the reload runs 400 ms later
     * rather than at once.
     */
    override fun acceptResult(flag: Boolean) {
        if (flag) {
            ToastUtil.showToast("操作成功")
            onRefresh(null)
        } else {
            ToastUtil.showToast("操作失败")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_task_list
    }

    /**
     * Intentionally empty.
     */
    override fun onViewRefresh() {

    }

    /**
     * Replaces the role list in place (null becomes empty) and selects the given role, e.g. roles
     * [A, B, C] with B selects index 1; a null list or a role not found (indexOf gives -1) falls
     * back to index 0. The task list is cleared here without notifying the adapter.
     */
    override fun refreshFilter(roles: ArrayList<MobileRolesVo>?, mMobileRolesVo: MobileRolesVo) {
        this.roles.clear()
        this.roles.addAll(roles
                ?: arrayListOf())
        list.clear()
        // The label is only set when roles exist, so an empty role list leaves the previous text.
        if (this.roles.isNotEmpty()) {
            state_select.text = mMobileRolesVo.name
        }
        var indexOf = roles?.indexOf(mMobileRolesVo) ?: 0
        if (indexOf < 0) {
            indexOf = 0
        }
        filterAdapter?.select = indexOf
        filterAdapter?.notifyDataSetChanged()
        // Tapping a role closes the grid, leaves edit mode, clears the list and fetches the first
        // page for that role with no search text.
        filterAdapter?.setListener { i, mobileRolesVo ->
            node = mobileRolesVo.segmentNo
            state_select.text = mobileRolesVo.name
            filter_zone.visibility = View.GONE
            list.clear()
            adapter?.setCheckMode(false)
            btnRight.text = "编辑"
            access_layout.visibility = View.GONE
            adapter?.notifyDataSetChanged()
            if (this.roles.size != 0) {
                presenter.getTaskList(mobileRolesVo.ident, "", false, mobileRolesVo.isRejected)
            }
        }
    }

    override fun showAceptButton(flag: Boolean) {
        if (flag) {
            btnRight.visibility = View.VISIBLE
        } else {
            btnRight.visibility = View.GONE
        }
    }

    /**
     * isAdd true appends a load-more page; false replaces the list. Button visibility is then
     * driven only by the first task's flags, so all rows are assumed to share them.
     */
    override fun refreshList(list: ArrayList<TaskVo>?, isAdd: Boolean) {
        // Both finish calls run whichever gesture started the load, each delayed 1000 ms.
        refresh_layout.finishLoadmore(1000)
        refresh_layout.finishRefresh(1000)
        // Dismisses the full-screen overlay that search mode shows.
        search_full.visibility = View.GONE
        if (!isAdd) {
            this@MyTaskListActivity.list.clear()
        }
        this.list.addAll(list!!)
        adapter?.notifyDataSetChanged()
        if (this@MyTaskListActivity.list.isEmpty()) {
            showAceptButton(false)
        } else {
            // batchHandle == 1 enables the edit toggle; any other value hides it.
            if (this.list[0].batchHandle == 1) {
                showAceptButton(true)
            } else {
                showAceptButton(false)
            }
            if (this.list[0].passEnable == 1) {
                access_button.visibility = View.VISIBLE
            } else {
                access_button.visibility = View.GONE
            }
            if (this.list[0].terminateEnable == 1) {
                refuse_button.visibility = View.VISIBLE
            } else {
                refuse_button.visibility = View.GONE
            }
            if (this.list[0].rejectEnable == 1) {
                back_button.visibility = View.VISIBLE
            } else {
                back_button.visibility = View.GONE
            }
            // access_layout is only ever hidden here; it is shown solely by the edit toggle, so it
            // stays hidden when no action is allowed.
            if (access_button.visibility == View.GONE && refuse_button.visibility == View.GONE && back_button.visibility == View.GONE) {
                access_layout.visibility = View.GONE
            }
        }
    }

    override fun onViewInit() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        title_label.text = "我的任务"
        btnRight.visibility = View.VISIBLE
        btnRight.text = "编辑"

        // The button's own label is the edit-mode flag: the label it starts with means not
        // editing. Changing either label string without updating this comparison breaks the
        // toggle.
        btnRight.setOnClickListener {
            if (btnRight.text == "编辑") {
                btnRight.text = "取消"
                adapter?.setCheckMode(true)
                adapter?.notifyDataSetChanged()
                access_layout.visibility = View.VISIBLE
            } else {
                adapter?.setCheckMode(false)
                adapter?.notifyDataSetChanged()
                btnRight.text = "编辑"
                access_layout.visibility = View.GONE
            }
        }

        // Kept hidden until refreshList sees a first task with batchHandle == 1.
        showAceptButton(false)
        adapter = TaskListAdapter(list)
        adapter?.setCheckMode(false)
        adapter?.setListener { _, bean ->
            if (roles.size != 0) {
                // isMaterAdjust == 1 opens the detail screen as type 2, anything else as type 1.
                val i = if (bean.isMaterAdjust == 1) 2 else 1
                BusinessDetailActivity.start(
                        this@MyTaskListActivity,
                        i, bean.lId, bean.taskId, requestId = TO_DETAIL, segmentNo = bean.segmentNo, node = node)
            }
        }
        // Receives the adapter's rows and mirrors whether every row is checked into the select-all
        // box; an empty list counts as all checked.
        adapter?.setCheckedListener {
            var allChecked = true
            it.forEach {
                if (!it.checked) {
                    allChecked = false
                }
            }
            select_all_checkbox.isChecked = allChecked
        }
        task_recycler.adapter = adapter
        task_recycler.layoutManager = LinearLayoutManager(this)
        filter_recycler.layoutManager = GridLayoutManager(this, 3)
        filterAdapter = FilterAdapter(this.roles)
        filter_recycler.adapter = filterAdapter
        // Loads the next page only when more than 8 tasks are shown (9 or more); otherwise the
        // load-more spinner is simply closed.
        refresh_layout.setOnLoadmoreListener {
            if (roles.size != 0) {
                val vo = this.roles[this.filterAdapter!!.select]
                if (list.size > 8) {
                    presenter.getTaskList(vo.ident, search_edit.text.toString(), true, vo.isRejected)
                } else {
                    refresh_layout.finishLoadmore(1000)
                }
            }
        }
        // Clears the list first, then fetches page one for the selected role with the current
        // search text.
        refresh_layout.setOnRefreshListener {
            list?.clear()
            adapter?.notifyDataSetChanged()
            if (roles.size != 0) {
                val vo = this.roles[this.filterAdapter!!.select]
                presenter.getTaskList(vo.ident, search_edit.text.toString(), false, vo.isRejected)
            }
        }

        // Absent when the activity was started without a role id, in which case null is passed to
        // getRoles; refreshFilter is the View method that takes a role list.
        val role = intent?.getStringExtra(KEY_ROLE)
        presenter.getRoles(role)

        state_select.setOnClickListener {
            if (filter_zone.visibility == View.GONE) {
                filter_zone.visibility = View.VISIBLE
                filter_recycler.visibility = View.VISIBLE
            } else {
                filter_zone.visibility = View.GONE
            }
        }

        // Consumes clicks so the list underneath cannot be touched while searching.
        search_full.setOnClickListener {
            //全屏拦截
        }

        // Switches the header to search mode, shows the blocking overlay, focuses the field and
        // toggles the soft keyboard.
        search_select.setOnClickListener {
            select_title_zone.visibility = View.GONE
            select_search_zone.visibility = View.VISIBLE
            filter_zone.visibility = View.GONE
            search_edit.isFocusable = true
            search_full.visibility = View.VISIBLE
            search_edit.requestFocus()
            val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            service.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        // Leaving search restores the title bar, hides the keyboard, clears the text and reloads
        // the selected role unfiltered.
        cancel_search.setOnClickListener {
            select_title_zone.visibility = View.VISIBLE
            select_search_zone.visibility = View.GONE
            filter_zone.visibility = View.GONE
            val manager = search_edit.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager
                    .hideSoftInputFromWindow(
                            currentFocus?.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS)
            search_edit.setText("")
            list?.clear()
            adapter?.notifyDataSetChanged()
            if (roles.size != 0) {
                val vo = this.roles[this.filterAdapter!!.select]
                presenter.getTaskList(vo.ident, search_edit.text.toString(), false, vo.isRejected)
            }
            search_full.visibility = View.GONE
        }

        // Only the IME search action triggers a reload, but returning true consumes every editor
        // action.
        search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val manager = search_edit.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
                list?.clear()
                adapter?.notifyDataSetChanged()
                if (roles.size != 0) {
                    val vo = this.roles[this.filterAdapter!!.select]
                    presenter.getTaskList(vo.ident, search_edit.text.toString(), false, vo.isRejected)
                }
            }
            return@setOnEditorActionListener true
        }

        filter_zone.setOnClickListener {
            filter_zone.visibility = View.GONE
        }

        // Each batch button collects checked ids and stops with a toast when none are checked;
        // pass needs no memo, while reject and terminate require one.
        access_button.setOnClickListener {
            val pair = buildIds()
            val ids = pair.first
            val taskIds = pair.second
            if (TextUtils.isEmpty(ids)) {
                ToastUtil.showToast("请选择一项任务")
                return@setOnClickListener
            }
            createAuditAlertDialog(ids, taskIds, "pass", false)
            alertDialog?.show()
        }
        refuse_button.setOnClickListener {
            val pair = buildIds()
            val ids = pair.first
            val taskIds = pair.second
            if (TextUtils.isEmpty(ids)) {
                ToastUtil.showToast("请选择一项任务")
                return@setOnClickListener
            }
            createAuditAlertDialog(ids, taskIds, "breakOff", true)
            alertDialog?.show()
        }
        back_button.setOnClickListener {
            val pair = buildIds()
            val ids = pair.first
            val taskIds = pair.second
            if (TextUtils.isEmpty(ids)) {
                ToastUtil.showToast("请选择一项任务")
                return@setOnClickListener
            }
            createAuditAlertDialog(ids, taskIds, "reject", true)
            alertDialog?.show()
        }

        // The checkbox has already changed state when the click arrives, so its new value is
        // applied to every row.
        select_all_checkbox.setOnClickListener {
            adapter?.selectAll(select_all_checkbox.isChecked)
        }
    }

    /**
     * Joins lId and taskId of checked rows in adapter order, e.g. checked rows with lId 3 and 7
     * and taskId a and b give ("3,7", "a,b"); no checked rows gives two empty strings, which
     * callers test with TextUtils.isEmpty.
     */
    private fun buildIds(): Pair<String, String> {
        val ids = StringBuilder()
        val tids = StringBuilder()
        adapter!!.list.forEach {
            if (it.checked) {
                ids.append(it.lId).append(",")
                tids.append(it.taskId).append(",")
            }
        }
        val idStr = ids.toString()
        // Drops the single trailing comma left by the loop.
        val id = if (idStr.endsWith(",")) ids.toString().substring(0, ids.toString().length - 1) else ids.toString()
        val taidStr = tids.toString()
        val taskId = if (taidStr.endsWith(",")) tids.toString().substring(0, tids.toString().length - 1) else tids.toString()
        return Pair(id, taskId)
    }

    /**
     * The dialog is built and shown here; auditType picks the presenter call on submit, and an
     * unknown type submits nothing.
     */
    private fun createAuditAlertDialog(businessId: String, taskId: String, auditType: String, isNeedMemo: Boolean) {
        BusinessAuditDialog.Builder(this)
                .setOnSubmitListener { memo ->
                    when (auditType) {
                        "reject" -> presenter.rejectTasks(businessId, taskId, memo)
                        "pass" -> presenter.acceptTasks(businessId, taskId, memo)
                        "breakOff" -> presenter.terminateTasks(businessId, taskId, memo)
                        else -> {
                        }
                    }
                }
                .setNeedMemo(isNeedMemo).create().show()
    }

    companion object {
        const val KEY_ROLE = "role"

        /**
         * The role extra is added only when roleId is non-null, so onViewInit reads it back as
         * null otherwise.
         */
        fun startByRoleId(context: Context, roleId: String?) {
            if (roleId != null) {
                context.startActivity<MyTaskListActivity>(KEY_ROLE to roleId)
            } else {
                context.startActivity<MyTaskListActivity>()
            }
        }
    }

    /**
     * Runs on the main thread for RefreshTaskListEvent and is also called directly with null.
     * After 400 ms it clears the list, leaves edit mode and reloads the selected role with the
     * current search text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: RefreshTaskListEvent?) {
        mRootView.postDelayed({
            list.clear()
            adapter?.setCheckMode(false)
            btnRight.text = "编辑"
            access_layout.visibility = View.GONE
            adapter?.notifyDataSetChanged()
            if (roles.size != 0) {
                val vo = this.roles[this.filterAdapter!!.select]
                presenter.getTaskList(vo.ident, search_edit.text.toString(), false, vo.isRejected)
            }
        }, 400)
    }

    /**
     * Registration with the application here is paired with the unregister call in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as BaseApplication).register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        (application as BaseApplication).unregister(this)

    }

    /**
     * Hides the keyboard before leaving; any exception is printed and swallowed, in which case the
     * activity does not close.
     */
    override fun onBackPressed() {
        try {
            val service = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            service.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Intentionally empty.
     */
    override fun stopRefresh() {

    }
}
