/*
 * Runs a three-step editor for a car's name (brand, model, detailed style), with each step shown
 * by an EditFragment that is created on first use and paired with an EditNamePresenter. A sticky
 * EventBus event delivers the Car and an optional VinCarBean. initAct saves a JSON snapshot of the
 * Car in PreUtils, may clear its name fields, and then picks the starting step. The step buttons
 * and textBack change fields directly on that Car, and onBackPressed copies the snapshot values
 * back before finishing. The activity registers with AppManager in onCreate and unregisters in
 * onDestroy.
 */
package com.elnoria.hschefu.staff.core.carname

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.car.VinCarBean
import com.elnoria.hschefu.staff.bean.even.CarDetailNameEven
import com.elnoria.hschefu.staff.utils.PreUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource

class CarNameEditActivity : BaseActivity() {
    /**
     * One slot per step index 0 to 2; a slot stays null until showFragment first visits that step.
     */
    private val fragments: Array<EditFragment?> = arrayOfNulls(3)

    /**
     * Set by initAct; every step handler below writes to this object's fields directly rather than
     * to a copy made here.
     */
    private var bean: Car? = null
    private var vinBean: VinCarBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar_title_label = findViewById<TextView>(R.id.title_label)
        toolbar_title_label.text = "我要纠错"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        val tv_right = findViewById<TextView>(R.id.btnRight)
        tv_right.visibility = View.GONE
        // The button is hidden, but the listener stays; if the button were shown, tapping it would
        // end the activity with RESULT_OK.
        findViewById<TextView>(R.id.btnRight).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // CarNameHandMovementActivity asks AppManager to finish this activity by class name; this
        // registration is paired with unregister in onDestroy.
        AppManager.getInstance().register(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = true)
    fun initAct(bean: CarDetailNameEven) {
        this.bean = bean.getCarBean()
        // The snapshot is taken before the fields are cleared, so onBackPressed can restore the
        // values as they were when the event arrived.
        PreUtils.putString("carEditNameTempData", Gson().toJson(bean.getCarBean()))
        // In edit mode the ids are wiped, so initView finds no detail or model id and starts at
        // step 0.
        if (bean.isEdit()) {
            this.bean?.setCarDetailName(null)
            this.bean?.setCarBrandId(null)
            this.bean?.setDetailId(null)
            this.bean?.setCarBrandName(null)
            this.bean?.setCarModelId(null)
            this.bean?.setCarModelName(null)
        }
        vinBean = bean.getVinBean()
        initView()
    }

    val beanCar: Car?
        get() = bean

    /**
     * Index of the step on screen; showFragment hides fragments[lastNum] before showing the next
     * one, and textBack picks which fields to clear from it.
     */
    private var lastNum = 0
    fun initView() {
        findViewById<EditText>(R.id.edit_name).isFocusable = false
        findViewById<EditText>(R.id.edit_name).isClickable = false
        val sequence: CharSequence = "自动匹配参考：" + (vinBean?.car_detail_name ?: "无")
        val  spannableString: SpannableString = SpannableString(sequence);
        val redSpan: ForegroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.red))
        // The label before the name is 7 characters long, so the red span starts at 7; for
        // example, a 10-character name gives the range 7 to 17. With no name the range is 7 to 7,
        // so the fallback text keeps its normal color.
        spannableString.setSpan(redSpan, 7, 7+(vinBean?.car_detail_name?.length ?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        findViewById<TextView>(R.id.consult).text = spannableString

        // A detail id opens step 2, a model id opens step 1, and otherwise step 0 opens; a detail
        // id of "-1" counts as no detail.
        if (bean?.getDetailId() != null&&bean?.getDetailId() !="-1"){
            showFragment(2)
        }
        else if (bean?.getCarModelId()!= null) {
            showFragment(1)
        } else {
            showFragment(0)
        }

    }


    /**
     * Copies the six name fields from the snapshot back onto the same Car. An empty stored string
     * makes Gson return null, so nothing is restored in that case.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        try {
            val cancelBean: Car? = Gson().fromJson(PreUtils.getString("carEditNameTempData", ""), Car::class.java)
            if (cancelBean!=null){
                bean?.setCarDetailName(cancelBean.getCarDetailName())
                bean?.setCarBrandId(cancelBean.getCarBrandId())
                bean?.setDetailId(cancelBean.getDetailId())
                bean?.setCarBrandName(cancelBean.getCarBrandName())
                bean?.setCarModelId(cancelBean.getCarModelId())
                bean?.setCarModelName(cancelBean.getCarModelName())
            }
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            // Runs even if parsing throws, so the activity always closes.
            finish()
        }


    }

    /**
     * position must be 0, 1 or 2, because it indexes fragments; it also selects the header
     * background and label colors.
     */
    fun showFragment(position: Int) {
        when (position) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll).backgroundResource = R.mipmap.edit_name_11
                findViewById<TextView>(R.id.tv2).setTextColor(Color.parseColor("#000000"))
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll).backgroundResource = R.mipmap.edit_name_22
                findViewById<TextView>(R.id.tv2).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.tv3).setTextColor(Color.parseColor("#000000"))
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll).backgroundResource = R.mipmap.edit_name_33
                findViewById<TextView>(R.id.tv2).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.tv3).setTextColor(Color.parseColor("#ffffff"))
            }
        }
        // The read-only name field is refreshed from carDetailName on every step change.
        findViewById<EditText>(R.id.edit_name).setText(bean?.getCarDetailName())
        val ft = supportFragmentManager.beginTransaction()
        // On the first visit the fragment and its presenter are created and added; on later visits
        // the existing fragment is refreshed through showViewByType.
        if (fragments[position] == null) {
            fragments[position] = EditFragment.newInstance(position)
            // The presenter attaches itself to the new fragment
            EditNamePresenter(fragments[position]!!)
            ft.add(R.id.fragment_content, fragments[position]!!)
        } else {
            fragments[position]?.showViewByType(position)
        }
        // On the first call lastNum is 0 and the slot is still null, so nothing is hidden. When
        // position equals lastNum, the hide and show happen in one transaction and the fragment
        // stays visible.
        if (fragments[lastNum] != null) {
            ft.hide(fragments[lastNum]!!)
        }
        ft.show(fragments[position]!!).commit()
        lastNum = position
    }

    /**
     * Clears the fields of the current step and moves back one step; step 0 stays on step 0. The
     * display text falls back to the brand name on step 1, and to brand plus model on step 2, e.g.
     * "X Y".
     */
    fun textBack(view: View) {

        when (lastNum) {
            0 -> {
                bean?.setCarBrandId(null)
                bean?.setCarBrandName(null)
                bean?.setCarBrandName(null)
                bean?.setCarDetailName(null)
            }
            1 -> {
                bean?.setCarModelName(null)
                bean?.setCarModelId(null)
                bean?.carDetailName= bean?.carBrandName
            }
            2 -> {
                bean?.setCarDetailName(null)
                bean?.setDetailId(null)
                bean?.carDetailName = "${bean?.carBrandName+" "+bean?.carModelName}"
            }
        }
        if (lastNum != 0) showFragment(lastNum - 1) else showFragment(lastNum)

    }

    /**
     * Returns to the brand step and clears the ids, keeping the brand name as the display text.
     */
    fun step1(view: View) {

        bean?.setDetailId(null)
        bean?.setCarBrandId(null)
        bean?.setCarModelId(null)
        bean?.setCarModelName(null)
        bean?.carDetailName= bean?.carBrandName
        showFragment(0)
    }

    /**
     * Acts only when both the brand id and the model id are set; otherwise the tap is ignored.
     */
    fun step2(view: View) {
        if (bean?.getCarBrandId() == null) {
           return
        } else if (bean?.getCarModelId() == null) {
            return
        }
        bean?.setCarDetailName(null)
        bean?.setDetailId(null)
        bean?.setCarModelId(null)
        bean?.carDetailName = "${bean?.carBrandName+" "+bean?.carModelName}"
        showFragment(1)
    }

    /**
     * Unregisters before super.onDestroy so that AppManager stops referring to this activity.
     */
    override fun onDestroy() {
        AppManager.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.act_edit_car_name_old
    }
}
