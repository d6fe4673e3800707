package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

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

/**
 * Loan application form page; must be hosted by PsbcDetailActivity, since onViewInit casts the
 * activity to it.
 */
class PsbcApplyLoanFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_psbc_apply_loan
    }

    private var mCurrentClickText: TextView? = null
    lateinit var mActivity: PsbcDetailActivity
    private var mIsClickDriver = false
    private var mLowLoan: Int?=null

    /**直系驾照*/
    private val mDirectLicense = arrayListOf<DictBean>()

    /**联系人关系*/
    private val mContactRelationship = arrayListOf<DictBean>()

    override fun onViewInit() {
        // Registers for EventBus events; EventBus requires a matching unregister before this
        // fragment goes away.
        EventBus.getDefault().register(this)
        mDirectLicense.add(DictBean("license", "直系驾照", "0", "否"))
        mDirectLicense.add(DictBean("license", "直系驾照", "1", "是"))
        buildContactRelationshipData()
        mActivity = activity as PsbcDetailActivity

        // Both amount fields share the money filter and are capped at 10 characters.
        view!!.findViewById<EditText>(R.id.etLoanAmount).filters =
            arrayOf(MoneyValueFilter(),InputFilter.LengthFilter(10))
        view!!.findViewById<EditText>(R.id.etServiceMoney).filters =
            arrayOf(MoneyValueFilter(),InputFilter.LengthFilter(10))

        var loanBeforText="0"
        var serviceBeforText="0"
        view!!.findViewById<EditText>(R.id.etLoanAmount)
            .addTextChangedListener(LoanAmountWatcher(loanBeforText))
        view!!.findViewById<EditText>(R.id.etServiceMoney)
            .addTextChangedListener(ServiceMoneyWatcher(serviceBeforText))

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
                    // A leading zero may only be followed by a point, so "05" is cut back to "0"
                    // with the cursor after it.
                    if(s.toString().startsWith("0")  &&
                        s.toString().trim().length >1){
                        if(s.toString().substring(1,2) !="."){
                            s?.let { view!!.findViewById<EditText>(R.id.etMoneyRate).setText(it.subSequence(0, 1)) }
                            view!!.findViewById<EditText>(R.id.etMoneyRate).setSelection(1)
                            // Returning here skips the other checks, which run again when setText
                            // fires this watcher with the shorter text.
                            return
                        }
                    }

                    // A leading point becomes "0." and anything typed after it is dropped, so ".5"
                    // turns into "0.".
                    if(s.toString().startsWith(".")){
                        view!!.findViewById<EditText>(R.id.etMoneyRate).setText("0.")
                        view!!.findViewById<EditText>(R.id.etMoneyRate).setSelection(2)
                        return
                    }

                    if(s.toString().contains(".")){
                        // Keeps at most two decimal places, so "12.345" is cut to "12.34" (point
                        // index 2, plus 3 characters).
                        if(s !=null && s.length - 1 - s.toString().indexOf(".") > 2){
                            val num = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1)
                            view!!.findViewById<EditText>(R.id.etMoneyRate).setText(num)
                            view!!.findViewById<EditText>(R.id.etMoneyRate).setSelection(num.length)
                        }
                    }
                    // Rates above 100 clear the field; exactly 100 is accepted.
                    if (s !=null && !s.isBlank() && s.toString().toDouble()>100){
                        view!!.findViewById<EditText>(R.id.etMoneyRate).setText("")
                        ToastUtil.showToast("利率不能大于100")
                        return
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        pageCloseOrExpand()
        initRecycleView()
        if (arguments != null) {
            // Both arguments must be present, because casting a missing value to a non-null type
            // throws.
            mDetailBean = arguments!!.getSerializable("data") as BusinessDetailBean
            mDicData = arguments!!.getParcelable<Parcelable>("dict") as PsbcDictBean
            mDetailBean?.let {
                mId = it.businessId.toString()
                mFromBean = mDetailBean
                bindData(it)
                convertData(it.applyImages)
            }
        }
        setListener()
        // An input type of 0 keeps the soft keyboard from opening, so this field is only set by
        // the code.
        view!!.findViewById<EditText>(R.id.etCarDealer).inputType=0

    }

    var mDetailBean: BusinessDetailBean? = null
    var mDicData: PsbcDictBean? = null
    private var mId = ""

    private var mFromBean: BusinessDetailBean? = null

    private val mUploadList = arrayListOf<PsbcUploadImage>()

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



    private var mAdapter = PsbcUploadAdapter()
    private val mList = arrayListOf<PsbcViewModel>()
    private var mTag = ""
    private var mClickIndex = -1

    /**
     * Builds one view model per image group. Each saved path goes both into the model, marked 200,
     * and into mUploadList. A null list adds nothing.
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
                // A group with no paths gets only the "add image" slot, marked -1. A null maxCount
                // counts as 20.
                if (!vo.paths.isNullOrEmpty()) {
                    for (j in 0 until vo.paths.size) {
                        model.paths.add(setImageData2(vo.paths[j], model.codeName, 200))
                        val image = PsbcUploadImage()
                        image.code = vo.code
                        image.codeName = vo.codeName
                        if (vo.imageName != null) {
                            image.imageName = vo.imageName
                        }
                        image.path = vo.paths[j]
                        mUploadList.add(image)
                    }
                    // add the trailing "add image" slot while below the maximum count
                    if (vo.paths.size < (vo.maxCount ?: 20)) {
                        model.paths.add(setImageData2(null, model.codeName, -1))
                    }
                } else {
                    model.paths.add(setImageData2(null, model.codeName, -1))
                }
                mList.add(model)
            }
        }
        // The adapter is given mList itself, so calling this again appends to the rows already
        // shown.
        mAdapter.setNewData(mList)
    }

}
