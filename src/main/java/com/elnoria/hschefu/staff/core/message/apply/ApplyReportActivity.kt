/*
 * Shows one RecyclerView whose adapter is switched between two in-memory lists: the user's own
 * applications and the items awaiting their approval. A single remote call fills both lists at
 * once. Before each fetch, initRoles reads the logged-in user's roles and decides which list and
 * mode the adapter shows. examineWindow and applyWindow change the adapter's list, mode and click
 * handler together. Items opened for a result trigger a refetch when they return RESULT_OK, and
 * pull-to-refresh reruns initRoles.
 */
package com.elnoria.hschefu.staff.core.message.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.message.ApplyBean
import com.elnoria.hschefu.staff.bean.message.ApplyListBean
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.widget.SwipeTabLinear
import com.elnoria.hschefu.staff.widget.decoration.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_apply_report.*

class ApplyReportActivity : BaseActivity() {

    // These two instances are kept for the activity's life: getApplyList refills them with clear
    // and addAll rather than replacing them, and the window and role methods pass these same
    // objects to the adapter.
    private var applyList = ArrayList<ApplyListBean>()
    private var examineList = ArrayList<ApplyListBean>()

    // Created in init; every later use goes through ?., so any call that runs while it is still
    // null does nothing.
    private var adapter: ApplyAdapter? = null
    override fun getLayoutResource(): Int = R.layout.activity_apply_report

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        toolbar_back.setOnClickListener { v -> onBackPressed() }
        title_label.text = "申请反馈"


        btnRight.visibility = View.GONE

        apply_tab.setLeftText("我申请的")
        apply_tab.setRightText("需我审批")

        // The adapter starts on applyList in APPLY_MODE; initRoles at the end of init may change
        // both before the first fetch.
        adapter = ApplyAdapter(applyList)
        adapter?.mode = ApplyAdapter.APPLY_MODE
        apply_report_list.layoutManager = LinearLayoutManager(this)
        apply_report_list.adapter = adapter

        apply_report_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).size(1)
                .color(resources.getColor(R.color.line_gray)).build())

        // Mode was set to APPLY_MODE just above, so the else branch is the one taken here,
        // installing the handler that opens the Examine detail screens for a result.
        if (adapter?.mode == ApplyAdapter.EXAMINE_MODE)
            adapter?.setOnItemClickListener { bd, position, type ->
                when (type) {

                    0 -> startActivity(Intent(this, ApplyClueDetailActivity::class.java)
                            .putExtra("id", bd.auditId))
                    1 -> startActivity(Intent(this, ApplyCarDetailActivity::class.java)
                            .putExtra("id", bd.auditId))
                    2 -> startActivity(Intent(this, ApplyBusinessDetailActivity::class.java)
                            .putExtra("id", bd.auditId))
                }
            }
        else {
            adapter?.setOnItemClickListener { bd, position, type ->
                when (type) {

                    0 -> startActivityForResult(Intent(this, ExamineClueDetailActivity::class.java)
                            .putExtra("id", bd.auditId), 0)
                    1 -> startActivityForResult(Intent(this, ExamineCarDetailActivity::class.java)
                            .putExtra("id", bd.auditId), 1)
                    2 -> startActivityForResult(Intent(this, ExamineBusinessDetailActivity::class.java)
                            .putExtra("id", bd.auditId), 2)
                }
            }
        }


        // A swipe to the left shows the approval list and a swipe to the right shows the user's
        // own applications, each through the matching window method.
        apply_tab.setListener(object : SwipeTabLinear.SwipeTabListener {
            override fun toLeft() {
                examineWindow()
            }

            override fun toRight() {
                applyWindow()
            }
        })
        // The first load and every pull-to-refresh both pass through initRoles, so the role-based
        // mode is applied again before each fetch.
        refreshLayout.setOnRefreshListener { initRoles() }
        initRoles()
    }

    // reload_zone is shown only when the list has size 0; if the adapter is null, null == 0 is
    // false and the zone is hidden. Request codes 0, 1 and 2 equal the item type, so
    // onActivityResult can match them.
    fun examineWindow() {
        adapter?.list = examineList
        adapter?.mode = ApplyAdapter.EXAMINE_MODE
        if (adapter?.list?.size == 0)
            reload_zone.visibility = View.VISIBLE
        else reload_zone.visibility = View.GONE

        adapter?.notifyDataSetChanged()
        adapter?.setOnItemClickListener { bd, position, type ->
            when (type) {

                0 -> startActivityForResult(Intent(this, ExamineClueDetailActivity::class.java)
                        .putExtra("id", bd.auditId), 0)
                1 -> startActivityForResult(Intent(this, ExamineCarDetailActivity::class.java)
                        .putExtra("id", bd.auditId), 1)
                2 -> startActivityForResult(Intent(this, ExamineBusinessDetailActivity::class.java)
                        .putExtra("id", bd.auditId), 2)
            }
        }
    }

    // Works like examineWindow, but it opens the detail screens with plain startActivity, so
    // coming back from them causes no refetch.
    fun applyWindow() {
        adapter?.list = applyList
        adapter?.mode = ApplyAdapter.APPLY_MODE
        if (adapter?.list?.size == 0)
            reload_zone.visibility = View.VISIBLE
        else reload_zone.visibility = View.GONE

        adapter?.notifyDataSetChanged()
        adapter?.setOnItemClickListener { bd, position, type ->
            if (type == 0)
                startActivity(Intent(this, ApplyClueDetailActivity::class.java)
                        .putExtra("id", bd.auditId))
            else if (type == 1)
                startActivity(Intent(this, ApplyCarDetailActivity::class.java)
                        .putExtra("id", bd.auditId))
            else if (type == 2)
                startActivity(Intent(this, ApplyBusinessDetailActivity::class.java)
                        .putExtra("id", bd.auditId))
        }

    }

    private fun getApplyList() {
        // One response carries both lists, so either view is refreshed by this single request.
        ApiService.getInstance().transList.enqueue(object : BaseCallBack<Resps<ApplyBean>>() {
            override fun onSuccess(arg: Resps<ApplyBean>) {
                applyList.clear()
                applyList.addAll(arg.data.applyList)

                examineList.clear()
                examineList.addAll(arg.data.needAuditList)
                // Only in APPLY_MODE is the adapter rebound, through applyWindow; in EXAMINE_MODE
                // it keeps the list that initRoles set. The lines below then check the current
                // list for emptiness again.
                if (adapter?.mode == ApplyAdapter.APPLY_MODE)
                    applyWindow()
                if (adapter?.list?.size == 0)
                    reload_zone.visibility = View.VISIBLE
                else reload_zone.visibility = View.GONE
                adapter?.notifyDataSetChanged()
            }

            override fun onEnd() {
                // Ends the refresh indicator started by the pull gesture.
                refreshLayout.finishRefresh()
            }
        })

    }

    // Managers only get the approval list; everyone else only their own applications
    private fun initRoles() {
        // The check looks for an exact role string in the cached user's roles.
        if (PreUtils.loadUser().roles.contains("ROLE_CSMANAGER")) {
            apply_tab.visibility = View.GONE
            solo_title.visibility = View.VISIBLE
            solo_title.text = "需我审批"
            adapter?.mode = ApplyAdapter.EXAMINE_MODE
            adapter?.list = examineList
            getApplyList()
        } else {
            apply_tab.visibility = View.GONE
            solo_title.visibility = View.VISIBLE
            solo_title.text = "我申请的"
            adapter?.mode = ApplyAdapter.APPLY_MODE
            getApplyList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For example, a type 2 item opens ExamineBusinessDetailActivity with request code 2; a
        // RESULT_OK reloads both lists, and any other result code leaves them as they are.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                0 -> getApplyList()
                1 -> getApplyList()
                2 -> getApplyList()
            }
    }
}
