/*
 * Shows one step of a car picker in a single list: the usage type, the brand, the model or the
 * detail, chosen by the edit_type argument given to newInstance. onViewCreated reads that argument
 * and calls showViewByType. That method either fills the list at once or asks the presenter, whose
 * results come back through showBrand, showModel and showDetail. Each row click writes the choice
 * into the Car taken from the hosting CarNameEditActivity and calls SkipFragment, which has that
 * activity show the next step. Picking a detail ends the flow: the activity gets RESULT_OK, a
 * FilterCarEvent is posted on EventBus and the activity finishes.
 */
package com.elnoria.hschefu.staff.core.oaneed.carname

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cydador.dt_ext.exlib.ui.SideBar
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.moveToPosition
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.core.oaneed.adapter.CarDetailAdapter
import com.elnoria.hschefu.staff.core.oaneed.adapter.CarModelExpandAdapter
import org.greenrobot.eventbus.EventBus

class EditFragment : BaseFragment(), CarNameContract.EditNameView {

    private var presenter: CarNameContract.EditNamePresenter? = null
    /**
     * Holds edit_type: 0 is usage type, 1 brand, 2 model and 3 detail; any other value leaves the
     * list empty.
     */
    private var type = 0
    private var mLinearLayoutManager: LinearLayoutManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! means the fragment must be built with arguments, as newInstance does, or this
        // line throws.
        type = arguments!!.getInt("edit_type")
        mLinearLayoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.laber_list).layoutManager = mLinearLayoutManager
        showViewByType(type)
    }

    fun showViewByType(type: Int) {
        // bean is read again from the activity on every call; if the host is not
        // CarNameEditActivity, only a toast appears and the list stays empty.
        if (activity is CarNameEditActivity) {
            bean = (activity as CarNameEditActivity).beanCar
            when (type) {
                0 -> {
                    view!!.findViewById<SideBar>(R.id.sidebar).visibility = View.GONE
                    showNatureOfUse()
                }
                1 -> {
                    view!!.findViewById<SideBar>(R.id.sidebar).visibility = View.VISIBLE
                    LoadingDialog.showLoadingDialog(context, "加载中...", true)
                    presenter?.showBrand()
                }
                2 -> {
                    view!!.findViewById<SideBar>(R.id.sidebar).visibility = View.GONE
                    // Steps 2 and 3 rely on the ids written by the clicks of earlier steps; a null
                    // id is passed to the presenter as it is.
                    presenter?.showModel(bean?.carBrandId)
                }
                3 -> {
                    view!!.findViewById<SideBar>(R.id.sidebar).visibility = View.GONE
                    presenter?.showDetail(bean?.carModelId)
                }
            }
        } else {
            ToastUtil.showToast("错误页面")
        }
    }


    override fun setPresenter(presenter: CarNameContract.EditNamePresenter?) {
        this.presenter = presenter
    }

    private fun showNatureOfUse() {
        // The Int in each pair is never read; the click handler derives the type from the row
        // position instead.
        val multiItemStr = listOf<Pair<Int, String>>(Pair(1, "非运营"), Pair(2, "运营"))
        val adapter = object : BaseQuickAdapter<Pair<Int, String>, BaseViewHolder>(R.layout.layout_brand_content, multiItemStr) {
            override fun convert(helper: BaseViewHolder?, item: Pair<Int, String>?) {
                helper?.setText(com.ellezo.sign.R.id.title, item?.second)
                helper?.setVisible(R.id.ima, false)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.laber_list).adapter = adapter
        // position + 1 becomes the usage type, so tapping the second row (position 1) stores
        // useType "2" and sets useTypeClick before step 1 is shown.
        adapter.setOnItemClickListener { _, _, position ->
            SkipFragment(1, position + 1)
        }

    }

    /**
     * move and mIndex drive RecyclerViewListener: while move is true, the next scroll event clears
     * it and lines row mIndex up with the top of the list.
     */
    var move = false
    private var mIndex = 0

    inner class RecyclerViewListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false
                // n is the target's index among the attached children; for example, mIndex 10 with
                // first visible row 7 gives n 3, and scrolling by child 3's top brings it to the
                // top. If the target is not laid out, nothing moves.
                val n = mIndex - mLinearLayoutManager!!.findFirstVisibleItemPosition()
                if (0 <= n && n < view!!.findViewById<RecyclerView>(R.id.laber_list).childCount) {
                    val top = view!!.findViewById<RecyclerView>(R.id.laber_list).getChildAt(n).top
                    view!!.findViewById<RecyclerView>(R.id.laber_list).smoothScrollBy(0, top)
                }
            }
        }

        /**
         * Makes the same adjustment as the idle case, but with an immediate scrollBy instead of a
         * smooth scroll.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (move) {
                move = false
                val n = mIndex - mLinearLayoutManager!!.findFirstVisibleItemPosition()
                if (0 <= n && n < view!!.findViewById<RecyclerView>(R.id.laber_list).childCount) {
                    val top = view!!.findViewById<RecyclerView>(R.id.laber_list).getChildAt(n).top
                    view!!.findViewById<RecyclerView>(R.id.laber_list).scrollBy(0, top)
                }
            }
        }
    }

    override fun showBrand(list: List<CarBrandBean>) {
        // Presenter results can arrive after the view is gone; returning here keeps the view!!
        // calls below from failing.
        if (isDetached || view == null) return
        val adapter = BrandListAdapter(list, -1, Glide.with(this))//Glide图片加载
        view!!.findViewById<RecyclerView>(R.id.laber_list).adapter = adapter
        adapter.setOnItemClickListener {
            bean?.carBrandName = (it.car_brand_name_cn)
            bean?.carBrandId = it.car_brand_id
            // The trailing space leaves room for showModel, which later overwrites this with brand
            // and model. Clearing detailId drops any detail chosen before.
            bean?.carDetailName = it.car_brand_name_cn + " "
            bean?.detailId = null
            SkipFragment(step = 2)
        }
        view!!.findViewById<RecyclerView>(R.id.laber_list).addOnScrollListener(RecyclerViewListener())
        view!!.findViewById<SideBar>(R.id.sidebar).setTextView(view!!.findViewById(R.id.show_text))
        view!!.findViewById<SideBar>(R.id.sidebar).setOnTouchingLetterChangedListener {
            // Maps the touched letter to the first row of that section; a null result throws
            // instead of scrolling.
            val positionForSection = adapter.getPositionForSection(it)
            positionForSection ?: throw NullPointerException()
            view!!.findViewById<RecyclerView>(R.id.laber_list).moveToPosition(positionForSection)
            // Repeats the same move 100 ms later through the handler.
            handler.postDelayed(
                    {
                        view!!.findViewById<RecyclerView>(R.id.laber_list).moveToPosition(positionForSection)
                    }, 100)
        }
    }

    override fun SkipFragment(step: Int, type: Int?) {
        if (activity is CarNameEditActivity) {
            val activity = getActivity() as CarNameEditActivity
            // Only a step-1 call with a type updates the static fields on CarNameEditActivity; the
            // brand, model and detail clicks pass no type.
            if (step == 1 && type != null) {
                CarNameEditActivity.useTypeClick = true
                CarNameEditActivity.useType = type.toString()
            }
            activity.showFragment(step)
        }
    }

    override fun showModel(map: LinkedTreeMap<String, List<CarModelBean>>) {
        if (view == null) return
        val adapter = CarModelExpandAdapter(map)
        view!!.findViewById<RecyclerView>(R.id.laber_list).adapter = adapter
        adapter.setOnItemClickListener {
            // Logs only when ERROR logging is enabled for loggerTag; a null id is written as
            // "null".
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, it.car_model_id?.toString() ?: "null")
            }
            bean?.carModelName = (it.car_make_name_cn)
            bean?.carModelId = it.car_model_id
            // Brand "A" and model "B" give "A B"; a null brand name would give "null B", since
            // Kotlin string concatenation prints null.
            bean?.carDetailName = bean?.carBrandName + " " + it.car_make_name_cn
            bean?.detailId = null
            SkipFragment(step = 3)
        }
    }

    override fun showDetail(list: List<CarSeriesBean>) {
        val adapter = CarDetailAdapter(list)
        view!!.findViewById<RecyclerView>(R.id.laber_list).adapter = adapter
        adapter.setOnItemClickListener {
            bean?.carDetailName = (it.car_detail_name)
            bean?.detailId = (it.car_detail_id)
            // Step 3 is requested even though the activity finishes a few lines later.
            SkipFragment(step = 3)
            adapter.notifyDataSetChanged()
            // The result is set and the event posted before finish, so both happen while the
            // activity is still alive.
            activity!!.setResult(Activity.RESULT_OK)
            EventBus.getDefault().post(FilterCarEvent(it.car_detail_id,it.car_detail_name))
            activity!!.finish()
        }
    }

    override fun showMessage(msg: String) {
        TToast(this, msg)
    }

    private var bean: Car? = null
    /**
     * Reports whether the fragment is currently added to an activity.
     */
    override fun isActive(): Boolean = isAdded

    companion object {
        @JvmStatic
        fun newInstance(type: Int) = EditFragment().apply {
            val bundle = Bundle()
            bundle.putInt("edit_type",type)
            arguments = bundle
        }
    }
}
