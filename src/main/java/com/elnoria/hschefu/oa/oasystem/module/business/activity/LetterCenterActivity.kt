/*
 * Shows a pageable list of letter items that the presenter loads, filtered by optional start and
 * end dates. The presenter returns results through refreshList, which either replaces or extends
 * the adapter's data. Tapping a row sends the user to a screen chosen by the item's fields.
 * Changing a date reloads the list from the start. A result from WarrantHintActivity marks the row
 * it came from as read.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.InjectPresenter
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.LetterAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.contract.LetterCenterContract
import com.elnoria.hschefu.oa.oasystem.module.business.presenter.LetterCenterPresenter
import com.elnoria.hschefu.oa.oasystem.module.business.vo.LetterVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.MyTaskListActivity
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.UpdateReadFeedBack
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.DateUtil
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.onClick

class LetterCenterActivity :  BaseActivity(), LetterCenterContract.View {
    private var adapter: LetterAdapter? = null
    private lateinit var mTimeSelector:TimeSelector
    /**
     * Both date bounds stay null until the user picks them, and they are passed to the presenter
     * in that state.
     */
    private var startDate:String? = null
    private var endDate:String? = null
    @InjectPresenter
    private lateinit var mPresenter: LetterCenterPresenter

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_label).text = "资料反馈"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_letter_list).layoutManager = LinearLayoutManager(this)
        adapter = LetterAdapter()
        findViewById<RecyclerView>(R.id.rv_letter_list).adapter = adapter
        // The first load uses isRefresh=true, so the adapter's list is replaced rather than
        // extended.
        mPresenter.getLetterList(startDate, endDate,true)
        // When msgType is 6, the item is opened for a result and its position is passed along, so
        // marking it read waits for onActivityResult. Any other item posts the unread event only
        // when isRead is 0, calls readLetter, and then opens one of three screens. A rejected item
        // with orderType 4 opens PsbcDetailActivity. Any other rejected item opens
        // BusinessDetailActivity with 2. An item that is not rejected opens the task list for its
        // segmentNo.
        adapter?.setListener { pos, vo ->
            if(6 == vo.msgType){
                WarrantHintActivity.startForResult(this,vo.businessId,pos)
            }else{
                if(0 == vo.isRead){
                    EventBus.getDefault().post(UpdateReadFeedBack())
                }
                mPresenter.readLetter(vo)
                if(vo.isRejected){
                    if(vo.orderType == 4){
                        val intent = Intent(this, PsbcDetailActivity::class.java)
                        intent.putExtra("BUSINESS_ID", vo.businessId)
                        startActivity(intent)
                    }else{
                        BusinessDetailActivity.start(this,2,vo.businessId)
                    }
                }else {
                    MyTaskListActivity.startByRoleId(this,vo.segmentNo)
                }
            }
        }
        // One selector serves both date fields. The title set by each click handler decides which
        // field and bound this callback updates. Every pick reloads from the first page using both
        // current bounds.
        mTimeSelector = TimeSelector(this, TimeSelector.ResultHandler {
            if(mTimeSelector.title == "开始时间"){
                findViewById<TextView>(R.id.tv_start_date).text = it
                startDate = it
            }else{
                findViewById<TextView>(R.id.tv_end_date).text = it
                endDate = it
            }
            mPresenter.getLetterList(startDate,endDate,true)
        }, "2000-01-01 00:00", DateUtil.getAmountTime(6))
        mTimeSelector.mode = TimeSelector.MODE.YMD
        findViewById<TextView>(R.id.tv_start_date).onClick {
            mTimeSelector.title = "开始时间"
            // The picker opens at the current time, formatted as yyyy-MM-dd HH:mm:ss.
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }
        findViewById<TextView>(R.id.tv_end_date).onClick {
            mTimeSelector.title = "结束时间"
            mTimeSelector.show(stampToDate(System.currentTimeMillis().toString()))
        }

        // Load-more passes false so that the next page is appended. Pull-to-refresh passes true so
        // that the list restarts.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadmoreListener(object: OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                mPresenter.getLetterList(startDate,endDate,false)
            }
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                mPresenter.getLetterList(startDate,endDate,true)
            }
        })

    }

    override fun onViewRefresh() {
    }

    override fun refreshData(data: LetterVo?) {
        adapter?.readData(data)
    }

    override fun getLayoutId(): Int = R.layout.activity_letter_center

    /**
     * A refresh calls setList even when list is null, while an append with a null list adds
     * nothing. Both finish calls run every time because either gesture may be the one in progress.
     */
    override fun refreshList(list: ArrayList<LetterVo>?,isRefresh: Boolean) {
        if(isRefresh){
            adapter?.setList(list)
        }else{
            list?.let {
                adapter?.addList(list)
            }
        }
        adapter?.notifyDataSetChanged()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    // Formats a millisecond timestamp string; blank input yields the error text.
    private fun stampToDate(s: String?, fromFormat: String = "yyyy-MM-dd HH:mm:ss"): String {
        val res: String
        val simpleDateFormat = SimpleDateFormat(fromFormat, Locale.getDefault())
        val lt = if (s != null && !s.isNullOrBlank()) {
            // toLong throws for text that is not a number, so callers here pass only digit strings
            // from System.currentTimeMillis.
            s.toLong()
        } else {
            return "错误时间"
        }
        val date = Date(lt)
        res = simpleDateFormat.format(date)
        return res
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                WarrantHintActivity.WARRANTHINT -> {
                    try {
                        // A missing extra gives -1, and the row is then left untouched. A null
                        // data intent or an index outside the adapter's list throws, and the catch
                        // below only prints the exception. For example, position 3 sets row 3's
                        // isRead to 1, redraws only that row, and posts the read event.
                        val position = data!!.getIntExtra("position",-1)
                        if(-1 != position){
                            adapter?.data!![position].isRead = 1
                            adapter?.notifyItemChanged(position)
                            EventBus.getDefault().post(UpdateReadFeedBack())
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
