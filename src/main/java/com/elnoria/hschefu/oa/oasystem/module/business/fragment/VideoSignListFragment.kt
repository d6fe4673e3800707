/*
 * Shows a paged list of business records for one video-sign status, fetched from the
 * "getVideoSignList" endpoint at 20 rows per page. getFragment stores the status in the fragment
 * arguments, and onViewInit reads it, builds the row adapter, wires pull-to-refresh and load-more,
 * and makes the first request. mPage and searchKey are shared state: refresh and setSearchKey
 * reset mPage to 1, and load-more increments it. loadData's callbacks then use mPage to decide
 * whether to replace or append rows and whether to roll the page back on failure. Tapping a row
 * opens BusinessDetailActivity for that record.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.activity.BusinessDetailActivity
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessListVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PageResult
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import org.jetbrains.anko.onClick

class VideoSignListFragment : BaseFragment() {

    /**
     * One-based page index sent as pageNum. When it is 1, the next successful response replaces
     * the list instead of appending to it.
     */
    private var mPage: Int = 1
    /**
     * Sent as customerName on every request. It stays empty until setSearchKey is called.
     */
    private var searchKey = ""
    private lateinit var mAdapter: BaseQuickAdapter<BusinessListVo, BaseViewHolder>
    /**
     * Status filter sent as videoStatus. It also chooses which branch of convert lays out each
     * row.
     */
    private var videoType = TYPE_UN_SIGN


    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }


    override fun onViewInit() {
        // Needs arguments carrying an int under "type", as getFragment sets. With no arguments at
        // all the !! throws, and a bundle without the key yields 0.
        videoType = arguments?.getInt("type")!!
        mAdapter = object : BaseQuickAdapter<BusinessListVo, BaseViewHolder>(R.layout.item_total_business_rlv) {
            override fun convert(helper: BaseViewHolder, item: BusinessListVo) {
                val view = helper.itemView
                // The checkbox is always hidden because this list has no selection.
                view.findViewById<CheckBox>(R.id.select_checkbox).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.tv_interview_state).visibility = View.VISIBLE
                // Only set when a non-signing row has bank progress disabled. The click handler
                // captures this value per item, so any other row passes null to the detail screen.
                var unableSignDesc: String? = null
                // Only TYPE_SIGNING shows per-person sign icons. TYPE_UN_SIGN and TYPE_SIGNED both
                // take the else branch with the text status label.
                if (videoType == TYPE_SIGNING) {
                    view.findViewById<TextView>(R.id.tv_interview_state).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.ll_sign_status).visibility = View.VISIBLE

                    // Each role takes the first person with that custType. A null list or an
                    // absent type hides that person's block. Each block sets visibility in both
                    // branches, so a recycled row never keeps the previous item's state.
                    val loaner = item.facePeopleVos?.firstOrNull { it.custType == 0 }//借款人
                    val couple = item.facePeopleVos?.firstOrNull { it.custType == 1 }//配偶
                    val guarantor = item.facePeopleVos?.firstOrNull { it.custType == 2 }//保证人

                    //借款人
                    if (loaner != null) {
                        view.findViewById<LinearLayout>(R.id.ll_loaner).visibility = View.VISIBLE
                        val faceSignRes = if (loaner.isFaceSignSuccess()) R.drawable.ic_signed else R.drawable.ic_no_sign
                        view.findViewById<ImageView>(R.id.iv_loaner).setImageResource(faceSignRes)

                    } else {
                        view.findViewById<LinearLayout>(R.id.ll_loaner).visibility = View.GONE
                    }
                    //配偶
                    if (couple != null) {
                        view.findViewById<LinearLayout>(R.id.ll_couple).visibility = View.VISIBLE
                        val faceSignRes = if (couple.isFaceSignSuccess()) R.drawable.ic_signed else R.drawable.ic_no_sign
                        view.findViewById<ImageView>(R.id.iv_couple).setImageResource(faceSignRes)
                    } else {
                        view.findViewById<LinearLayout>(R.id.ll_couple).visibility = View.GONE
                    }
                    //保证人
                    if (guarantor != null) {
                        view.findViewById<LinearLayout>(R.id.ll_guarantor).visibility = View.VISIBLE
                        val faceSignRes = if (guarantor.isFaceSignSuccess()) R.drawable.ic_signed else R.drawable.ic_no_sign
                        view.findViewById<ImageView>(R.id.iv_guarantor).setImageResource(faceSignRes)
                    } else {
                        view.findViewById<LinearLayout>(R.id.ll_guarantor).visibility = View.GONE
                    }
                } else {
                    view.findViewById<TextView>(R.id.tv_interview_state).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.ll_sign_status).visibility = View.GONE
                    if (item.bankProgressEnable) {
                        // Maps the status code to a label and colour. Code 1 shows a green label;
                        // codes 2, 0, -1 and 3 show orange labels. For example, status 3 gives
                        // "面签中" in orange, while any unlisted code blanks the text and uses green.
                        when (item.qualerexVideoStatus) {
                            1 -> {
                                view.findViewById<TextView>(R.id.tv_interview_state).text = "面签通过"
                                view.findViewById<TextView>(R.id.tv_interview_state)
                                        .setTextColor(view.resources.getColor(R.color.color_11C971))
                            }
                            2 -> {
                                view.findViewById<TextView>(R.id.tv_interview_state).text = "面签不通过"
                                view.findViewById<TextView>(R.id.tv_interview_state)
                                        .setTextColor(view.resources.getColor(R.color.color_FF6600))
                            }
                            0 -> {
                                view.findViewById<TextView>(R.id.tv_interview_state).text = "可再发起"
                                view.findViewById<TextView>(R.id.tv_interview_state)
                                        .setTextColor(view.resources.getColor(R.color.color_FF6600))
                            }
                            -1 -> {
                                view.findViewById<TextView>(R.id.tv_interview_state).text = "可面签"
                                view.findViewById<TextView>(R.id.tv_interview_state)
                                        .setTextColor(view.resources.getColor(R.color.color_FF6600))
                            }
                            3 -> {
                                view.findViewById<TextView>(R.id.tv_interview_state).text = "面签中"
                                view.findViewById<TextView>(R.id.tv_interview_state)
                                        .setTextColor(view.resources.getColor(R.color.color_FF6600))
                            }
                            else -> {
                                view.findViewById<TextView>(R.id.tv_interview_state).text = ""
                                view.findViewById<TextView>(R.id.tv_interview_state)
                                        .setTextColor(view.resources.getColor(R.color.color_11C971))
                            }
                        }
                    } else {
                        // When bank progress is disabled, the row shows the fixed "不可面签" label,
                        // and the item's description is carried to the detail screen on tap.
                        unableSignDesc = item.bankProgressEnableDesc
                        view.findViewById<TextView>(R.id.tv_interview_state).text = "不可面签"
                        view.findViewById<TextView>(R.id.tv_interview_state)
                                .setTextColor(view.resources.getColor(R.color.color_FF6600))
                    }
                }

                // The header is visible only on the first row, and is hidden again when a view
                // that held position 0 is rebound elsewhere.
                if (helper.adapterPosition == 0) {
                    view.findViewById<View>(R.id.header_view).visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.header_view).visibility = View.GONE
                }
                view.findViewById<TextView>(R.id.date_text).text = item.createTime
                view.findViewById<TextView>(R.id.card_id).text = item.loanerCardId
                view.findViewById<TextView>(R.id.et_loanerName).text = item.loanerName
                view.findViewById<TextView>(R.id.department_name).text = item.currentStep
                view.findViewById<TextView>(R.id.tv_business_number).text = item.lId
                // The quick-loan badge appears only when loanType equals 1.
                view.findViewById<TextView>(R.id.tv_quick_loans).visibility = if (1 == item.loanType) View.VISIBLE else View.GONE
                // The listener is replaced on every bind, so it uses the item currently bound and
                // its unableSignDesc.
                view.onClick {
                    BusinessDetailActivity.startOnlyVideoSign(activity, 0, item.lId, unableSignDesc)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = mAdapter
        // Load-more advances the page before requesting. Refresh resets it to 1 so that onSuccess
        // clears the old rows.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                mPage++
                loadData()
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                mPage = 1
                loadData()
            }
        })
        // The first request uses page 1 and an empty search key.
        loadData()
    }

    override fun onViewRefresh() {

    }

    /**
     * A new search starts again at page 1, so its results replace the previous search's rows
     * instead of being appended.
     */
    fun setSearchKey(key: String) {
        this.searchKey = key
        mPage = 1
        loadData()
    }

    private fun loadData() {
        // The parameters are read when the call is made, so callers must update mPage or searchKey
        // before calling.
        RxHttpPost2.getInstance()
                .post("getVideoSignList", mapOf(
                        "videoStatus" to videoType,
                        "customerName" to searchKey,
                        "pageNum" to mPage,
                        "pageSize" to 20
                ))
                .subscribe(object : TempObserver<PageResult<BusinessListVo>>() {
                    // The view check makes a response that arrives after the view is destroyed
                    // return without touching any widgets.
                    override fun onSuccess(data: PageResult<BusinessListVo>?) {
                        // The response may arrive after the fragment's view is gone
                        this@VideoSignListFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                ?: return
                        // Both spinners are finished whichever gesture started the load, so the
                        // active one always stops.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                        // Page 1 covers refresh, search and the first load, so existing rows are
                        // dropped before the new page is added.
                        if (mPage == 1) {
                            mAdapter.data.clear()
                        }
                        // A null response, null list or empty list adds nothing, but the adapter
                        // is still notified and emptiness rechecked. So a refresh that returns
                        // nothing leaves an empty list with the placeholder shown.
                        data?.list?.apply {
                            if (!isNullOrEmpty()) {
                                mAdapter.data.addAll(this)
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                        checkEmpty()
                    }

                    override fun onFailure(exception: HttpException) {
                        // Same guard as in onSuccess: a destroyed view means nothing is updated.
                        this@VideoSignListFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                                ?: return
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadmore()
                        ToastUtil.showToast(exception.message)
                        // Undoes the load-more increment so the next load-more requests the same
                        // page again. For example, page 3 fails, mPage drops back to 2, and the
                        // next load-more asks for 3. On page 1 nothing changes and the existing
                        // rows stay.
                        if (mPage > 1) {
                            mPage--
                        }
                        checkEmpty()
                    }
                })
    }

    /**
     * The placeholder depends only on the adapter's row count. After a failed load-more it
     * therefore stays hidden while earlier pages are shown.
     */
    private fun checkEmpty() {
        if (mAdapter.data.isEmpty()) {
            requireView().findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.rl_empty).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Status codes passed as the "type" argument and sent to the server as videoStatus.
         */
        var TYPE_UN_SIGN = -1
        var TYPE_SIGNED = 1
        var TYPE_SIGNING = 2


        /**
         * Builds the fragment with its status in the arguments under "type", the key onViewInit
         * reads back.
         */
        fun getFragment(type: Int): VideoSignListFragment {
            var fragment = VideoSignListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
