/*
 * A single fragment runs a three-step car name picker inside CarNameEditActivity: step 0 lists
 * brands with a letter side bar, step 1 lists the chosen brand's models, and step 2 lists the
 * chosen model's detailed configurations. onViewCreated reads the step from the "edit_type"
 * argument and asks the presenter to load data. The presenter answers through showBrand, showModel
 * or showDetail. Each item click writes into the activity's Car object and asks the activity for
 * the next step. Picking a detail sets RESULT_OK and finishes the activity.
 */
package com.elnoria.hschefu.staff.core.carname

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.cydador.dt_ext.exlib.ui.SideBar
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.BrandListAdapter
import com.elnoria.hschefu.staff.adapter.CarDetailAdapter
import com.elnoria.hschefu.staff.adapter.CarModelExpandAdapter
import com.elnoria.hschefu.staff.base.BaseFragment
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.moveToPosition
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean
import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean
import com.elnoria.hschefu.staff.bean.dict.CarModelBean

class EditFragment : BaseFragment(), CarNameContract.EditNameView {

    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * The scroll listener reads move and mIndex; while move is true, the next scroll event brings
     * the item at adapter position mIndex to the top and clears the flag.
     */
    var move = false
    private var mIndex = 0
    /**
     * This is the same Car instance the activity holds, not a copy, so every edit here is visible
     * to the activity.
     */
    private var bean: Car? = null //对应页面下的实体


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was built without newInstance, which is what supplies
        // "edit_type".
        type = arguments!!.getInt("edit_type")
        mLinearLayoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.laber_list).layoutManager = mLinearLayoutManager
        // The layout manager is set first because the adapters are attached only later, in the
        // presenter callbacks.
        showViewByType(type)

    }

    /**
     * Outside CarNameEditActivity this only shows a toast and loads nothing; a type other than 0–2
     * loads nothing either. If setPresenter was never called, the presenter?. calls are skipped
     * and the list stays empty.
     */
    fun showViewByType(type: Int) {
        if (activity is CarNameEditActivity) {
            bean = (activity as CarNameEditActivity).beanCar
        } else {
            ToastUtil.showToast("错误页面")
            return
        }
        when (type) {
            0 -> {//品牌
                view!!.findViewById<SideBar>(R.id.sidebar).visibility = View.VISIBLE
                presenter?.showBrand()
            }
            1 -> {//型号
                view!!.findViewById<SideBar>(R.id.sidebar).visibility = View.GONE
                // The brand id was stored on bean by the step 0 click handler; a null bean passes
                // null here.
                presenter?.showModel(bean?.carBrandId)
            }
            2 -> {//详细汽车配置
                view!!.findViewById<SideBar>(R.id.sidebar).visibility = View.GONE
                presenter?.showDetail(bean?.carModelId)
            }
        }

    }


    /**
     * 通过点击设置数据  返回二级页面 或者 上一个页面
     */
    override fun SkipFragment(step: Int) {
        // Steps requested from any other host activity are ignored.
        if (activity is CarNameEditActivity) {
            (activity as CarNameEditActivity).showFragment(step)
        }
    }


    private var presenter: CarNameContract.EditNamePresenter? = null
    private var type: Int = 0

    override fun setPresenter(presenter: CarNameContract.EditNamePresenter?) {
        this.presenter = presenter

    }

    override fun showBrand(list: List<CarBrandBean>) {
        val adapter = BrandListAdapter(list, -1, Glide.with(this))
        view!!.findViewById<RecyclerView>(R.id.laber_list).adapter = adapter
        adapter.setOnItemClickListener {
            bean?.carBrandName = it.car_brand_name_cn
            bean?.carBrandId = it.car_brand_id
            // The display name starts as the brand name plus a space, and detailId is cleared so
            // an earlier detail does not outlive a brand change.
            bean?.carDetailName = it.car_brand_name_cn + " "
            bean?.detailId = null
            SkipFragment(1)
        }
        // 设置RecyclerView 滚动监听
        view!!.findViewById<RecyclerView>(R.id.laber_list).addOnScrollListener(RecyclerViewListener())
        view!!.findViewById<SideBar>(R.id.sidebar).setTextView(view!!.findViewById(R.id.show_text))
        view!!.findViewById<SideBar>(R.id.sidebar).setOnTouchingLetterChangedListener { s ->
            val position = adapter.getPositionForSection(s)!!
            view!!.findViewById<RecyclerView>(R.id.laber_list).moveToPosition(position)
            // The same jump is repeated 100 ms later through the inherited handler.
            handler.postDelayed({
                view!!.findViewById<RecyclerView>(R.id.laber_list).moveToPosition(position)
            }, 100)

        }
    }

    override fun showModel(map: LinkedTreeMap<String, List<CarModelBean>>) {
        val adapter = CarModelExpandAdapter(map)
        view!!.findViewById<RecyclerView>(R.id.laber_list).adapter = adapter
        adapter.setOnItemClickListener {
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, it.car_model_id?.toString() ?: "null")
            }
            bean?.carModelName = it.car_model_name
            bean?.carModelId = it.car_model_id
            // For brand "A" and model "B" this gives "A B", replacing the brand-only name set in
            // step 0.
            bean?.carDetailName = bean?.carBrandName + " " + it.car_model_name
            bean?.detailId = null
            SkipFragment(2)
        }
    }

    override fun showDetail(list: List<CarDetailNameBean>) {
        val adapter = CarDetailAdapter(list)
        view!!.findViewById<RecyclerView>(R.id.laber_list).adapter = adapter
        adapter.setOnItemClickListener {
            bean?.carDetailName = it.car_detail_name
            bean?.detailId = it.car_detail_id
            // The detail name replaces the brand and model text written by the earlier steps.
            SkipFragment(2)
            adapter.notifyDataSetChanged()
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }


    override fun showMessage(msg: String) {
        TToast(this, msg)

    }

    /**
     * This returns true only while the fragment is added to an activity.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): EditFragment {

            val args = Bundle()
            val fragment = EditFragment()
            args.putInt("edit_type", type)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Both callbacks bring the item at mIndex to the top of the list. The idle callback scrolls
     * smoothly, while onScrolled jumps at once with scrollBy.
     */
    inner class RecyclerViewListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                val n = mIndex - mLinearLayoutManager!!.findFirstVisibleItemPosition()
                if (0 <= n && n < view!!.findViewById<RecyclerView>(R.id.laber_list).childCount) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    val top = view!!.findViewById<RecyclerView>(R.id.laber_list).getChildAt(n).top
                    //最后的移动
                    view!!.findViewById<RecyclerView>(R.id.laber_list).smoothScrollBy(0, top)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (move) {
                move = false
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                val n = mIndex - mLinearLayoutManager!!.findFirstVisibleItemPosition()
                if (0 <= n && n < view!!.findViewById<RecyclerView>(R.id.laber_list).childCount) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    val top = view!!.findViewById<RecyclerView>(R.id.laber_list).getChildAt(n).top
                    //最后的移动
                    view!!.findViewById<RecyclerView>(R.id.laber_list).scrollBy(0, top)
                }

            }
        }
    }
}
