package com.elnoria.hschefu.oa.oasystem.module.chinalife.activity

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.CLDictBean
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.ChinaLifeDetailBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import io.reactivex.Observer
import kotlinx.android.synthetic.main.activity_examine_apply.*
import org.greenrobot.eventbus.EventBus

class ExamineApplyActivity : BaseActivity() {

    private var mId = ""
    private var mTaskId = 0
    /**
     * Reading this before a non-null detail response arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDetail: ChinaLifeDetailBean
    private var mDict: CLDictBean? = null
    private var mGenderFlag = 1
    private var mRelationTag = 1

    private var mCanSubmit = false
    private var expandGuarantee = false // 反担保人默认收起状态
    var currentAddressView: TextView? = null //现住址
    var currentPlaceCodeView: TextView? = null //籍贯

    override fun getLayoutId(): Int {
        return R.layout.activity_examine_apply
    }

    override fun onViewInit() {
        // Throws if the BUSINESS_ID extra is missing, so the activity cannot start without it.
        mId = intent.getStringExtra("BUSINESS_ID")!!
        // Falls back to 0 when no TASK_ID extra was passed.
        mTaskId = intent.getIntExtra("TASK_ID", 0)
        EventBus.getDefault().register(this)
        // The listeners react only to later check changes, so each section's starting visibility
        // and arrow come from the layout.
        closeOrOpen()
        setListener()
        // The dictionary and detail requests run independently and can finish in either order, so
        // mDict may still be null when bindData runs.
        getDict()
        getDetail()
    }

    // ---- 数据填充 ----
    private fun getDict() {
        val bodyMap = hashMapOf<String, Any>("orderType" to 5 )
        RxHttpPost2.getInstance().post("getChinaLifeDict", bodyMap).subscribe(object : TempObserver<CLDictBean>(){
            override fun onSuccess(data: CLDictBean?) {
                mDict = data
            }

            // On failure mDict stays null and nothing is retried.
            override fun onFailure(exception: HttpException?) {}
        })
    }

    private fun getDetail() {
        val bodyMap = hashMapOf<String, Any>("businessId" to mId, "enterFrom" to 0)
        RxHttpPost2.getInstance().post<ChinaLifeDetailBean>("getCLDetail", bodyMap)
                .subscribe(object : TempObserver<ChinaLifeDetailBean>(){
                    override fun onSuccess(data: ChinaLifeDetailBean?) {
                        // A null body leaves mDetail uninitialized and the page unbound.
                        if (data == null) return
                        mDetail = data
                        bindData(data)
                    }
                    // On failure no data is bound and mDetail stays uninitialized.
                    override fun onFailure(exception: HttpException?) {}
                })
    }

    /**
     * Each section follows the same rule: checked shows its content with the up arrow, unchecked
     * hides it with View.GONE, so it takes no space, and shows the down arrow.
     */
    private fun closeOrOpen() {
        val closeImg = R.drawable.ic_follow_down
        val expandImg = R.drawable.ic_follow_up
        cbSimpleInfo.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llSimpleInfo.visibility = View.VISIBLE
                ivSimpleInfo.setImageResource(expandImg)
            } else {
                llSimpleInfo.visibility = View.GONE
                ivSimpleInfo.setImageResource(closeImg)
            }
        }

        cbAmountOfMoney.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llAmountOfMoney.visibility = View.VISIBLE
                ivAmountOfMoney.setImageResource(expandImg)
            } else {
                llAmountOfMoney.visibility = View.GONE
                ivAmountOfMoney.setImageResource(closeImg)
            }
        }

        cbSpouse.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llSpouse.visibility = View.VISIBLE
                ivSpouse.setImageResource(expandImg)
            } else {
                llSpouse.visibility = View.GONE
                ivSpouse.setImageResource(closeImg)
            }
        }

        cbGuarantee.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llGuarantee.visibility = View.VISIBLE
                ivGuarantee.setImageResource(expandImg)
            } else {
                llGuarantee.visibility = View.GONE
                ivGuarantee.setImageResource(closeImg)
            }
        }

        cbCompany.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llCompany.visibility = View.VISIBLE
                ivCompany.setImageResource(expandImg)
            } else {
                llCompany.visibility = View.GONE
                ivCompany.setImageResource(closeImg)
            }
        }

        cbCar.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llCar.visibility = View.VISIBLE
                ivCar.setImageResource(expandImg)
            } else {
                llCar.visibility = View.GONE
                ivCar.setImageResource(closeImg)
            }
        }

        cbEmergencyContact.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked) {
                llEmergencyContact.visibility = View.VISIBLE
                ivEmergencyContact.setImageResource(expandImg)
            } else {
                llEmergencyContact.visibility = View.GONE
                ivEmergencyContact.setImageResource(closeImg)
            }
        }
    }

}
