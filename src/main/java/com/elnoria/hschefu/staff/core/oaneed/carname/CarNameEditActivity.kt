/*
 * Runs a car-selection screen with up to four steps (0–3). Each step has its own EditFragment,
 * which is created the first time that step is opened and then hidden or shown with fragment
 * transactions. One Car object holds the chosen brand, model and detail. The step handlers and
 * textBack clear the fields beyond the target step and rebuild the display name, then call
 * showFragment. showFragment recolours the step header and copies the name into the read-only
 * field. The start helper stores useType in the companion and passes an optional recommended name,
 * which is shown in red.
 */
package com.elnoria.hschefu.staff.core.oaneed.carname

import android.content.Context
import android.content.Intent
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
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.bean.car.VinCarBean
import com.elnoria.hschefu.staff.utils.PreUtils

class CarNameEditActivity : BaseActivity() {
    /**
     * Index of the step on screen now. showFragment hides this fragment before showing the new
     * one, and textBack steps back from it.
     */
    private var lastNum: Int = 0
    /**
     * Holds one slot per step index 0–3. Each slot stays null until showFragment first opens that
     * step, and the fragment is reused after that.
     */
    private val fragments = arrayOfNulls<EditFragment>(4)
    /**
     * Starts as a new Car. initView reads its detailId and carModelId to choose which step to open
     * first.
     */
    private var bean: Car? = Car()
    private val vinBean = VinCarBean()

    /**
     * Read-only access to bean for code outside this class.
     */
    val beanCar: Car?
        get() = bean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findViewById<View>(R.id.title_label) as TextView).text = "车型选择"

        (findViewById<View>(R.id.toolbar_back) as ImageView).setOnClickListener { onBackPressed() }

        (findViewById<View>(R.id.btnRight) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.btnRight) as TextView).setOnClickListener {
            this@CarNameEditActivity.setResult(RESULT_OK)
            finish()
        }


        initView()
    }

    fun initView() {
        (findViewById<View>(R.id.edit_name) as EditText).isFocusable = false
        (findViewById<View>(R.id.edit_name) as EditText).isClickable = false

        // Stays null when the caller passed no recommend extra, and the label then shows the
        // fallback text.
        var carName: String? = null
        if (intent.hasExtra("recommend")) {
            carName = intent.getStringExtra("recommend")
        }

        // The prefix is seven characters, so the red span runs from index 7 to 7 plus the name
        // length. For a five-character name that is 7 to 12. With no name the span is 7 to 7,
        // which is empty, so nothing turns red.
        val builder = SpannableString("自动匹配参考：" + (carName ?: "无"))
        builder.setSpan(
            ForegroundColorSpan(this@CarNameEditActivity.resources.getColor(R.color.red)), 7, 7 + (carName?.length
                ?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (findViewById<View>(R.id.consult) as TextView).text = builder


        // A detailId of "-1" counts as no detail chosen. A real detail id opens step 2, a model id
        // alone opens step 1, and otherwise step 0 opens.
        if (bean?.detailId != null && bean?.detailId != "-1") {
            showFragment(2)
        } else if (bean?.carModelId != null) {
            showFragment(1)
        } else {
            showFragment(0)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.act_edit_car_name
    }

    override fun onBackPressed() {
        // The cancel result is set before the restore attempt, so the caller gets it even if
        // parsing throws. The finally block still closes the screen.
        setResult(RESULT_CANCELED)
        try {
            // Reads the JSON snapshot stored under this key. A null result leaves bean unchanged.
            val temp = Gson().fromJson(
                PreUtils.getString("carEditNameTempData", ""),
                Car::class.java
            )
            if (temp != null) {
                bean?.carDetailName = temp.carDetailName
                bean?.carBrandId = temp.carBrandId
                bean?.detailId = temp.detailId
                bean?.carBrandName = temp.carBrandName
                bean?.carModelId = temp.carModelId
                bean?.carModelName = temp.carModelName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            finish()

        }
    }

    fun showFragment(type: Int) {
        when (type) {
            0 -> {
                // Going back to the first step turns this flag off, so step1 does nothing until
                // the flag is true again.
                useTypeClick = false
                (findViewById<View>(R.id.ll) as LinearLayout).setBackgroundResource(R.mipmap.edit_name_1)
                (findViewById<View>(R.id.tv1) as TextView).setTextColor(Color.parseColor("#000000"))
            }

            1 -> {
                (findViewById<View>(R.id.ll) as LinearLayout).setBackgroundResource(R.mipmap.edit_name_2)
                (findViewById<View>(R.id.tv1) as TextView).setTextColor(Color.parseColor("#ffffff"))
                (findViewById<View>(R.id.tv2) as TextView).setTextColor(Color.parseColor("#000000"))
            }
            2 -> {
                (findViewById<View>(R.id.ll) as LinearLayout).setBackgroundResource(R.mipmap.edit_name_3)
                (findViewById<View>(R.id.tv1) as TextView).setTextColor(Color.parseColor("#ffffff"))
                (findViewById<View>(R.id.tv2) as TextView).setTextColor(Color.parseColor("#ffffff"))
                (findViewById<View>(R.id.tv3) as TextView).setTextColor(Color.parseColor("#000000"))
            }
            3 -> {
                (findViewById<View>(R.id.ll) as LinearLayout).setBackgroundResource(R.mipmap.edit_name_4)
                (findViewById<View>(R.id.tv1) as TextView).setTextColor(Color.parseColor("#ffffff"))
                (findViewById<View>(R.id.tv2) as TextView).setTextColor(Color.parseColor("#ffffff"))
                (findViewById<View>(R.id.tv3) as TextView).setTextColor(Color.parseColor("#ffffff"))
            }
        }
        (findViewById<View>(R.id.edit_name) as EditText).setText(bean?.carDetailName ?: "")
        val transaction = this.supportFragmentManager.beginTransaction()
        // On the first visit the fragment is built, given an EditNamePresenter and added to the
        // container. On later visits the existing fragment is asked to redraw for the type.
        if (fragments[type] == null) {
            fragments[type] = EditFragment.Companion.newInstance(type)
            EditNamePresenter(fragments[type])
            transaction.add(R.id.fragment_content, fragments[type]!!)
        } else {
            fragments[type]?.showViewByType(type)
        }
        // If type equals lastNum, the same fragment is hidden and then shown in one transaction,
        // so it stays visible.
        if (fragments[lastNum] != null) {
            transaction.hide(fragments[lastNum]!!)
        }
        transaction.show(fragments[type]!!).commit()
        lastNum = type

    }

    fun textBack(view: View) {
        // Clears the fields of the current step before moving back one step. For example, from
        // step 3 the detail is dropped, the name becomes brand plus space plus model, and step 2
        // is shown.
        when (lastNum) {
            0 -> {
                bean?.carBrandId = null
                bean?.carBrandName = null
                bean?.carDetailName = null
            }
            1 -> {
                bean?.carBrandId = null
                bean?.carBrandName = null
                bean?.carDetailName = null
            }
            2 -> {
                bean?.carModelName = null
                bean?.carModelId = null
                bean?.carDetailName = bean?.carBrandName

            }
            3 -> {
                bean?.carDetailName = null
                bean?.detailId = null
                bean?.carDetailName = bean?.carBrandName + " " + bean?.carModelName
            }
        }

        // Step 0 has no step before it, so it is shown again.
        if (lastNum != 0) {
            showFragment(lastNum - 1)
        } else {
            showFragment(lastNum)

        }
    }

    /**
     * Clears every selection field and returns to the first step.
     */
    fun step0(view: View) {
        bean?.detailId = null
        bean?.carBrandId = null
        bean?.carModelId = null
        bean?.carModelName = null
        bean?.carBrandName = null
        bean?.carDetailName = null
        showFragment(0)
    }

    fun step1(view: View) {
        // Ignored while useTypeClick is false. Otherwise it keeps the brand, drops model and
        // detail, and resets the name to the brand name.
        if (useTypeClick) {
            bean?.detailId = null
            bean?.carBrandId = null
            bean?.carModelId = null
            bean?.carModelName = null
            bean?.carDetailName = bean?.carBrandName
            showFragment(1)
        }
    }

    fun step2(view: View) {
        // Does nothing unless both brand id and model id are set.
        if (bean?.carBrandId == null || bean?.carModelId == null)
            return
        bean?.carDetailName = null
        bean?.detailId = null
        bean?.carModelId = null
        bean?.carDetailName = bean?.carBrandName + " " + bean?.carModelName
        showFragment(2)
    }


    companion object {
        /**
         * Set on each call to start, and "1" is used when no type is given.
         */
        var useType: String = "1"
        var useTypeClick: Boolean = false


        /**
         * Launches this screen from any Context and adds the recommend extra only when carType is
         * not null.
         */
        fun start(context: Context, carType: String?, type: String?) {
            useType = type ?: "1"
            val intent = Intent(context, CarNameEditActivity::class.java)
            if (carType != null) {
                intent.putExtra("recommend", carType)
            }
            context.startActivity(intent)
        }
    }

}
