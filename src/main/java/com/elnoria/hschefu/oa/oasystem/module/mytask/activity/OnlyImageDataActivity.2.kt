package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.oasystem.model.event.CarTypeEvent
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_supplement_data.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.onClick

class OnlyImageDataActivity : BaseActivity() {

    // 业务点ID
    private var reqId: String = ""
    // 步骤
    lateinit var step: String

    var isNewCar: Boolean = false
    private var businessDetailVo: BusinessDetailVo? = null

    lateinit var taskId: String


    // 是否可编辑
    var alterable: Boolean = true

    lateinit var adapter: NewImagesAdapter

    // 图片列表
    val imagesList = arrayListOf<ImageSection>()

    private var loanChannel = 0 // 贷款通道
    private var currentAddressView: TextView? = null
    private var carvo: CreateCarVo? = null
    var carId: String? = null
    var imageFlag = false
    var carFlag = false


    override fun onViewInit() {

        toolbar_back.setOnClickListener { onBackPressed() }

        // 图片是否可编辑
        alterable = IntentUtils.getBooleanExtra(intent, "alterable", true)

        // taskId is lateinit and is assigned only here or from businessDetailVo; if neither
        // supplies it, any later read throws UninitializedPropertyAccessException.
        if (intent.hasExtra("taskId")) {
            taskId = intent.getStringExtra("taskId")
        }

        if (intent.hasExtra("loanChannel")) {
            loanChannel = intent.getIntExtra("loanChannel", 1)
        }

        // 业务点ID
        if (intent.hasExtra("reqId")) {
            reqId = intent.getStringExtra("reqId")
        }

        // 是否是新车
        if (intent.hasExtra("isNewCar")) {
            isNewCar = intent.getBooleanExtra("isNewCar", false)
        }

        if (intent.hasExtra("businessDetailVo")) {
            // A non-null businessDetailVo overrides the reqId, taskId, isNewCar and loanChannel
            // values read from the separate extras above. Only a newcar value of exactly 1 counts
            // as a new car; null counts as not new.
            businessDetailVo = (intent.getSerializableExtra("businessDetailVo")) as BusinessDetailVo?
            if (businessDetailVo != null) {
                reqId = businessDetailVo!!.lId
                taskId = businessDetailVo!!.taskId ?: ""
                isNewCar = businessDetailVo!!.newcar != null && 1 == businessDetailVo!!.newcar
                loanChannel = businessDetailVo!!.loanChannel
            }
        }
        // The "step" extra must be present and must match a Step constant name, otherwise
        // Step.valueOf throws.
        step = intent.getStringExtra("step")
        title_label.text = Step.valueOf(step).title
        btnRight.visibility = View.GONE
        if (!alterable) {
            tv_text_info_title.visibility = View.GONE
            tv_desc.visibility = View.GONE
        }
        when (step) {

            Step.PHONE_AUDIT.name -> {

                setAuditStep(0) // 电核步骤
                // A failed cast is caught and leaves carvo null, so carId stays unset.
                try {
                    carvo = intent.getSerializableExtra("car") as CreateCarVo?
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (carvo != null) {
                    carId = carvo!!.carId
                }
                tv_commit.text = "下一步"

                if (isNewCar) {//新车
                    ll_car_audit_data.visibility = View.GONE
                    // 去掉选车功能
                    btnRight.visibility = View.GONE

                } else {
                    ll_car_audit_data.visibility = View.VISIBLE
                    // 初始化贷款年限，数据来源于商机
                    tv_loans_year.text = "${businessDetailVo?.loanYears ?: "3"}年"
                    et_interest_rate.setText(businessDetailVo?.loanRate)
                }
                initPhoneAuditData()
                getCar()
            }

            Step.AFTER_AUDIT.name -> {

                if (isNewCar) {
                    tv_desc.text = "底色为橙色的为必填项，边框为虚线的为选填项。新车合格证，上户机动车登记证书，新车发票至少上传一张。"
                }
                ll_bank_account.visibility = View.VISIBLE
                // 银行账户信息，数据来源于商机
                if (businessDetailVo != null && businessDetailVo!!.payeeAccount != null && !(businessDetailVo!!.payeeAccount!!.isBlank())) {
                    ll_account_info.visibility = View.VISIBLE
                    tv_account.text = businessDetailVo?.payeeAccount
                    tv_name.text = businessDetailVo?.payeeName
                    tv_phone.text = businessDetailVo?.payeePhone
                    tv_bank.text = businessDetailVo?.accountOpeningBank
                }
                if (!alterable) {
                    tv_account.setCompoundDrawables(null, null, null, null)
                }
                // 支付账户选择
                ll_account.onClick {
                    if (alterable) {
                        AccountSelectActivity.startForResult(this@OnlyImageDataActivity)
                    }
                }

            }

            Step.AFTER_CREDIT_BSSE.name -> {

            }

            Step.AFTER_CREDIT_CAR.name -> {

            }

            // 暂不处理
            Step.AFTER_FINISH.name -> {


            }
        }


        btnRight.text = "选车"
        btnRight.setOnClickListener {
            //打开车辆筛选面板
            var ownershipProperty = "2"
            if (TextUtils.equals(tv_using_properties.text.toString(), "营运")) {
                ownershipProperty = "2"
            } else {
                ownershipProperty = "1"
            }
            EventBus.getDefault().post(CarTypeEvent("online", ownershipProperty))
        }

        rv_img.layoutManager = GridLayoutManager(this, 2)
        rv_img.isNestedScrollingEnabled = false
        // adapter is lateinit and must already be assigned before onViewInit runs.
        rv_img.adapter = adapter

        // 非头部的item点击事件
        adapter.setOnItemClickListener(ItemClickListener(this))
        // 带上传状态的图片长按
        adapter.setOnLongItemClickListener { _, position ->
            val imgData = (adapter.data[position] as ImageSection).t as CustomImageItem.Data
            // 仅展示的图片不可删除
            if (1 == imgData.scene) {
                return@setOnLongItemClickListener
            }
            // 未上传或者不在初始状态,无法删除
            if (TextUtils.isEmpty(imgData.uploadImageBean.img) || imgData.operation != 0) {
                return@setOnLongItemClickListener
            }

            imgData.operation = 1
            adapter.notifyItemChanged(position)
        }

        // 删除或放大
        adapter.setOnOperateClickListener { _, position ->
            val imgData = (adapter.data[position] as ImageSection).t as CustomImageItem.Data
            // operation 0 opens the enlarged view and operation 1 deletes. A slot whose max is
            // above 1 is removed from the list outright; a single slot (max 1) is restored to
            // empty and stays in place.
            when (imgData.operation) {
                // 放大
                0 -> {
                    magnify(imgData, position)
                }
                // 删除
                1 -> {
                    if (imgData.max > 1) {
                        imagesList.removeAt(position)
                        adapter.notifyDataSetChanged()
                    } else {
                        imgData.restore()
                        adapter.notifyItemChanged(position)
                    }
                }

            }
        }
        tv_save.setOnClickListener(SaveClickListener(this))
        tv_commit.setOnClickListener(CommitClickListener(this))

        val postData = getFormData()
        // 查询图片列表
        LoadingDialog.showLoadingDialog(this, "", true)

        // Editable screens query a different endpoint than read-only ones.
        var path = "queryReqMeterial"
        if (alterable) {
            path = "queryReqMeterialEdit"
        }

        // 不可编辑时不显示保存和提交
        if (alterable) {
            ll_bottom.visibility = View.VISIBLE
        } else {
            ll_bottom.visibility = View.GONE
        }
        RxHttpPost2.getInstance().post(path, postData)?.subscribe(object : TempObserver<ArrayList<DraftDataVo>>() {
            override fun onSuccess(draftDataVos: ArrayList<DraftDataVo>?) {
                LoadingDialog.hideLoadingDialog()
                initImagesList(draftDataVos)
                // fillCar needs both the image list and the car data, so whichever response
                // arrives second triggers it, depending on carFlag being set elsewhere.
                imageFlag = true
                if (imageFlag && carFlag) {
                    fillCar()
                }
            }

            override fun onFailure(e: HttpException) {
                LoadingDialog.hideLoadingDialog()
                // imageFlag is not set on failure, so this check passes only if it was already
                // true.
                initImagesList(null)
                if (imageFlag && carFlag) {
                    fillCar()
                }
            }
        })

        // 选择贷款年限
        tv_loans_year.onClick {
            //根据贷款通道设置贷款年限
            val loanYears: List<String>
            // loanChannel picks the year options. Channels 1, 3 and 5 give 1–3 years and channel 6
            // gives 4–5 years. Any other value, including the default 0 when no extra is given,
            // gives 2–3 years.
            when (loanChannel) {
                1,
                3 -> {
                    loanYears = listOf("1年", "2年", "3年")
                }
                5 -> {
                    loanYears = listOf("1年", "2年", "3年")
                }
                6 -> {
                    loanYears = listOf("4年", "5年")
                }
                //其他
                else -> {
                    loanYears = listOf("2年", "3年")
                }
            }

            // The column count equals the number of options, so all of them sit in one row.
            GridLayoutDialogFramgment.newInstance("贷款年限", loanYears.size, ArrayList(loanYears), this@OnlyImageDataActivity::class.java.name).also {
                supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).also { tran ->
                    it.show(tran, "贷款年限")
                }
            }

        }

        //选择卡片邮寄种类
        tv_card_post_type.onClick(PostTypeClickListener(this))
        //选择卡片邮寄地址
        tv_card_post_addr.onClick {
            // Records which TextView should receive the address chosen under request code 770.
            currentAddressView = tv_card_post_addr
            AddressSelectorActivity.start(this, "卡片邮寄地址", 770)
        }
    }
}
