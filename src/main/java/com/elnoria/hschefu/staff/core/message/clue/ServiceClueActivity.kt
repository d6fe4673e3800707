/*
 * Shows the user's service clues from the server and lets them select clues and hand them to
 * ClueSelectActivity to send or transfer. onCreate runs init, which picks the user's role and
 * wires the header, buttons, adapter and pull-to-refresh, and then getData, which loads the lists.
 * getClueList stores the response in bean and refills list, which the ClueAdapter was built with,
 * before calling notifyDataSetChanged. For the manager role, switching tabs refills list from the
 * stored bean without another request. A RESULT_OK from the select screen (request 1) or the
 * detail screen (request 1001) leaves edit mode and reloads.
 */
package com.elnoria.hschefu.staff.core.message.clue

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.message.ClueListBean
import com.elnoria.hschefu.staff.bean.message.TotalClueList
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.widget.IOSErrorDialog
import com.elnoria.hschefu.staff.widget.SwipeTabLinear
import com.elnoria.hschefu.staff.widget.decoration.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_service_clue.*

class ServiceClueActivity : BaseActivity() {
    // Latest server response. Stays null until the first successful load; the tab listeners treat
    // a null bean as empty lists.
    var bean: TotalClueList? = null
    // Given to ClueAdapter at construction and only refilled in place with clear/addAll
    // afterwards, in the tab listeners and in getClueList.
    private var list: ArrayList<ClueListBean> = arrayListOf()
    private var adapter: ClueAdapter? = null
    // Kept as this default when the user has none of the three roles, because init then returns
    // before the assignment happens.
    private var role: String = "ROLE_SALESMAN"
    override fun getLayoutResource(): Int {
        return R.layout.activity_service_clue
    }

    fun init() {
        toolbar_back.setOnClickListener { onBackPressed() }
        title_label.text = "客服线索"
        btnRight.visibility = View.GONE
        val roles = PreUtils.loadUser().roles
        // The first match wins, so a user holding both ROLE_CSMANAGER and ROLE_SALESMAN is treated
        // as manager. With no matching role, a toast is shown and init returns early, leaving the
        // adapter null and the buttons, recycler and refresh listener unwired.
        role = when {
            roles.contains("ROLE_CSMANAGER") -> "ROLE_CSMANAGER"
            roles.contains("ROLE_CSSUPERVISOR") -> "ROLE_CSSUPERVISOR"
            roles.contains("ROLE_SALESMAN") -> "ROLE_SALESMAN"
            else -> {
                ToastUtil.showToast("您没有相关的权限")
                return
            }
        }
        // Only managers get the two-tab header with a per-tab edit switch. Every other role gets a
        // single title with one edit toggle, driven by singleChecked.
        if (role == "ROLE_CSMANAGER") {
            tab_linear.visibility = View.VISIBLE
            single_title_zone.visibility = View.GONE
            tab_linear.setLeftText("新增线索")
            tab_linear.setRightText("无处理返回线索")
            tab_linear.setOpenEdit(true)
            tab_linear.setListener(object : SwipeTabLinear.SwipeTabListener {
                override fun toLeft() {
                    // A tab switch always leaves selection mode and hides the action buttons
                    // before the list is swapped.
                    adapter?.setMode(false)
                    button_zone.visibility = View.GONE
                    list.clear()
                    list.addAll(bean?.invalidList ?: arrayListOf())
                    // The adapter's list size is checked after the refill, so reload_zone appears
                    // exactly when the new tab's list is empty.
                    if (adapter?.list?.size == 0) {
                        reload_zone.visibility = View.VISIBLE
                    } else {
                        reload_zone.visibility = View.GONE
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun toRight() {
                    adapter?.setMode(false)
                    button_zone.visibility = View.GONE
                    list.clear()
                    list.addAll(bean?.newList ?: arrayListOf())
                    if (adapter?.list?.size == 0) {
                        reload_zone.visibility = View.VISIBLE
                    } else {
                        reload_zone.visibility = View.GONE
                    }
                    adapter?.notifyDataSetChanged()
                }

            })

            tab_linear.setSwipeEditListener(object : SwipeTabLinear.SwipeEditListener {
                override fun onLeftClick(isChecked: Boolean) {
                    // The tab's edit switch state goes straight to the adapter, and button_zone is
                    // visible only while editing.
                    adapter?.changeMode(isChecked)
                    if (isChecked) {
                        button_zone.visibility = View.VISIBLE
                    } else {
                        button_zone.visibility = View.GONE
                    }
                }

                override fun onRightClick(isChecked: Boolean) {
                    adapter?.changeMode(isChecked)
                    if (isChecked) {
                        button_zone.visibility = View.VISIBLE
                    } else {
                        button_zone.visibility = View.GONE
                    }
                }
            })
        } else {
            tab_linear.visibility = View.GONE
            single_title_zone.visibility = View.VISIBLE
            single_edit_button.setOnClickListener {
                // Each click flips singleChecked. The adapter mode, the edit icon and button_zone
                // all follow the new value.
                singleChecked = !singleChecked
                adapter?.changeMode(singleChecked)
                if (singleChecked) {
                    single_edit_button.setImageResource(R.mipmap.edit_checked)
                    button_zone.visibility = View.VISIBLE
                } else {
                    single_edit_button.setImageResource(R.mipmap.edit_unchecked)
                    button_zone.visibility = View.GONE
                }
            }
        }
        send_button.setOnClickListener {
            // Reads the adapter's current selection. If nothing is selected, a toast is shown and
            // nothing else happens.
            val selectList = (clue_recycler.adapter as ClueAdapter).selectList
            if (selectList.size == 0) {
                ToastUtil.showToast("请选择线索")
                return@setOnClickListener
            }
            val ids = ArrayList<String>()
            selectList.forEach {
                // One selected clue with remainCount 0 aborts the whole action. The dialog is
                // shown and no IDs are sent, even if the other selected clues still have a count
                // left.
                if (it.remainCount == 0) {
                    IOSErrorDialog.Builder(this)
                            .setConfirmText("我知道了")
                            .setContentText("该线索已被转移或下派5次")
                            .setErrorText("不能再进行操作")
                            .create().show()
                    return@setOnClickListener
                }
                ids.add(it.clueId)
            }
            // Request code 1 is handled in onActivityResult, which refreshes the list after a
            // successful send.
            startActivityForResult(Intent(this, ClueSelectActivity::class.java).putExtra("type", "SEND").putExtra("list", ids), 1)
        }
        transfer_button.setOnClickListener {
            // Same checks as the send button. The only difference is the "TRANSER" type extra
            // passed to ClueSelectActivity.
            val selectList = (clue_recycler.adapter as ClueAdapter).selectList
            if (selectList.size == 0) {
                ToastUtil.showToast("请选择线索")
                return@setOnClickListener
            }
            val ids = ArrayList<String>()
            selectList.forEach {
                if (it.remainCount == 0) {
                    IOSErrorDialog.Builder(this)
                            .setConfirmText("我知道了")
                            .setContentText("该线索已被转移或下派5次")
                            .setErrorText("不能再进行操作")
                            .create().show()
                    return@setOnClickListener
                }
                ids.add(it.clueId)
            }
            startActivityForResult(Intent(this, ClueSelectActivity::class.java).putExtra("type", "TRANSER").putExtra("list", ids), 1)
        }
        adapter = ClueAdapter(list)
        button_zone.visibility = View.GONE
        // Opens the clue detail screen under request code 1001, so a RESULT_OK from it also
        // triggers a reload.
        adapter?.setOnItemClickListener { position, bean ->
            startActivityForResult(Intent(this, ClueDetailActivity::class.java).putExtra("clueId", bean.clueId), 1001)
        }
        clue_recycler.layoutManager = LinearLayoutManager(this)
        clue_recycler.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .color(resources.getColor(R.color.apply_line_color))
                .build())
        clue_recycler.adapter = adapter
        // A pull reloads both lists in full. Load-more is off because the call has no paging and
        // returns whole lists.
        refreshLayout.setOnRefreshListener { getClueList(true) }
        refreshLayout.setEnableLoadmore(false)
        // 初始化角色按钮
        initRolesButton()
    }

    private fun initRolesButton() {
        // Managers see only send, supervisors see both buttons, and salesmen, or the default role,
        // see only transfer.
        when (role) {
            "ROLE_CSMANAGER" -> {
                transfer_button.visibility = View.GONE
                send_button.visibility = View.VISIBLE
            }
            "ROLE_CSSUPERVISOR" -> {
                transfer_button.visibility = View.VISIBLE
                send_button.visibility = View.VISIBLE
            }
            else -> {
                transfer_button.visibility = View.VISIBLE
                send_button.visibility = View.GONE
            }
        }
    }

    // Tracks the single-title edit toggle. It is reset to false after any successful result.
    private var singleChecked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        getData()
    }

    private fun getData() {
        getClueList(true)
    }

    private fun dismissRefresh() {
        refreshLayout.finishRefresh()
    }

    private fun getClueList(isFresh: Boolean = false) {
        ApiService.getInstance().clueList.enqueue(object : BaseCallBack<Resps<TotalClueList>>() {
            override fun onSuccess(response: Resps<TotalClueList>) {
                // bean is replaced before the null check, so a null response also drops the
                // previously stored lists the tab listeners read from.
                bean = response.data
                if (bean == null) {
                    ToastUtil.showToast("数据异常，请联系管理员解决")
                    return
                }
                // A missing invalidList is replaced with an empty one, so the addAll below and
                // later tab switches never receive null for it.
                if (bean?.invalidList == null) {
                    bean?.invalidList = ArrayList()
                }
                // The list filled depends on tab_linear.getMode() when the response arrives, not
                // on which tab listener last ran.
                if (tab_linear.getMode() == SwipeTabLinear.LEFT_MODE) {
                    list.clear()
                    list.addAll(bean!!.newList)
                } else {
                    list.clear()
                    list.addAll(bean!!.invalidList)
                }
                if (adapter?.list?.size == 0) {
                    reload_zone.visibility = View.VISIBLE
                } else {
                    reload_zone.visibility = View.GONE
                }
                adapter?.notifyDataSetChanged()
            }

            // Stops the pull-to-refresh indicator started by the refresh listener or by the
            // initial load.
            override fun onEnd() {
                dismissRefresh()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes are handled the same way: leave edit mode, reset the edit icon, hide
        // the action buttons and reload. Any result other than RESULT_OK leaves the current
        // selection and list untouched.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                singleChecked = false
                adapter?.setMode(false)
                if (singleChecked) {
                    single_edit_button.setImageResource(R.mipmap.edit_checked)
                    button_zone.visibility = View.VISIBLE
                } else {
                    single_edit_button.setImageResource(R.mipmap.edit_unchecked)
                    button_zone.visibility = View.GONE
                }
                getData()
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                singleChecked = false
                adapter?.setMode(false)
                if (singleChecked) {
                    single_edit_button.setImageResource(R.mipmap.edit_checked)
                    button_zone.visibility = View.VISIBLE
                } else {
                    single_edit_button.setImageResource(R.mipmap.edit_unchecked)
                    button_zone.visibility = View.GONE
                }
                getData()
            }
        }
    }
}
