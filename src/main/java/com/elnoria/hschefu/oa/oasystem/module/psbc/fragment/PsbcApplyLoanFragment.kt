/*
 * Fills and submits a loan application form hosted in PsbcDetailActivity. onViewInit registers
 * with EventBus, installs input rules, wires the collapsible sections and the image list, then
 * loads the "data" BusinessDetailBean and "dict" PsbcDictBean arguments into the views before
 * attaching click listeners. Dictionary picks (convertDict), address results (convertAddress), car
 * events (chooseCar) and checkForm write into one shared bean, mFromBean, which apply posts as
 * "commitAudit". Images flow from convertData into mList rows, are replaced through the
 * choosePhoto callback and the uploadComplete event, and are flattened by buildUploadData just
 * before submission. checkForm requires tvCapital, so a price calculation, or a loaded result,
 * must come before submitting.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import kotlin.jvm.internal.Ref
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.model.other.PsbcDictBean
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.PsbcUploadAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcViewModel
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.ui.MoneyValueFilter
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.elnoria.hschefu.oa.oasystem.module.business.activity.AddCarModelActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.PsbcImageActivity
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import java.util.ArrayList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import kotlinx.android.synthetic.main.fragment_psbc_apply_loan.*
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.model.vo.PSBCPriceCostSeparationVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import android.app.Activity
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.SystemUtil
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.widget.RadioButton
import java.math.BigDecimal
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.callback.IPsbcChooseCallBack


/**
 * Works only inside PsbcDetailActivity, because onViewInit casts the host activity and the
 * listeners call its choosePic, currentAddressView, currentPlaceCodeView and
 * mDriverLicenseImagePath members.
 */
class PsbcApplyLoanFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_psbc_apply_loan
    }

    /**
     * Remembers which contact-relation TextView opened the shared relation dialog. convertDict
     * compares it with tvContactRelation1 and tvContactRelation2 to decide which contact code to
     * set.
     */
    private var mCurrentClickText: TextView? = null
    /**
     * Assigned by a cast in onViewInit, before setListener and initRecycleView install the
     * handlers that use it.
     */
    lateinit var mActivity: PsbcDetailActivity
    /**
     * Set to true when the driver licence item starts a photo pick and to false when an
     * upload-list slot does. uploadComplete reads it to route the uploaded path either to the
     * activity or into mList.
     */
    private var mIsClickDriver = false
    /**
     * Copied from the loaded bean in bindData. A value of 0 or 1 shows the purchase price row, and
     * any other value, null included, hides it.
     */
    private var mLowLoan: Int?=null

    /**直系驾照*/
    private val mDirectLicense = arrayListOf<DictBean>()

    /**联系人关系*/
    private val mContactRelationship = arrayListOf<DictBean>()

    /**
     * The order matters here. EventBus is registered first so upload and car events can arrive.
     * mActivity is set before the listeners that use it. mFromBean is assigned before bindData,
     * whose mLowLoan write-back and rgCarType side effects dereference it with !!. setListener
     * runs last.
     */
    override fun onViewInit() {
        // Paired with the unregister in onDestroyView, so each view lifetime holds exactly one
        // registration.
        EventBus.getDefault().register(this)
        mDirectLicense.add(DictBean("license", "直系驾照", "0", "否"))
        mDirectLicense.add(DictBean("license", "直系驾照", "1", "是"))
        buildContactRelationshipData()
        mActivity = activity as PsbcDetailActivity

        // MoneyValueFilter runs together with a 10-character cap on the loan amount and service
        // fee boxes. The watchers attached below add their own rules on top of these filters.
        view!!.findViewById<EditText>(R.id.etLoanAmount).filters =
            arrayOf(MoneyValueFilter(),InputFilter.LengthFilter(10))
        view!!.findViewById<EditText>(R.id.etServiceMoney).filters =
            arrayOf(MoneyValueFilter(),InputFilter.LengthFilter(10))

        // Each watcher gets its own mutable holder, starting at "0", which it can update across
        // text changes without a field on the fragment.
        val loanBeforText = Ref.ObjectRef<String>().apply { element = "0" }
        val serviceBeforText = Ref.ObjectRef<String>().apply { element = "0" }
        view!!.findViewById<EditText>(R.id.etLoanAmount)
            .addTextChangedListener(PsbcPrincipalWatcher(loanBeforText))
        view!!.findViewById<EditText>(R.id.etServiceMoney)
            .addTextChangedListener(PsbcServiceMoneyWatcher(serviceBeforText))

        // Keeps the rate a number of at most 100 with no more than two decimals. Every setText
        // here re-enters onTextChanged with the corrected text, and the early returns stop the
        // current pass after a rewrite.
        view!!.findViewById<EditText>(R.id.etMoneyRate)
            .addTextChangedListener (object: TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Rejects a leading zero that is not followed by a dot. Example: "05" has "5"
                    // as its second character, so the box is reset to "0" with the cursor after
                    // it, while "0.5" passes through.
                    if(s.toString().startsWith("0")  &&
                        s.toString().trim().length >1){
                        if(s.toString().substring(1,2) !="."){
                            s?.let { view!!.findViewById<EditText>(R.id.etMoneyRate).setText(it.subSequence(0, 1)) }
                            view!!.findViewById<EditText>(R.id.etMoneyRate).setSelection(1)
                            return
                        }
                    }

                    // A leading dot is expanded to "0." and the cursor is placed after the dot.
                    // Example: typing "." first shows "0.".
                    if(s.toString().startsWith(".")){
                        view!!.findViewById<EditText>(R.id.etMoneyRate).setText("0.")
                        view!!.findViewById<EditText>(R.id.etMoneyRate).setSelection(2)
                        return
                    }

                    // The expression length - 1 - indexOf(".") counts the digits after the dot.
                    // Example: "3.456" has length 5 and the dot at index 1, giving 3 digits, which
                    // is more than 2, so the text is cut to subSequence(0, 4) = "3.45".
                    if(s.toString().contains(".")){
                        if(s !=null && s.length - 1 - s.toString().indexOf(".") > 2){
                            val num = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1)
                            view!!.findViewById<EditText>(R.id.etMoneyRate).setText(num)
                            view!!.findViewById<EditText>(R.id.etMoneyRate).setSelection(num.length)
                        }
                    }
                    // Values above 100 clear the box and show a toast. Example: "100.5" parses to
                    // 100.5 and is cleared, while "100" is kept.
                    if (s !=null && !s.isBlank() && s.toString().toDouble()>100){
                        view!!.findViewById<EditText>(R.id.etMoneyRate).setText("")
                        ToastUtil.showToast("利率不能大于100")
                        return
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        // Both helpers run before bindData. The rgCarType listener installed in pageCloseOrExpand
        // therefore fires when bindData checks a car-type radio button, and the adapter is already
        // attached when convertData feeds it.
        pageCloseOrExpand()
        initRecycleView()
        // Later handlers use mFromBean with !!, so this fragment relies on being created with a
        // "data" BusinessDetailBean argument.
        if (arguments != null) {
            mDetailBean = arguments!!.getSerializable("data") as BusinessDetailBean
            // The PsbcDictBean lists back the dictionary dialogs in setListener. Each of those
            // dialogs reads element 0 of its list for the title.
            mDicData = arguments!!.getParcelable<Parcelable>("dict") as PsbcDictBean
            mDetailBean?.let {
                mId = it.businessId.toString()
                // mFromBean refers to the same object as mDetailBean, so every form edit is
                // written straight into the loaded detail bean that apply later posts.
                mFromBean = mDetailBean
                bindData(it)
                // Builds the image rows from the bean's applyImages. Existing paths are also added
                // to mUploadList here.
                convertData(it.applyImages)
            }
        }
        setListener()
        // An inputType of 0 stops the soft keyboard from editing the car dealer box. Text set from
        // code, as bindData does, still shows.
        view!!.findViewById<EditText>(R.id.etCarDealer).inputType=0

    }

    var mDetailBean: BusinessDetailBean? = null
    var mDicData: PsbcDictBean? = null
    /**
     * Holds businessId as a string. It is passed as "id" to the process log page and the image
     * page.
     */
    private var mId = ""

    var mFromBean: BusinessDetailBean? = null

    /**
     * Holds the images sent with the audit. convertData seeds it from existing paths and
     * deleteCallBack removes entries from it. buildUploadData clears it and rebuilds it from mList
     * just before apply assigns it to auditRequiredImages.
     */
    private val mUploadList = arrayListOf<PsbcUploadImage>()

    /**
     * Codes are numeric strings because convertDict calls toInt on them for
     * contactRelationTypeCode and contact2RelationTypeCode.
     */
    private fun buildContactRelationshipData() {
        mContactRelationship.add(DictBean("relation", "联系人关系", "1", "父亲"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "2", "母亲"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "3", "夫妻"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "4", "子女"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "5", "兄弟姐妹"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "6", "亲戚"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "7", "同学"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "8", "朋友"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "9", "同事"))
        mContactRelationship.add(DictBean("relation", "联系人关系", "10", "业务员"))
    }



    /**
     * Adapter for rvUpload. It receives mList once in convertData and is then refreshed row by row
     * with notifyItemChanged.
     */
    private var mAdapter = PsbcUploadAdapter()
    /**
     * Holds one PsbcViewModel per image category. The paths list of each row holds
     * CustomImageItem.Data slots: uploaded slots use state 200, and the trailing empty slot uses
     * state -1.
     */
    private val mList = arrayListOf<PsbcViewModel>()
    /**
     * The codeName of the row whose slot was last tapped. choosePhoto sets it, and uploadComplete
     * uses it to find that row again.
     */
    private var mTag = ""
    /**
     * The index of the tapped slot inside its row, or -1 when no slot is pending. uploadComplete
     * resets it to -1 after it handles a result.
     */
    private var mClickIndex = -1

    /**
     * Converts each PsbcImageVo into a row. Every existing path becomes a state-200 slot and also
     * an entry in mUploadList. An empty state -1 slot is appended while the row is below maxCount,
     * with 20 used when maxCount is null. Example: maxCount 3 with 2 paths gives 2 image slots
     * plus 1 empty slot, while 3 paths give no empty slot. A null list adds no rows, but
     * setNewData still runs.
     */
    private fun convertData(list: List<PsbcImageVo>?) {
        list?.let {
            for (i in 0 until it.size) {
                val vo = it[i]
                val model = PsbcViewModel()
                model.code = vo.code
                model.codeName = vo.codeName
                model.imageName = vo.imageName
                model.minCount = vo.minCount
                model.maxCount = vo.maxCount
                if (!vo.paths.isNullOrEmpty()) {
                    for (j in 0 until vo.paths.size) {
                        model.paths.add(createImageData(vo.paths[j], model.codeName, 200))
                        val image = PsbcUploadImage()
                        image.code = vo.code
                        image.codeName = vo.codeName
                        // imageName is copied only when the source has one. Otherwise
                        // PsbcUploadImage keeps its own default.
                        if (vo.imageName != null) {
                            image.imageName = vo.imageName
                        }
                        image.path = vo.paths[j]
                        mUploadList.add(image)
                    }
                    // add the trailing "add image" slot while below the maximum count
                    if (vo.paths.size < (vo.maxCount ?: 20)) {
                        model.paths.add(createImageData(null, model.codeName, -1))
                    }
                } else {
                    model.paths.add(createImageData(null, model.codeName, -1))
                }
                mList.add(model)
            }
        }
        // mList is mutated in place after this call and refreshed with notifyItemChanged.
        // setNewData is not called again.
        mAdapter.setNewData(mList)
    }








    /**
     * Wires every control on the form. Dictionary fields go through showCheckDialog. Address
     * fields store the target TextView on mActivity and start AddressSelectorActivity with request
     * code 770, and onActivityResult handles the result. Date fields use
     * BusinessUtil.showTimeSelect, and checkForm later reads those dates back from the TextViews.
     */
    private fun setListener() {
        // Opens the process log for this business, passing mId and the enterFrom value 10001.
        requireView().findViewById<TextView>(R.id.tvLookLog).setOnClickListener {
            startActivity(
                Intent(context, ProcessListActivity::class.java)
                    .putExtra("id", mId)
                    .putExtra("enterFrom", 10001)
            )
        }

        // The operate button enlarges the current licence image. A plain tap starts a new pick
        // through the activity instead.
        requireView().findViewById<CustomImageItem>(R.id.civDriverLicense)
            .setOperateClickListner(View.OnClickListener {
                requireView().findViewById<CustomImageItem>(R.id.civDriverLicense)
                    .getData()?.let {
                        magnify(it)
                    }
            })
        requireView().findViewById<CustomImageItem>(R.id.civDriverLicense).setOnClickListener {
            // Marks the licence as the pick target, so uploadComplete stores the uploaded path in
            // mActivity.mDriverLicenseImagePath and not in an upload row.
            mIsClickDriver = true
            mActivity.choosePic(requireView().findViewById<CustomImageItem>(R.id.civDriverLicense).getData())
        }

        // Submits only after checkForm passes. checkForm copies values into mFromBean while it
        // validates, so a failed check can leave the earlier fields already copied.
        requireView().findViewById<Button>(R.id.btnApply).setOnClickListener {
            if (checkForm()) {
                apply()
            }
        }
        requireView().findViewById<View>(R.id.layoutLookImage).setOnClickListener {
            startActivity(Intent(context, PsbcImageActivity::class.java)
                .also { it.putExtra("id", mId) })
        }
        requireView().findViewById<TextView>(R.id.tvPeriodOfValidity)
            .setOnClickListener {
                BusinessUtil.showTimeSelect(
                    requireView().findViewById<TextView>(R.id.tvPeriodOfValidity),
                    false
                )
            }
        // Each dictionary dialog takes its title from the fieldName of the first entry, so the
        // list must be present and non-empty. The chosen item's code is stored as the TextView tag
        // and handed to convertDict, which switches on the item's field.
        requireView().findViewById<TextView>(R.id.tvOccupation).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvOccupation).showCheckDialog(
                mDicData?.PSBC_INDIV_PRO!![0].fieldName,
                mDicData?.PSBC_INDIV_PRO as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvPptyLive).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvPptyLive).showCheckDialog(
                mDicData?.PSBC_REG_LIVE!![0].fieldName,
                mDicData?.PSBC_REG_LIVE as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvPowerSource).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvPowerSource).showCheckDialog(
                mDicData?.PSBC_POWER_TYPE!![0].fieldName,
                mDicData?.PSBC_POWER_TYPE as ArrayList<DictBean>
            )
        }

        requireView().findViewById<TextView>(R.id.tvLiveHouseInfo).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvLiveHouseInfo).showCheckDialog(
                mDicData?.PSBC_CURR_SITUATION!![0].fieldName,
                mDicData?.PSBC_CURR_SITUATION as ArrayList<DictBean>
            )
        }

        requireView().findViewById<TextView>(R.id.tvIndustry).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvIndustry).showCheckDialog(
                mDicData?.PSBC_INDUSTRY!![0].fieldName,
                mDicData?.PSBC_INDUSTRY as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvPptyLive).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvPptyLive).showCheckDialog(
                mDicData?.PSBC_REG_LIVE!![0].fieldName,
                mDicData?.PSBC_REG_LIVE as ArrayList<DictBean>
            )
        }

        requireView().findViewById<TextView>(R.id.tvPositionOpt).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvPositionOpt).showCheckDialog(
                mDicData?.PSBC_POSITION_OPT!![0].fieldName,
                mDicData?.PSBC_POSITION_OPT as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvTechnology).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTechnology).showCheckDialog(
                mDicData?.PSBC_CAR_WORK_STATE!![0].fieldName,
                mDicData?.PSBC_CAR_WORK_STATE as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvMortgagorType).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvMortgagorType).showCheckDialog(
                mDicData?.PSBC_GUAR_CUST_TYPE!![0].fieldName,
                mDicData?.PSBC_GUAR_CUST_TYPE as ArrayList<DictBean>
            )
        }
        // Uses the local two-entry mDirectLicense list, not server dictionary data.
        requireView().findViewById<TextView>(R.id.tvDirectLicense).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvDirectLicense).showCheckDialog(
                mDirectLicense[0].fieldName,
                mDirectLicense
            )
        }
        // The title string is fixed here, but convertDict switches on the picked item's field, not
        // on the title. Which branch stores the colour therefore depends on the field values
        // inside PSBC_CAR_COLOR.
        requireView().findViewById<TextView>(R.id.tvCarColor).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvCarColor).showCheckDialog(
                "登记证车身颜色",
                mDicData?.PSBC_CAR_COLOR as ArrayList<DictBean>
            )
        }

        // The chosen code is stored as isCprsvLoan, which calculationPrice sends with the other
        // parameters.
        requireView().findViewById<TextView>(R.id.tvComprehensiveLoan).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvComprehensiveLoan).showCheckDialog(
                "是否综合贷",
                mDicData?.PSBC_YES_NO as ArrayList<DictBean>
            )
        }

        // Holds codes "1" (yes) and "2" (no) under field "LOW". Example: picking "否" sets lowLoan
        // to 2 and hides the purchase price row. checkMustFill and checkForm then skip that price,
        // since they require it only when lowLoan is 0 or 1.
        val lowLoanList = initLowLoan()
        requireView().findViewById<TextView>(R.id.tvLowLoan).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvLowLoan).showCheckDialog(
                "是否低贷",
                lowLoanList
            )
        }

        requireView().findViewById<TextView>(R.id.tvFirstRegisterDate)
            .setOnClickListener {
                BusinessUtil.showTimeSelect(
                    requireView().findViewById<TextView>(R.id.tvFirstRegisterDate),
                    true
                )
            }

        requireView().findViewById<TextView>(R.id.tvLeaveRegisterDate)
            .setOnClickListener {
                BusinessUtil.showTimeSelect(
                    requireView().findViewById<TextView>(R.id.tvLeaveRegisterDate),
                    true
                )
            }

        // Every address picker uses request code 770. The title strings passed here match the tags
        // that convertAddress switches on, and the TextView stored in currentAddressView receives
        // the joined names.
        requireView().findViewById<TextView>(R.id.tvPegProvince)
            .setOnClickListener {
                mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvPegProvince)
                AddressSelectorActivity.fragmentStart(
                    this,
                    "户籍所在地",
                    770,
                    false,
                    4,
                    false
                )
            }

        requireView().findViewById<TextView>(R.id.tvBusinessArea).setOnClickListener {
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvBusinessArea)
            AddressSelectorActivity.fragmentStart(
                this,
                "业务发生地",
                770,
                false,
                4
            )
        }

        requireView().findViewById<TextView>(R.id.tvLiveHouseAddr).setOnClickListener {
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvLiveHouseAddr)
            AddressSelectorActivity.fragmentStart(
                this,
                "现住房所在地",
                770,
                false,
                4
            )
        }
        requireView().findViewById<TextView>(R.id.tvPptyLiveAddress).setOnClickListener {
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvPptyLiveAddress)
            AddressSelectorActivity.fragmentStart(
                this,
                "自有房所在地",
                770,
                false,
                4
            )
        }
        requireView().findViewById<TextView>(R.id.tvCarShopCity).setOnClickListener {
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvCarShopCity)
            AddressSelectorActivity.fragmentStart(
                this,
                "车商门店所在城市",
                770,
                false,
                10,
                false
            )
        }
        requireView().findViewById<TextView>(R.id.tvLicCity).setOnClickListener {
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvLicCity)
            AddressSelectorActivity.fragmentStart(
                this,
                "上牌城市",
                770,
                false,
                4,
                false
            )
        }

        requireView().findViewById<TextView>(R.id.tvZone).setOnClickListener {
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvZone)
            AddressSelectorActivity.fragmentStart(
                this,
                "买车城市",
                770,
                false,
                4,
                false
            )
        }

        // Starts an activity by action string and not by class. No result is requested here.
        requireView().findViewById<TextView>(R.id.tvCarClassName)
            .setOnClickListener {
                val intent = Intent()
                intent.action = "CarNameEditActivity"
                startActivity(intent)
            }

        // Request code 100 brings back the brand, clazz and model extras, which onActivityResult
        // stores on mFromBean.
        requireView().findViewById<Button>(R.id.btnAddCarModel).setOnClickListener {
            startActivityForResult(Intent(activity, AddCarModelActivity::class.java), 100)
        }

        // checkMustFill validates only the inputs this calculation needs, which is fewer fields
        // than checkForm checks.
        requireView().findViewById<Button>(R.id.btnCalculation).setOnClickListener {
            if (checkMustFill()) {
                calculationPrice()
            }
        }

        requireView().findViewById<TextView>(R.id.tvMarriageStatus).setOnClickListener {
            (requireView().findViewById<TextView>(R.id.tvMarriageStatus)).showCheckDialog(
                mDicData?.PSBC_MARITAL_STATUS!![0].fieldName,
                mDicData?.PSBC_MARITAL_STATUS as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvEducation).setOnClickListener {
            (requireView().findViewById<TextView>(R.id.tvEducation)).showCheckDialog(
                mDicData?.PSBC_EDUCATION_LEVEL!![0].fieldName,
                mDicData?.PSBC_EDUCATION_LEVEL as ArrayList<DictBean>
            )
        }

        // Builds 31 entries, years 0 to 30 inclusive, each with code and name both equal to the
        // year. convertDict stores the code as Int in workYears.
        val yearList = ArrayList<DictBean>()
        for (i in 0..30) {
            yearList.add(DictBean("WORK_YEAR", "工作年限", i.toString(), i.toString()))
        }

        requireView().findViewById<TextView>(R.id.tvWorkYear).setOnClickListener {
            (requireView().findViewById<TextView>(R.id.tvWorkYear)).showCheckDialog(
                "工作年限",
                yearList
            )
        }

        requireView().findViewById<TextView>(R.id.tvWorkAddress).setOnClickListener {
            mActivity.currentAddressView = requireView().findViewById<TextView>(R.id.tvWorkAddress)
            AddressSelectorActivity.fragmentStart(
                this,
                "单位地址",
                770,
                true,
                4
            )
        }

        // Both relation fields share one list and one dictionary field. Recording which TextView
        // was tapped is the only way convertDict can tell the two contacts apart.
        requireView().findViewById<TextView>(R.id.tvContactRelation1).setOnClickListener {
            mCurrentClickText = (requireView().findViewById<TextView>(R.id.tvContactRelation1))
            mCurrentClickText!!.showCheckDialog(
                mContactRelationship[0].fieldName,
                mContactRelationship
            )
        }
        requireView().findViewById<TextView>(R.id.tvContactRelation2).setOnClickListener {
            mCurrentClickText = (requireView().findViewById<TextView>(R.id.tvContactRelation2))
            mCurrentClickText!!.showCheckDialog(
                mContactRelationship[0].fieldName,
                mContactRelationship
            )
        }

        // Keep the VIN upper-case and look it up once it reaches 17 characters
        var lastLength = 0
        var tempVin = ""
        requireView().findViewById<EditText>(R.id.etVehicleIdNum)
            .addTextChangedListener(object : TextWatcher {
                // Removing the watcher before setText stops the upper-casing from calling this
                // method again, and it is added back at the end. A lookup runs only at exactly 17
                // characters, and only if the length changed since the last call or the text
                // differs from the text seen then. Example: typing the 17th character moves
                // lastLength from 16 to 17 and triggers getVin, while re-setting the same 17
                // characters does not.
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<EditText>(R.id.etVehicleIdNum)
                        .removeTextChangedListener(this)
                    requireView().findViewById<EditText>(R.id.etVehicleIdNum)
                        .setText(s.toString().toUpperCase())
                    requireView().findViewById<EditText>(R.id.etVehicleIdNum)
                        .setSelection(s.toString().length)

                    val currentLength =
                        requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.toString().length
                    if (requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.length == 17
                    ) {
                        if (lastLength != currentLength) {
                            getVin(requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.toString())
                        } else if (tempVin != s.toString()) {
                            getVin(requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.toString())
                        }
                    }
                    lastLength =
                        requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.toString().length
                    tempVin = s.toString()
                    requireView().findViewById<EditText>(R.id.etVehicleIdNum)
                        .addTextChangedListener(this)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        // Opens the picker with no current image and the extra flag set to true.
        requireView().findViewById<ImageView>(R.id.ivScan).setOnClickListener {
            mActivity.choosePic(null, true)
        }
    }

    /**
     * Posts the 17-character VIN under the "args" key; PsbcVinObserver receives the response and holds
     * a reference to this fragment.
     */
    fun getVin(vin: String) {
        val map = HashMap<String, String>()
        map["args"] = vin
        RxHttpPost2.getInstance().post("getJiShuCarPriceEva", map)
            .subscribe(PsbcVinObserver(this))
    }

    /**
     * Shows a single-column GridLayoutDialogFramgment of strings inside this fragment's child
     * fragment manager with a fade transition. The callback receives the chosen string and an Int,
     * and it defaults to doing nothing.
     */
    fun showCars(
        title: String,
        list: ArrayList<String>,
        callback: (String, Int) -> Unit = { _, _ -> }
    ) {
        GridLayoutDialogFramgment.newInstance(
            title, 1, list,
            activity?.localClassName
        ).apply {
            val ft = this@PsbcApplyLoanFragment.childFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            show(ft, title, callback)
        }
    }



    //将详情数据回填到表单
    private fun bindData(bean: BusinessDetailBean) {
        // Reads the bean's lowLoan and writes it back through mFromBean, which is the same object
        // when called from onViewInit. Example: lowLoan null takes the else branch, so the
        // purchase price row is hidden and the low-loan row shows "否".
        mLowLoan = bean.lowLoan
        mFromBean!!.lowLoan = mLowLoan
        // 选择是否是低首付时，个别选项不需要显示出来
        when (mLowLoan) {
            0 -> {
                llPurchasePrice.visibility = View.VISIBLE
                llLowLoan.visibility = View.GONE
            }
            1 -> {
                llPurchasePrice.visibility = View.VISIBLE
                llLowLoan.visibility = View.VISIBLE
                tvLowLoan.text = "是"
            }
            else -> {
                llPurchasePrice.visibility = View.GONE
                llLowLoan.visibility = View.VISIBLE
                tvLowLoan.text = "否"
            }
        }

        // 贷款驳回原因
        if (bean.notificationMessage != null) {
            tvRejectNotice.visibility = View.VISIBLE
            tvRejectNotice.text = bean.notificationMessage
        }

        // 贷款金额
        if (bean.loanAmount > 0) {
            etLoanAmount.setText(bean.loanAmount.toString())
        }
        // 服务费
        if (bean.financialServiceFee != null) {
            etServiceMoney.setText(bean.financialServiceFee.toString())
        }

        //借款人类型
        tvLoanerType.text = bean.apptTypName

        //客户姓名
        tvCustomerName.text = bean.custName

        //证件类型
        tvCredentialType.text = bean.idTypName
        //证件号码
        tvCredentialNum.text = bean.credential
        //证件有效期限
        tvPeriodOfValidity.text = bean.certEndDate
        //证件住址
        tvCertRegiAddr.text = bean.certRegiAddr
        //发证机关
        etIssueDept.setText(bean.certSignOrg)
        //国籍
        tvNation.text = bean.nation
        //性别
        tvGender.text = bean.indivSexName
        //年龄
        tvAge.text = bean.age.toString()
        //所属行业
        tvIndustry.text = bean.indivIndtryPaperName
        //职业
        tvOccupation.text = bean.indivProName
        //营业地址
        tvBusinessArea.text = bean.area

        //首付比例
        etFirstRate.setText(bean.fstPct.toString())
        //按揭的月利率
        etMoneyRate.setText(bean.rate.toString())


        //购买价格
        if (mLowLoan == 0) {
            //非低首付时
            etPurchasePrice.setText(bean.proPurAmt.toString())
        } else if (mLowLoan == 1) {
            // Both low-loan values 0 and 1 fill the purchase price. Other values leave the box
            // untouched while its row is hidden.
            etPurchasePrice.setText(bean.proPurAmt.toString())
        }
        //保费在车价中的融入金额
        etInsurance.setText(bean.insuranceFee.toString())

        //资金
        if (bean.priceCostSeparateOrderVo != null) {
            // Fills the same result views that calculationPrice fills. A loaded order therefore
            // already has tvCapital set, and checkForm passes without a new calculation.
            tvCapital.text = bean.priceCostSeparateOrderVo!!.instalmentAmount.toString()
            //透支
            tvOverdraft.text = bean.priceCostSeparateOrderVo!!.overdraftAmount.toString()
            //额外费用
            tvExtraAmount.text = bean.priceCostSeparateOrderVo!!.surchargeAmount.toString()
            //总额
            tvTotalAmount.text = bean.priceCostSeparateOrderVo!!.separateTotalAmount.toString()
            //首付额
            tvFirstPayAmount.text = bean.priceCostSeparateOrderVo!!.separateFirstPayment.toString()
            //GPS费
            tvGPSMoney.text = bean.priceCostSeparateOrderVo!!.gpsFee.toString()
            //车装潢费用
            tvCarDecorateMoney.text = bean.priceCostSeparateOrderVo!!.carDecoraFee.toString()
        }

        //所在省市
        tvPegProvince.text = bean.regProvinceName + bean.regCityName
        //居住情况
        tvLiveHouseInfo.text = bean.liveInfoName
        //居住住址
        val liveAddress = bean.liveProvinceName + bean.liveCityName + bean.liveAreaName + bean.liveAddr
        tvLiveHouseAddr.text = liveAddress

        //与住宅地址不同时显示该地址栏
        if (bean.pptyLiveName != "同住宅地址") {
            llPptyLiveAddress.visibility = View.VISIBLE
        } else {
            llPptyLiveAddress.visibility = View.GONE
        }

        //抵押人居住情况
        tvPptyLive.text = bean.pptyLiveName

        //客户电话
        tvCustomerPhone.text = bean.mobilePhone

        //是否有驾驶证
        when (bean.driverLicenseFlag) {
            // Flag 1 and flag 2 have their own labels. Every other value, null included, shows
            // "否".
            1 -> tvHasDriverLicense.text = "是"
            2 -> tvHasDriverLicense.text = "考取中"
            else -> tvHasDriverLicense.text = "否"
        }

        //创建时间
        tvCreateTime.text = bean.createTime
        //当前进度
        tvCurrentProgress.text = bean.currentProcess


        //访问控制结果
        if (bean.ourtexecution == null || bean.ourtexecution.equals("") || bean.ourtexecution == "") {
            // ourtexecution is appended on a new line only when it is non-empty.
            tvTmAccessControlResult.text = bean.tmAccessControlResultDescription
        } else {
            tvTmAccessControlResult.text = bean.tmAccessControlResultDescription + "\n" + bean.ourtexecution
        }
        //初评结果
        tvStageRejectResult.text = bean.tmPreRatingResultDescription
        //初审风控结果
        tvPbscRiskControlResult.text = bean.psbcRiskPassedName

        //蚂蚁Bank终审结果
        tvAntBankRiskControlResult.text = bean.ebankRiskPassedName

        //反欺诈信息
        if (bean.che300AntiFraudResultDescription != null) {
            // contains guarantees at least three characters, so setSpan(0, 3) stays in range. The
            // red colour covers the first three characters of the text, wherever the matched
            // phrase sits.
            if (bean.che300AntiFraudResultDescription!!.contains("转人工")) {
                val riskSpan = ForegroundColorSpan(Color.parseColor("#ff2c2c"))
                val riskStr = SpannableString(bean.che300AntiFraudResultDescription)
                riskStr.setSpan(riskSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                tvChe300AntiFraudResult.text = riskStr
            } else {
                //车300终审结果
                tvChe300AntiFraudResult.text = bean.che300AntiFraudResultDescription
            }
        }

        //职位选择
        tvPositionOpt.text = bean.positionOptName
        //单位名称
        etCompanyName.setText(bean.indivEmpName)
        //月收入
        etMonthIncome.setText(bean.indivMthInc.toString())
        //其他月收入来源说明
        etIncomeSource.setText(bean.positionRmk)
        //车商类型
        etCarDealer.setText(bean.carDealer)
        //车商名称
        etSalerName.setText(bean.saler)

        // Shows the stored city name. checkForm later copies this displayed text back into
        // carShopCity.
        tvCarShopCity.text = bean.carShopCity

        //还款方式
        tvPaymentType.text = bean.mtdCdeName
        //申请期限
        tvApplyDeadline.text = bean.appryTnr.toString()
        //是否为综合贷款
        tvComprehensiveLoan.text = bean.isCprsvLoanName
        //车辆用途
        tvMortgagorType.text = bean.guarCustTypeName



        //汽车类型
        when (bean.tradeType) {
            "01", "1" -> {
                // Both the two-digit and the one-digit codes are accepted. Checking a button fires
                // the rgCarType listener, which writes "01" or "02" back into mFromBean and
                // toggles the used-car rows. Any other value leaves both unchecked, and checkForm
                // then asks for a car type.
                rbNewCar.isChecked = true
            }
            "02", "2" -> {
                rbUsedCar.isChecked = true
            }
        }
        //品牌车系
        tvCarClassName.text = bean.carBrandNam + "-" + bean.carClassNam + "-" + bean.carModelNam
        //车辆识别号
        etVehicleIdNum.setText(bean.vehicleIdNum)
        //首次上牌日期
        tvFirstRegisterDate.text = bean.firstRegisterDate
        //入籍车管所
        tvLicCity.text = bean.licCityName
        //所在区域
        tvZone.text = bean.zone
        //上牌以来公里数
        etScarDriDist.setText(bean.scarDriDist)
        //转出登记日期
        tvLeaveRegisterDate.text = bean.leaveRegisterDate
        //过户次数
        etTransferTimes.setText(bean.transferTimes?.toString() ?: null)
        //动力源
        tvPowerSource.text = bean.powerSource
        //工作状态
        tvTechnology.text = bean.workState
        //颜色
        tvCarColor.text = bean.color
        //发动机号
        etEngineNumber.setText(bean.motorId)

        // 驾驶证
        if (!bean.driverLicenseImagePath.isNullOrBlank()) {
            // With a path the item is marked uploaded, with state 200. Without one it is left
            // empty for the user to fill.
            setImageData("驾驶证", civDriverLicense, bean.driverLicenseImagePath)
        } else {
            setImageData("驾驶证", civDriverLicense)
        }

        //婚姻状况
        if (bean.maritalStatus != null) {
            tvMarriageStatus.text = bean.maritalStatus
        }
        //学历
        if (bean.educationLevel != null) {
            tvEducation.text = bean.educationLevel
        }
        //工作地址
        val addressStrBuilder = StringBuilder()
        if (bean.companyProvinceName != null) {
            addressStrBuilder.append(bean.companyProvinceName)
        }
        if (bean.companyCityName != null) {
            addressStrBuilder.append(bean.companyCityName)
        }
        if (bean.companyAreaName != null) {
            addressStrBuilder.append(bean.companyAreaName)
        }
        if (bean.companyDetailAddress != null) {
            addressStrBuilder.append(bean.companyDetailAddress)
        }
        tvWorkAddress.text = addressStrBuilder.toString()
        //工作年限
        if (bean.workYears != null) {
            tvWorkYear.text = bean.workYears.toString()
        }
        //是否直系亲属
        tvDirectLicense.text = when (bean.licIndLineage) {
            1 -> "是"
            0 -> "否"
            else -> ""
        }

        //联系人姓名
        etContactName.setText(bean.contactName)
        //联系人电话
        etContactMobile.setText(bean.contactMobile)
        //联系人关系
        tvContactRelation1.text = bean.contactRelationTypeDescription
        //第二联系人姓名
        etContactName2.setText(bean.contact2Name)
        //第二联系人电话
        etContactMobile2.setText(bean.contact2Mobile)
        //第二联系人关系
        tvContactRelation2.text = bean.contact2RelationTypeDescription
    }





    /**
     * Each of the nine section checkboxes shows or hides its layout and swaps the arrow icon to
     * match. The car-type radio group also hides the used-car and VIN rows for new cars and
     * records the trade type on mFromBean.
     */
    private fun pageCloseOrExpand() {
        view!!.findViewById<CheckBox>(R.id.cbInput).setOnCheckedChangeListener({ buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<View>(R.id.layoutInput).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivInput).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<View>(R.id.layoutInput).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivInput).setImageResource(R.drawable.ic_follow_down)
            }
        })
        view!!.findViewById<CheckBox>(R.id.cbContact).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<LinearLayout>(R.id.llContact).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivContact).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<LinearLayout>(R.id.llContact).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivContact).setImageResource(R.drawable.ic_follow_down)
            }
        }
        view!!.findViewById<CheckBox>(R.id.cbPriceAndMoney).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<View>(R.id.layoutPriceAndMoney).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivPriceAndMoney).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<View>(R.id.layoutPriceAndMoney).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivPriceAndMoney).setImageResource(R.drawable.ic_follow_down)
            }
        }
        view!!.findViewById<CheckBox>(R.id.cbSimple).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<View>(R.id.layoutSimple).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivSimple).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<View>(R.id.layoutSimple).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivSimple).setImageResource(R.drawable.ic_follow_down)
            }
        }
        view!!.findViewById<CheckBox>(R.id.cbOrder).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<View>(R.id.layoutOrder).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivOrder).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<View>(R.id.layoutOrder).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivOrder).setImageResource(R.drawable.ic_follow_down)
            }
        }
        view!!.findViewById<CheckBox>(R.id.cbRisk).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<View>(R.id.layoutRisk).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivRisk).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<View>(R.id.layoutRisk).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivRisk).setImageResource(R.drawable.ic_follow_down)
            }
        }
        view!!.findViewById<CheckBox>(R.id.cbWork).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<View>(R.id.layoutWork).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivWork).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<View>(R.id.layoutWork).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivWork).setImageResource(R.drawable.ic_follow_down)
            }
        }
        view!!.findViewById<CheckBox>(R.id.cbLoan).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<View>(R.id.layoutLoan).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivLoan).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<View>(R.id.layoutLoan).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivLoan).setImageResource(R.drawable.ic_follow_down)
            }
        }
        view!!.findViewById<CheckBox>(R.id.cbCar).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                view!!.findViewById<View>(R.id.layoutCar).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.ivCar).setImageResource(R.drawable.ic_follow_up)
            } else {
                view!!.findViewById<View>(R.id.layoutCar).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.ivCar).setImageResource(R.drawable.ic_follow_down)
            }
        }
        // The listener reads group.checkedRadioButtonId rather than checkedId. Both branches
        // dereference mFromBean, so this group must not change before mFromBean is set.
        view!!.findViewById<RadioGroup>(R.id.rgCarType).setOnCheckedChangeListener { group, checkedId ->
            if (group.checkedRadioButtonId == R.id.rbNewCar) {
                //购车合同类型选中新车时，需要隐藏二手车评估价
                view!!.findViewById<LinearLayout>(R.id.llUsedCar).visibility = View.GONE
                //需要隐藏车架号
                view!!.findViewById<LinearLayout>(R.id.llVehicleIdNum).visibility = View.GONE
                //车架号下方的横线也要隐藏
                view!!.findViewById<View>(R.id.lineVehicleIdNum).visibility = View.GONE
                //重新赋值交易类型
                mFromBean!!.tradeType = "01"
            } else if (group.checkedRadioButtonId == R.id.rbUsedCar) {
                // Used cars show the appraisal and VIN rows, whose fields checkForm then requires.
                view!!.findViewById<LinearLayout>(R.id.llUsedCar).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llVehicleIdNum).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.lineVehicleIdNum).visibility = View.VISIBLE
                mFromBean!!.tradeType = "02"
            }
        }
    }

    /**
     * Builds a required single-image item, with min and max both 1, for a CustomImageItem. An
     * empty path leaves isUpdate and img at their defaults, meaning nothing has been uploaded. A
     * non-empty path marks the item as uploaded with state 200.
     */
    fun setImageData(
        name: String,
        imageView: CustomImageItem,
        path: String = "",
        desc: String = "",
        type: String = "IDCard",
        idCard: String = "idCard"
    ) {
        val data: CustomImageItem.Data = CustomImageItem.Data()
        if (path != "") {
            data.uploadImageBean.isUpdate = 200
            data.uploadImageBean.img = path
        }
        data.uploadImageBean.imageItem = imageView
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        data.isOptional = false
        data.max = 1
        data.min = 1
        imageView.setData(data)
    }


    // 放大查看图片
    private fun magnify(imageItemData: CustomImageItem.Data) {
        // Prefers the local copy of the image. It falls back to the remote path, normalised by
        // StringUtils.checkImgUrl, when localImg is empty.
        var img = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(img)) {
            img = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }
        ImageDetailDialog(context).setImage(img).show()
    }

    /**
     * Shows the dictionary dialog on the parent fragmentManager, with the title also used as the
     * fragment tag. On selection the TextView displays codeName, keeps the code as its tag, and
     * forwards the item to convertDict.
     */
    private fun TextView.showCheckDialog(title: String, list: ArrayList<DictBean>) {
        DictDialogFragment.newInstance(title, list, activity?.localClassName)
            .show(fragmentManager, title) { item: DictBean ->
                this.text = item.codeName
                this.tag = item.code
                convertDict(item)
            }
    }





    //字典类
    private fun convertDict(dictBean: DictBean) {
        // Routes a picked dictionary item into mFromBean by its field. Most branches store the
        // code. Education level and marital status store codeName, matching what bindData displays
        // for them. Numeric codes are parsed with toInt, and fields with no branch change only the
        // TextView.
        when (dictBean.field) {
            "PSBC_INDUSTRY" -> {  // 个人行业
                mFromBean!!.indivIndtryPaper = dictBean.code
            }
            "PSBC_POSITION_OPT" -> {    // 个人岗位
                mFromBean!!.positionOpt = dictBean.code
            }
            "PSBC_CAR_WORK_STATE" -> {  // 工作状态
                mFromBean!!.workState = dictBean.code
            }
            "登记证车身颜色" -> {   // 登记证车身颜色
                mFromBean!!.color = dictBean.code
            }
            "relation" -> {   // 联系人关系1-2
                // The comparison is by reference, with the TextView fetched from the current view,
                // so it matches only the exact view instance that was tapped.
                if (mCurrentClickText == view!!.findViewById<TextView>(R.id.tvContactRelation1)) {
                    mFromBean!!.contactRelationTypeCode = dictBean.code.toInt()
                }
                if (mCurrentClickText == view!!.findViewById<TextView>(R.id.tvContactRelation2)) {
                    mFromBean!!.contact2RelationTypeCode = dictBean.code.toInt()
                }
            }
            "WORK_YEAR" -> {   // 工作年限
                mFromBean!!.workYears = dictBean.code.toInt()
            }
            "PSBC_CURR_SITUATION" -> {  // 现居住情况
                mFromBean!!.liveInfo = dictBean.code
            }
            "LOW" -> {   // 是否低贷
                // Example: code "1" shows the purchase price row and code "2" hides it. Both
                // values are stored as lowLoan first.
                mFromBean!!.lowLoan = dictBean.code.toInt()
                //低贷为是,则显示车辆购买价,低贷为否,则隐藏
                if (dictBean.code.toInt() ==1){
                    view!!.findViewById<LinearLayout>(R.id.llPurchasePrice).visibility = View.VISIBLE
                }else if (dictBean.code.toInt() == 2){
                    view!!.findViewById<LinearLayout>(R.id.llPurchasePrice).visibility = View.GONE
                }

            }

            "颜色" -> {  // 车身颜色
                mFromBean!!.color = dictBean.code
            }
            "PSBC_INDIV_PRO" -> {   // 个人品质
                mFromBean!!.indivPro = dictBean.code
            }
            "GROUP" -> {  // 城市分组
                mFromBean!!.areaGroup = dictBean.code
            }
            "license" -> {
                mFromBean!!.licIndLineage = dictBean.code.toInt()
            }
            "PSBC_EDUCATION_LEVEL" -> { // 教育程度

                mFromBean!!.educationLevel = dictBean.codeName
            }
            "PSBC_CAR_PAINT_STATE" -> {    // 漆面情况
                mFromBean!!.surface = dictBean.code
            }
            "PSBC_POWER_TYPE" -> {  // 动力类型
                mFromBean!!.powerSource = dictBean.code
            }
            "PSBC_GUAR_CUST_TYPE" -> {    // 担保人客户类型
                mFromBean!!.guarCustType = dictBean.code
            }
            "PSBC_YES_NO" -> {
                mFromBean!!.isCprsvLoan = dictBean.code
            }
            "PSBC_REG_LIVE" -> {
                mFromBean!!.pptyLive = dictBean.code
                // Decided on the displayed name, not the code. This keeps it consistent with
                // bindData's check on pptyLiveName.
                if ("同住宅地址" == dictBean.codeName){
                    view!!.findViewById<LinearLayout>(R.id.llPptyLiveAddress).visibility = View.GONE
                } else {
                    view!!.findViewById<LinearLayout>(R.id.llPptyLiveAddress).visibility = View.VISIBLE
                }
            }
            "PSBC_CAR_INTERIOR_STATE" -> {//内饰
                mFromBean!!.interior = dictBean.code
            }
            "PSBC_MARITAL_STATUS" -> {
                // 婚姻状况
                mFromBean!!.maritalStatus = dictBean.codeName
            }
        }
    }

    /**
     * Checks the fields that calculationPrice sends and returns at the first empty one with a
     * toast. The purchase price counts only when lowLoan is 0 or 1.
     */
    private fun checkMustFill(): Boolean{
        //订单提交参数必填
        //贷款金额
        if (view!!.findViewById<EditText>(R.id.etLoanAmount).text.isEmpty()){
            ToastUtil.showToast("请输入贷款金额")
            return false
        }
        //最终利率
        if (view!!.findViewById<EditText>(R.id.etMoneyRate).text.isEmpty()){
            ToastUtil.showToast("请输入利率")
            return false
        }
        //确定是否低贷和车辆购买价
        if (mFromBean!!.lowLoan == 0 || mFromBean!!.lowLoan == 1){
            if (view!!.findViewById<EditText>(R.id.etPurchasePrice).text.isEmpty()){
                ToastUtil.showToast("请输入车辆购买价")
                return false
            }
        }
        //GPS硬件平台服务费
        if (view!!.findViewById<EditText>(R.id.etServiceMoney).text.isEmpty()){
            ToastUtil.showToast("请输入GPS硬件平台服务费")
            return false
        }
        //保险费
        if (view!!.findViewById<EditText>(R.id.etInsurance).text.isEmpty()){
            ToastUtil.showToast("请输入保险费")
            return false
        }
        return true

    }

    /**
     *
     * 试算接口
     */
    private fun calculationPrice(){
        // Sends the raw field text as strings, with no parsing. proPurAmt is added only for
        // low-loan values 0 and 1, while lowLoan itself is always sent as its string form.
        val params = hashMapOf<String,Any?>()
        //贷款金额
        params["loanAmount"] = view!!.findViewById<EditText>(R.id.etLoanAmount).text.toString()
        //利率
        params["rate"] = view!!.findViewById<EditText>(R.id.etMoneyRate).text.toString()
        //车辆购买价
        if (mFromBean!!.lowLoan == 0){
            params["proPurAmt"] = view!!.findViewById<EditText>(R.id.etPurchasePrice).text.toString()
        }else if (mFromBean!!.lowLoan == 1){
            params["proPurAmt"] = view!!.findViewById<EditText>(R.id.etPurchasePrice).text.toString()
        }

        //是否低贷
        params["lowLoan"] = mFromBean!!.lowLoan.toString()
        //GPS硬件平台服务费
        params["financialServiceFee"] = view!!.findViewById<EditText>(R.id.etServiceMoney).text.toString()
        params["isCprsvLoan"] = mFromBean!!.isCprsvLoan

        //保险费
        params["insuranceFee"] = view!!.findViewById<EditText>(R.id.etInsurance).text.toString()

        RxHttpPost2.getInstance().post("calculationPrice", params)
            .doOnSubscribe {
                // The loading dialog is shown on subscribe and hidden in both onSuccess and
                // onFailure.
                LoadingDialog.showLoadingDialog(this@PsbcApplyLoanFragment.context, "计算中...", false)
            }
            .subscribe(object : TempObserver<PSBCPriceCostSeparationVo>() {
                override fun onSuccess(response: PSBCPriceCostSeparationVo?) {
                    LoadingDialog.hideLoadingDialog()
                    response?.apply {
                        // The response overwrites the derived amounts and also etFirstRate and
                        // etLoanScale. Filling tvCapital is what lets checkForm pass its
                        // "calculate first" check.
                        view!!.findViewById<TextView>(R.id.tvCapital).text = instalmentAmount.toString()//分期本金
                        view!!.findViewById<TextView>(R.id.tvOverdraft).text = overdraftAmount.toString()   //超融总值
                        view!!.findViewById<TextView>(R.id.tvExtraAmount).text = surchargeAmount.toString()  //加收总额
                        view!!.findViewById<TextView>(R.id.tvTotalAmount).text = separateTotalAmount.toString()   //合计总额
                        view!!.findViewById<TextView>(R.id.tvFirstPayAmount).text = separateFirstPayment.toString()  //最后实收首付
                        view!!.findViewById<TextView>(R.id.etFirstRate).text = fstPct.toString()    //首付比例
                        view!!.findViewById<TextView>(R.id.etLoanScale).text = loanRatio.toString() //贷款比例
                        view!!.findViewById<TextView>(R.id.tvGPSMoney).text = gpsFee.toString() //GPS硬件平台服务费
                        view!!.findViewById<TextView>(R.id.tvCarDecorateMoney).text = carDecoraFee.toString()   //车辆装潢费
                        //首付比例不能低于30%
                        if (fstPct < 30) {
                            ToastUtil.showToast("首付比例不能低于30%")
                        }
                    }
                }

                override fun onFailure(e: HttpException) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e.message)
                }

            })

    }

    /**
     * Builds a "无" entry with an empty code, followed by A to D with codes "1" to "4", all under
     * field "GROUP". convertDict stores a picked code in areaGroup.
     */
    private fun initGroupData(): ArrayList<DictBean> {
        val  list = ArrayList<DictBean>()

        list.add(DictBean("GROUP","分组","","无"))
        for (i in 1..4){
             var name = ""
            when(i){
                1 -> name = "A"
                2 -> name = "B"
                3 -> name = "C"
                4 -> name = "D"
            }
            list.add(DictBean("GROUP","分组", i.toString(),name))
        }
        return list

    }

    /**
     * The codes "1" and "2" differ from the 0 and 1 that bindData treats as showing the purchase
     * price. This list is the only place the value 2 originates.
     */
    private fun initLowLoan(): ArrayList<DictBean> {
        val list = ArrayList<DictBean>()
        val lowLoanYes = DictBean("LOW","低贷", "1", "是")
        val lowLoanNo = DictBean("LOW","低贷", "2", "否")
        list.add(lowLoanYes)
        list.add(lowLoanNo)
        return list

    }




    /**
     * Handles request code 100 for the car model, 770 for address selection and 666 for a photo
     * capture. A cancelled result on MIUI still forwards PhotoUtil.galleryAddPic() to the
     * activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                // 选择车型
                100 -> {
                    // Each returned part is stored only when present, while the label always shows
                    // all three joined with "-".
                    data?.run {
                        val brand = getStringExtra("brand")
                        val clazz = getStringExtra("clazz")
                        val model = getStringExtra("model")

                        brand?.let {
                            mFromBean!!.carBrandNam = it
                        }

                        clazz?.let {
                            mFromBean!!.carClassNam = it
                        }

                        model?.let {
                            mFromBean!!.carModelNam = it
                        }

                        view!!.findViewById<TextView>(R.id.tvCarClassName).text = "$brand-$clazz-$model"
                    }
                }
                // 地址选择
                770 -> {

                    // Two modes depend on currentPlaceCodeView. When it is null, the names are
                    // joined with no separator, the name list is stored as the tag, and
                    // convertAddress runs once tag, codes and names are all present. Otherwise,
                    // names and codes are joined with "-", the codes go into the code view, and
                    // that view is cleared. Example: names ["甲", "乙", ""] give "甲乙" in the first
                    // mode.
                    if (mActivity.currentPlaceCodeView == null) {
                        val code = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                        val ids = (data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>)
                        val tag = data?.getStringExtra("ADDRESS_SELECTOR_TAG")

                        mActivity.currentAddressView?.run {
                            text = ids?.filter { it.isNotEmpty() }?.joinToString("")
                        }
                        mActivity.currentAddressView?.tag = ids
                        //更新数据绑定对象
                        if (tag != null && code != null && ids != null)
                            convertAddress(tag, code, ids)
                    } else {
                        val codes = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES_CODE") as? ArrayList<String>
                        val addressNames = data?.getSerializableExtra("ADDRESS_SELECTOR_ADDRESSES") as? ArrayList<String>

                        mActivity.currentAddressView?.run {
                            //显示地址名称
                            text = addressNames?.filter { it.isNotEmpty() }?.joinToString("-")
                        }

                        mActivity.currentPlaceCodeView?.run {
                            //更新输入框的地址编号
                            setText(codes?.filter { it.isNotEmpty() }?.joinToString("-"))
                        }

                        mActivity.currentPlaceCodeView = null
                    }
                }

                // 拍照
                666 -> {
                    // Hands the captured photo back to the activity, which owns the picking and
                    // upload flow.
                    mActivity.onTakePhotoResult(PhotoUtil.galleryAddPic())
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (SystemUtil.isMIUI()) {
                mActivity.onTakePhotoResult(PhotoUtil.galleryAddPic())
            }
        }
    }

    /**
     * 将地址选择结果保存到对应的bean对象
     */
    private fun convertAddress(tag: String, code: ArrayList<String>, name: ArrayList<String>) {
        // Indexes the code and name lists by level: 0 is province, 1 is city, 2 is area, and
        // "单位地址" also uses index 3 for the detail address. The lists must be at least that long.
        // Some city-only tags overwrite the view with just the city name, replacing the full
        // joined text. "业务发生地" also parses its three codes as Int and stores the names joined with
        // "/".
        when (tag) {
            "自有房所在地" -> {
                mFromBean!!.pptyProvinceCode = code[0]
                mFromBean!!.pptyProvinceName = name[0]

                mFromBean!!.pptyCityCode= code[1]
                mFromBean!!.pptyCityName = name[1]

                mFromBean!!.pptyAreaCode = code[2]
                mFromBean!!.pptyAreaName = name[2]
            }
            "户籍所在地" -> {
                mFromBean!!.regProvinceCode = code[0]
                mFromBean!!.regProvinceName = name[0]

                mFromBean!!.regCityCode = code[1]
                mFromBean!!.regCityName = name[1]
            }

            "现住房所在地" -> {
                mFromBean!!.liveProvinceCode = code[0]
                mFromBean!!.liveProvinceName = name[0]

                mFromBean!!.liveCityCode = code[1]
                mFromBean!!.liveCityName = name[1]

                mFromBean!!.liveAreaCode = code[2]
                mFromBean!!.liveAreaName = name[2]
            }
            "上牌城市" -> {
                mFromBean!!.licCityCode= code[1]
                mFromBean!!.licCityName = name[1]

                mActivity.currentAddressView?.text = name[1]
            }
            "买车城市" -> {
                mFromBean!!.zone = name[1]
                mActivity.currentAddressView?.text = name[1]
            }
            "单位地址" -> {
                mFromBean!!.companyProvinceName= name[0]
                mFromBean!!.companyProvinceCode= code[0]

                mFromBean!!.companyCityName= name[1]
                mFromBean!!.companyCityCode= code[1]

                mFromBean!!.companyAreaName= name[2]
                mFromBean!!.companyAreaCode= code[2]

                mFromBean!!.companyDetailAddress= name[3]
            }
            "车商门店所在城市" -> {
                mFromBean!!.carShopCity= name[1]
                mFromBean!!.carShopCityCode = code[1]
                mActivity.currentAddressView?.text =name[1]
            }
            "业务发生地" -> {
                mFromBean!!.area = "${name[0]}/${name[1]}/${name[2]}"
                mFromBean!!.provinceCode = code[0].toInt()
                mFromBean!!.cityCode = code[1].toInt()
                mFromBean!!.countryCode = code[2].toInt()
            }
        }
    }

    //监听选择的回调，一般只用于更新，不要在这里新建对象
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseCar(event: FilterCarEvent) {

        // Splits the model string on "-" and needs at least three parts. The first part is the
        // brand, the second is the class, and the rest are rejoined with "-" as the model, so
        // dashes inside model names survive. Example: "B-C-X-1" gives brand B, class C and model
        // "X-1". Shorter strings leave the bean unchanged, but the label still shows the full
        // text.
        val carModel = event.carModel
        val listCar = carModel.split("-")

        if (!listCar.isNullOrEmpty() && listCar.size > 2) {
            mFromBean!!.carBrandNam = listCar[0]
            mFromBean!!.carClassNam = listCar[1]
            val builder = StringBuilder()
            for (i in listCar.indices) {
                if (i < 2) {
                    continue
                }
                if (i != 2) {
                    builder.append("-")
                }
                builder.append(listCar[i])
            }
            mFromBean!!.carModelNam = builder.toString()
        }

        view!!.findViewById<TextView>(R.id.tvCarClassName).text = event.carModel
    }

    // Validates the loan application form and copies the entered values into mFromBean.
    private fun checkForm(): Boolean {
        // Validates in screen order and stops at the first failure with a toast. Each checked
        // value is copied into mFromBean as soon as it passes. The used-car block near the end is
        // enforced only when rbUsedCar is checked.
        if (view!!.findViewById<EditText>(R.id.etLoanAmount).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入贷款金额")
            return false
        }
        mFromBean!!.loanAmount = view!!.findViewById<EditText>(R.id.etLoanAmount).text.toString().toDouble()
        if (view!!.findViewById<EditText>(R.id.etMoneyRate).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入利率")
            return false
        }
        mFromBean!!.rate = view!!.findViewById<EditText>(R.id.etMoneyRate).text.toString().toDouble()
        if (mFromBean!!.lowLoan == 0 || mFromBean!!.lowLoan == 1) {
            if (view!!.findViewById<EditText>(R.id.etPurchasePrice).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入车辆购买价")
                return false
            }
            mFromBean!!.proPurAmt = view!!.findViewById<EditText>(R.id.etPurchasePrice).text.toString().toDouble()
        }
        if (view!!.findViewById<EditText>(R.id.etServiceMoney).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入GPS硬件及平台服务费")
            return false
        }
        mFromBean!!.financialServiceFee = view!!.findViewById<EditText>(R.id.etServiceMoney).text.toString().toDouble()
        if (view!!.findViewById<EditText>(R.id.etInsurance).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入保险费")
            return false
        }
        mFromBean!!.insuranceFee = BigDecimal(view!!.findViewById<EditText>(R.id.etInsurance).text.toString())
        // Only the displayed text is checked here. The area and codes themselves were stored
        // earlier by convertAddress.
        if (view!!.findViewById<TextView>(R.id.tvBusinessArea).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择业务发生地")
            return false
        }
        // Empty until a calculation succeeds or bindData loads an existing order result, so this
        // forces the price calculation before submission.
        if (view!!.findViewById<TextView>(R.id.tvCapital).text.isNullOrBlank()) {
            ToastUtil.showToast("请点击计算相关金额")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvPeriodOfValidity).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择证件有效期")
            return false
        } else {
            mFromBean!!.certEndDate = view!!.findViewById<TextView>(R.id.tvPeriodOfValidity).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etIssueDept).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入发证机关")
            return false
        } else {
            mFromBean!!.certSignOrg = view!!.findViewById<EditText>(R.id.etIssueDept).text.toString()
        }
        // The own-property address is required only when the living-situation text is exactly
        // "其它".
        if (view!!.findViewById<TextView>(R.id.tvPptyLive).text.isNotEmpty() && "其它" == view!!.findViewById<TextView>(R.id.tvPptyLive).text.toString()) {
            if (view!!.findViewById<TextView>(R.id.tvPptyLiveAddress).text.isNullOrEmpty()) {
                ToastUtil.showToast("请选择自有房地址")
                return false
            }
        }
        if (view!!.findViewById<TextView>(R.id.tvMarriageStatus).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择婚姻状况")
            return false
        }

        if (view!!.findViewById<TextView>(R.id.tvEducation).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择教育程度")
            return false
        }
        // Checks the code on the bean, not the text. The code comes either from the loaded bean or
        // from a PSBC_POSITION_OPT pick in convertDict.
        if (mFromBean!!.positionOpt == null || mFromBean!!.positionOpt!!.length == 0) {
            ToastUtil.showToast("请选择工作性质")
            return false
        }
        if (view!!.findViewById<EditText>(R.id.etCompanyName).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入单位名称")
            return false
        } else {
            mFromBean!!.indivEmpName = view!!.findViewById<EditText>(R.id.etCompanyName).text.toString()
        }
        if (view!!.findViewById<TextView>(R.id.tvWorkAddress).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择单位地址")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvWorkYear).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择工作年限")
            return false
        }
        if (view!!.findViewById<EditText>(R.id.etMonthIncome).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入月收入")
            return false
        } else {
            mFromBean!!.indivMthInc = view!!.findViewById<EditText>(R.id.etMonthIncome).text.toString().toDouble()
        }
        if (view!!.findViewById<EditText>(R.id.etIncomeSource).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入收入来源")
            return false
        } else {
            mFromBean!!.positionRmk = view!!.findViewById<EditText>(R.id.etIncomeSource).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etCarDealer).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入收入车商名称")
            return false
        } else {
            mFromBean!!.carDealer = view!!.findViewById<EditText>(R.id.etCarDealer).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etSalerName).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入收入车商联系人姓名")
            return false
        } else {
            mFromBean!!.saler = view!!.findViewById<EditText>(R.id.etSalerName).text.toString()
        }
        if (view!!.findViewById<TextView>(R.id.tvCarShopCity).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择门店所在城市")
            return false
        } else {
            mFromBean!!.carShopCity = view!!.findViewById<TextView>(R.id.tvCarShopCity).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etContactName).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入联系人1姓名")
            return false
        } else {
            mFromBean!!.contactName = view!!.findViewById<EditText>(R.id.etContactName).text.toString()
        }
        if (view!!.findViewById<TextView>(R.id.tvContactRelation1).text.isNullOrEmpty()) {
            ToastUtil.showToast("请选择联系人1关系")
            return false

        }
        if (view!!.findViewById<EditText>(R.id.etContactMobile).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入联系人1手机")
            return false
        } else {
            mFromBean!!.contactMobile = view!!.findViewById<EditText>(R.id.etContactMobile).text.toString()
        }
        if (view!!.findViewById<EditText>(R.id.etContactName2).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入联系人2姓名")
            return false
        } else {
            mFromBean!!.contact2Name = view!!.findViewById<EditText>(R.id.etContactName2).text.toString()
        }
        if (view!!.findViewById<TextView>(R.id.tvContactRelation2).text.isNullOrEmpty()) {
            ToastUtil.showToast("请选择联系人2关系")
            return false
        }
        if (view!!.findViewById<EditText>(R.id.etContactMobile2).text.isNullOrBlank()) {
            ToastUtil.showToast("请输入联系人2手机")
            return false
        } else {
            mFromBean!!.contact2Mobile = view!!.findViewById<EditText>(R.id.etContactMobile2).text.toString()
        }

        if (!view!!.findViewById<RadioButton>(R.id.rbNewCar).isChecked && !view!!.findViewById<RadioButton>(R.id.rbUsedCar).isChecked) {
            ToastUtil.showToast("请选择车辆类型")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvCarClassName).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择车型名称")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvLicCity).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择上牌城市")
            return false
        }
        if (view!!.findViewById<TextView>(R.id.tvPowerSource).text.isNullOrBlank()) {
            ToastUtil.showToast("请选择能源类型")
            return false
        }
        if (view!!.findViewById<RadioButton>(R.id.rbUsedCar).isChecked) {
            if (view!!.findViewById<EditText>(R.id.etScarDriDist).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入行驶里程")
                return false
            } else {
                mFromBean!!.scarDriDist = view!!.findViewById<EditText>(R.id.etScarDriDist).text.toString()
            }
            if (view!!.findViewById<TextView>(R.id.etUsedCarUnit).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入二手车公里数类型")
                return false
            } else {
                mFromBean!!.mileAgeType = view!!.findViewById<TextView>(R.id.etUsedCarUnit).text.toString()
            }

            if (view!!.findViewById<TextView>(R.id.tvCarColor).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择登记证车身颜色")
                return false
            } else {
                // After this line mFromBean.color holds the displayed colour text, whatever code
                // convertDict stored earlier.
                mFromBean!!.color = view!!.findViewById<TextView>(R.id.tvCarColor).text.toString()
            }
            if (view!!.findViewById<EditText>(R.id.etEngineNumber).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入发动机号")
                return false
            } else {
                mFromBean!!.motorId = view!!.findViewById<EditText>(R.id.etEngineNumber).text.toString()
            }
            if (view!!.findViewById<TextView>(R.id.tvLeaveRegisterDate).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择出厂日期")
                return false
            } else {
                mFromBean!!.leaveRegisterDate = view!!.findViewById<TextView>(R.id.tvLeaveRegisterDate).text.toString()
            }
            if (view!!.findViewById<TextView>(R.id.tvZone).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择买车城市")
                return false
            }
            if (view!!.findViewById<TextView>(R.id.tvFirstRegisterDate).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择上牌时间")
                return false
            } else {
                mFromBean!!.firstRegisterDate = view!!.findViewById<TextView>(R.id.tvFirstRegisterDate).text.toString()
            }
            if (view!!.findViewById<EditText>(R.id.etVehicleIdNum).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入车架号")
                return false
            } else {
                mFromBean!!.vehicleIdNum = view!!.findViewById<EditText>(R.id.etVehicleIdNum).text.toString()
            }
            if (view!!.findViewById<TextView>(R.id.tvTechnology).text.isNullOrBlank()) {
                ToastUtil.showToast("请选择车辆技术状况")
                return false
            }
            if (view!!.findViewById<EditText>(R.id.etTransferTimes).text.isNullOrBlank()) {
                ToastUtil.showToast("请输入车交易次数")
                return false
            } else {
                // The transfer count is parsed as an Int here.
                mFromBean!!.transferTimes = view!!.findViewById<EditText>(R.id.etTransferTimes).text.toString().toInt()
            }

        }
        return true
    }



    // Upload and submission flow of the loan application: gathering the chosen images,
    // sending the audit request, and handling photo selection, deletion and upload results.


    private fun apply() {
        // buildUploadData rebuilds mUploadList from the current mList slots before the bean is
        // posted. The licence path is read from the activity, where uploadComplete stored it. On
        // success the host activity finishes, and on failure the error message is shown.
        LoadingDialog.showLoadingDialog(context, "提交中，请耐心等待...", false)
        buildUploadData()
        mFromBean!!.driverLicenseImagePath = mActivity.mDriverLicenseImagePath
        mFromBean!!.auditRequiredImages = mUploadList

        RxHttpPost2.getInstance()
            .post("commitAudit", mFromBean)
            .doOnSubscribe { LoadingDialog.showLoadingDialog(context, "提交中，请耐心等待...", false) }
            .subscribe(object : TempObserver<String>() {
                override fun onSuccess(response: String?) {
                    LoadingDialog.hideLoadingDialog()
                    mActivity.finish()
                }

                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e?.message)
                }
            })
    }

    /**
     * The callback links the adapter to the pick and delete flows. choosePhoto records the row tag
     * and slot index for uploadComplete. deleteCallBack removes the slot from its row and the
     * first matching entry, by codeName and path, from mUploadList.
     */
    private fun initRecycleView() {
        view!!.findViewById<RecyclerView>(R.id.rvUpload).layoutManager = LinearLayoutManager(context)

        mAdapter.callBack = object : IPsbcChooseCallBack {
            override fun choosePhoto(tag: String, data: CustomImageItem.Data, index: Int) {
                mIsClickDriver = false
                mActivity.choosePic(data)
                mTag = tag
                mClickIndex = index
            }

            override fun deleteCallBack(tag: String, data: CustomImageItem.Data) {
                var i = 0
                val size = mList.size
                while (i < size) {
                    // A slot is removed only when its row holds more than one slot. Example: one
                    // image plus the empty slot gives size 2, and deleting the image leaves the
                    // empty slot.
                    if (tag == mList[i].codeName && mList[i].paths.size > 1) {
                        mList[i].paths.remove(data)
                        mAdapter.notifyItemChanged(i)
                        break
                    }
                    i++
                }

                var j = 0
                val uploadSize = mUploadList.size
                while (j < uploadSize) {
                    val img = data.uploadImageBean.img
                    if (tag == mUploadList[j].codeName && img == mUploadList[j].path) {
                        mUploadList.removeAt(j)
                        break
                    }
                    j++
                }
            }
        }

        view!!.findViewById<RecyclerView>(R.id.rvUpload).adapter = mAdapter
    }

    // Builds a single-image item with the given upload state.
    fun createImageData(img: String?, name: String, state: Int, desc: String = "", type: String = "IDCard", idCard: String = "idCard"): CustomImageItem.Data {
        // In this file state 200 marks an uploaded image and -1 marks the empty add slot.
        return CustomImageItem.Data().apply {
            uploadImageBean.name = name
            uploadImageBean.type = type
            uploadImageBean.idCard = idCard
            uploadImageBean.desc = desc
            // A null img leaves the default in place, so empty slots carry no path and
            // buildUploadData skips them.
            if (null != img) {
                uploadImageBean.img = img
            }
            uploadImageBean.isUpdate = state
            setOperation(1)
            max = 1
            min = 1
        }
    }

    /**
     * Receives upload results on the main thread at priority 5. Any isUpdate other than 200 counts
     * as a failure.
     */
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        imageBean.imageItem?.showUpdate()
        if (imageBean.isUpdate != 200) {
            ToastUtil.showToast("上传失败请重试")
            return
        }
        // Licence uploads go to the activity. Other uploads are placed into the row whose codeName
        // equals mTag.
        if(mIsClickDriver){
            mActivity.mDriverLicenseImagePath = imageBean.img
        }else if (mList.isNotEmpty()) {
            var i = 0
            val size = mList.size
            while (i < size) {
                if (mTag == mList[i].codeName) {
                    if (-1 != mClickIndex) {
                        // The tapped slot is replaced with a state-200 item only when its current
                        // img is not null.
                        if (null != mList[i].paths[mClickIndex].uploadImageBean.img) {
                            mList[i].paths[mClickIndex] = createImageData(imageBean.img, mTag, 200)
                        }
                    }
                    // A new empty slot is appended only when the tapped slot was the last one and
                    // the row is below maxCount, with 20 used when it is null. Example: with
                    // maxCount 3, a row of size 2 tapped at index 1 grows to 3, while a row of
                    // size 3 does not grow.
                    val maxCount = mList[i].maxCount ?: 20
                    if (mList[i].paths.size < maxCount) {
                        if (mClickIndex == mList[i].paths.size - 1) {
                            mList[i].paths.add(createImageData(null, mTag, -1))
                        }
                    }
                    mClickIndex = -1
                    mAdapter.notifyItemChanged(i)
                    break
                }
                i++
            }
        }
    }

    /**
     * Flattens mList into mUploadList, one entry per slot with a non-empty img, and uses "" when
     * imageName is null. Example: rows [img1, empty] and [img2, img3, empty] yield 3 entries.
     */
    private fun buildUploadData() {
        mUploadList.clear()
        if (mList.isNotEmpty()) {
            var i = 0
            val size = mList.size
            while (i < size) {
                if (mList[i].paths.isNotEmpty()) {
                    var j = 0
                    val pathCount = mList[i].paths.size
                    while (j < pathCount) {
                        val img: String? = mList[i].paths[j].uploadImageBean.img
                        if (null != img && img.isNotEmpty()) {
                            val temp = PsbcUploadImage().apply {
                                code =  mList[i].code
                                codeName =  mList[i].codeName
                                imageName =  mList[i].imageName ?: ""
                                path = img
                            }
                            mUploadList.add(temp)
                        }
                        j++
                    }
                }
                i++
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops events from reaching the destroyed view; onViewInit registers again for a new view.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewRefresh() {}
}
