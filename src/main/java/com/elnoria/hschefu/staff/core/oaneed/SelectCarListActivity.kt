/*
 * Lists the staff member's unsold cars from the server and lets one be picked. onViewRefresh
 * fetches the cars, keeps only unbound ones in a list shared with the callback hooks, and
 * refreshes the adapter. Its end and failure hooks toggle the empty view from that list's size.
 * Picking a row posts the car on EventBus and closes the screen. The upload button posts a
 * MainEven through AppManager and opens the car menu screen.
 */
package com.elnoria.hschefu.staff.core.oaneed

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.oasystem.model.event.CarDetailEvent
import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.even.MainEven
import com.elnoria.hschefu.staff.core.mainmune.MyCarMenuListActivity

import kotlinx.android.synthetic.main.activity_select_car_list.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call

class SelectCarListActivity : BaseActivity() {
    private var list = ArrayList<SelectCarBean>()
    /**
     * Created with the activity but only filled when onViewRefresh succeeds.
     */
    private var adapter = SelectCarAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_select_car_list
    }

    override fun onViewInit() {
        toolbar_back.setOnClickListener { finish() }
        title_label.text = "线上车源"
        btn_my.setOnClickListener {
            // Tapping the button that is already selected does nothing. Otherwise selection moves
            // to it and off the other button, so the pair acts as a two-way toggle.
            if (btn_my.isSelect) {
            } else {
                btn_my.isSelect = true
                btn_all.isSelect = false
            }
        }
        btn_all.setOnClickListener {
            if (btn_all.isSelect) {
            } else {
                btn_all.isSelect = true
                btn_my.isSelect = false
            }
        }
        adapter.setListener(object : SelectCarAdapter.OnItemClickListener {
            override fun onItemClick(bean: SelectCarBean, position: Int) {
                // The chosen car goes to whichever subscriber handles CarDetailEvent, and then
                // this screen closes.
                EventBus.getDefault().post(CarDetailEvent((bean)))
                finish()
            }
        })

        btn_upload.setOnClickListener {
            // The event is posted before its type is checked to choose between opening the menu
            // screen and showing the toast.
            val mainEven = MainEven(javaClass.simpleName, "资料上传")
            AppManager.instance.post(mainEven)
            if (mainEven.type == "我的车辆" || mainEven.type == "资料上传") {
                val intent = Intent(this@SelectCarListActivity, MyCarMenuListActivity::class.java)
                startActivity(intent)
            } else {
                TToast("该功能 还在开发中")
            }
        }

        rv_car_list.layoutManager = LinearLayoutManager(this)
        rv_car_list.adapter = adapter
    }

    override fun onViewRefresh() {
        ApiService.getInstance().queryUnSaleCarByStaff()
                .enqueue(object : BaseCallBack<Resps<ArrayList<SelectCarBean>>>() {
                    override fun onSuccess(data: Resps<ArrayList<SelectCarBean>>) {
                        super.onSuccess(data)
                        try {
                            // The list is cleared and refilled in place because onEnd and
                            // onFailure read it. Only cars with bindOrder 0 are kept, so a
                            // response with bindOrder values 0, 1, 0 shows two rows.
                            list.clear()
                            for (item in data.data) {
                                if (item.bindOrder == 0) list.add(item)
                            }
                            adapter.setList(list)
                            adapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onEnd() {
                        try {
                            // The empty view shows only when no car was kept.
                            if (list.size == 0) rl_empty.visibility = View.VISIBLE else rl_empty.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(call: Call<Resps<ArrayList<SelectCarBean>>>, t: Throwable) {
                        try {
                            // A failure does not clear the list, so rows from an earlier
                            // successful load stay and the empty view remains hidden.
                            if (list.size == 0) rl_empty.visibility = View.VISIBLE else rl_empty.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    // errors and messages are deliberately not shown on this screen
                    override fun onShowErr(err: String) {
                    }

                    override fun onShowMsg(msg: String, string: String) {
                    }

                })
    }
}
