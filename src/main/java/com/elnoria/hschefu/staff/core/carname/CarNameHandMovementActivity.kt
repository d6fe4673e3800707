/*
 * Lets the user type a car name by hand when it cannot be picked from the lists. toEdit checks the
 * text, posts an EditCarNameEven through AppManager, asks AppManager to close CarNameEditActivity,
 * shows a confirmation and finishes.
 */
package com.elnoria.hschefu.staff.core.carname

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.even.EditCarNameEven

class CarNameHandMovementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).text = "我要纠错"
        // The back arrow ends this activity with RESULT_OK, whereas CarNameEditActivity's back
        // path returns RESULT_CANCELED.
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
    }


    override fun getLayoutResource(): Int {
        return R.layout.act_edit_car_name_2
    }


    fun toEdit(view: View) {
        val text = findViewById<EditText>(R.id.edit).text.toString()
        // Rejects blank text and anything shorter than 15 characters; for example, 14 characters
        // show the hint and stop here.
        if (text.isBlank() or (text.length < 15)) {
            ToastUtil.showToast("请输入详细的车型，方便我们添加处理")
            return
        }
        // "-1" is the detail id value that CarNameEditActivity.initView does not treat as a real
        // detail.
        AppManager.getInstance().post(EditCarNameEven(text, "-1"))
        AppManager.getInstance().finish(CarNameEditActivity::class.java.name)
        TToast(this, "添加成功，我们会在车辆审核时对该数据进行确认")
        finish()

    }
}
