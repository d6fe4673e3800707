package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.content.Intent
import android.support.v4.app.FragmentTransaction
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.model.other.PsbcDictBean
import com.elnoria.hschefu.oa.oasystem.module.business.activity.AddCarModelActivity
import com.elnoria.hschefu.oa.oasystem.module.business.activity.PsbcImageActivity
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import java.util.ArrayList

/**
 * Loan application form hosted in PsbcDetailActivity: wires pickers, address selectors, VIN lookup
 * and submission to the views in this fragment's layout.
 */
class PsbcApplyLoanFragment : BaseFragment() {

    /**
     * Empty until set; it is passed as the "id" extra to the log and image screens.
     */
    private var mId = ""
    private var mIsClickDriver = false

    private var mCurrentClickText: TextView? = null

    /**
     * Must be assigned before setListener's handlers run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: PsbcDetailActivity

    private val mContactRelationship = ArrayList<DictBean>()
    private val mDirectLicense = ArrayList<DictBean>()

    var mDicData: PsbcDictBean? = null

    private fun setListener() {
        requireView().findViewById<TextView>(R.id.tvLookLog).setOnClickListener {
            startActivity(
                Intent(context, ProcessListActivity::class.java)
                    .putExtra("id", mId)
                    .putExtra("enterFrom", 10001)
            )
        }

        requireView().findViewById<CustomImageItem>(R.id.civDriverLicense)
            .setOperateClickListner(View.OnClickListener {
                // Magnify only when the item already holds data; an empty item does nothing.
                requireView().findViewById<CustomImageItem>(R.id.civDriverLicense)
                    .getData()?.let {
                        magnify(it)
                    }
            })
        requireView().findViewById<CustomImageItem>(R.id.civDriverLicense).setOnClickListener {
            // Marks that the pending picture choice was started from the driver-licence item; the
            // item's current data is passed along.
            mIsClickDriver = true
            mActivity.choosePic(requireView().findViewById<CustomImageItem>(R.id.civDriverLicense).getData())
        }

        requireView().findViewById<Button>(R.id.btnApply).setOnClickListener {
            // Submission runs only when the whole form passes checkForm.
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
        requireView().findViewById<TextView>(R.id.tvOccupation).setOnClickListener {
            // These dictionary pickers take their title from the first entry's fieldName, so
            // mDicData and each list used must be loaded and non-empty before a tap; a null list
            // fails at `!!` and an empty one at index 0.
            requireView().findViewById<TextView>(R.id.tvOccupation).showCheckDialog(
                mDicData?.pSBC_INDIV_PRO!![0].fieldName,
                mDicData?.pSBC_INDIV_PRO as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvPptyLive).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvPptyLive).showCheckDialog(
                mDicData?.pSBC_REG_LIVE!![0].fieldName,
                mDicData?.pSBC_REG_LIVE as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvPowerSource).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvPowerSource).showCheckDialog(
                mDicData?.pSBC_POWER_TYPE!![0].fieldName,
                mDicData?.pSBC_POWER_TYPE as ArrayList<DictBean>
            )
        }

        requireView().findViewById<TextView>(R.id.tvLiveHouseInfo).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvLiveHouseInfo).showCheckDialog(
                mDicData?.pSBC_CURR_SITUATION!![0].fieldName,
                mDicData?.pSBC_CURR_SITUATION as ArrayList<DictBean>
            )
        }

        requireView().findViewById<TextView>(R.id.tvIndustry).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvIndustry).showCheckDialog(
                mDicData?.pSBC_INDUSTRY!![0].fieldName,
                mDicData?.pSBC_INDUSTRY as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvPptyLive).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvPptyLive).showCheckDialog(
                mDicData?.pSBC_REG_LIVE!![0].fieldName,
                mDicData?.pSBC_REG_LIVE as ArrayList<DictBean>
            )
        }

        requireView().findViewById<TextView>(R.id.tvPositionOpt).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvPositionOpt).showCheckDialog(
                mDicData?.pSBC_POSITION_OPT!![0].fieldName,
                mDicData?.pSBC_POSITION_OPT as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvTechnology).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvTechnology).showCheckDialog(
                mDicData?.pSBC_CAR_WORK_STATE!![0].fieldName,
                mDicData?.pSBC_CAR_WORK_STATE as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvMortgagorType).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvMortgagorType).showCheckDialog(
                mDicData?.pSBC_GUAR_CUST_TYPE!![0].fieldName,
                mDicData?.pSBC_GUAR_CUST_TYPE as ArrayList<DictBean>
            )
        }
        // mDirectLicense must hold at least one entry before a tap, because its first fieldName is
        // the dialog title.
        requireView().findViewById<TextView>(R.id.tvDirectLicense).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvDirectLicense).showCheckDialog(
                mDirectLicense[0].fieldName,
                mDirectLicense
            )
        }
        requireView().findViewById<TextView>(R.id.tvCarColor).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvCarColor).showCheckDialog(
                "登记证车身颜色",
                mDicData?.pSBC_CAR_COLOR as ArrayList<DictBean>
            )
        }

        requireView().findViewById<TextView>(R.id.tvComprehensiveLoan).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvComprehensiveLoan).showCheckDialog(
                "是否综合贷",
                mDicData?.pSBC_YES_NO as ArrayList<DictBean>
            )
        }

        // Built once when the listeners are set and reused by every tap.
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

        requireView().findViewById<TextView>(R.id.tvPegProvince)
            .setOnClickListener {
                // The target view is registered with the activity before the selector starts, so
                // the field tapped last is the current one when a selection returns.
                mActivity.setCurrentAddressView(requireView().findViewById<TextView>(R.id.tvPegProvince))
                // Every address picker here passes the same value in this position, so the
                // registered view, not this argument, tells the fields apart.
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
            mActivity.setCurrentAddressView(requireView().findViewById<TextView>(R.id.tvBusinessArea))
            AddressSelectorActivity.fragmentStart(
                this,
                "业务发生地",
                770,
                false,
                4
            )
        }

        requireView().findViewById<TextView>(R.id.tvLiveHouseAddr).setOnClickListener {
            mActivity.setCurrentAddressView(requireView().findViewById<TextView>(R.id.tvLiveHouseAddr))
            AddressSelectorActivity.fragmentStart(
                this,
                "现住房所在地",
                770,
                false,
                4
            )
        }
        requireView().findViewById<TextView>(R.id.tvPptyLiveAddress).setOnClickListener {
            mActivity.setCurrentAddressView(requireView().findViewById<TextView>(R.id.tvPptyLiveAddress))
            AddressSelectorActivity.fragmentStart(
                this,
                "自有房所在地",
                770,
                false,
                4
            )
        }
        requireView().findViewById<TextView>(R.id.tvCarShopCity).setOnClickListener {
            mActivity.setCurrentAddressView(requireView().findViewById<TextView>(R.id.tvCarShopCity))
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
            mActivity.setCurrentAddressView(requireView().findViewById<TextView>(R.id.tvLicCity))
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
            mActivity.setCurrentAddressView(requireView().findViewById<TextView>(R.id.tvZone))
            AddressSelectorActivity.fragmentStart(
                this,
                "买车城市",
                770,
                false,
                4,
                false
            )
        }

        requireView().findViewById<TextView>(R.id.tvCarClassName)
            .setOnClickListener {
                val intent = Intent()
                // Implicit intent by action name only; if no activity declares this action,
                // startActivity throws ActivityNotFoundException.
                intent.action = "CarNameEditActivity"
                startActivity(intent)
            }

        requireView().findViewById<Button>(R.id.btnAddCarModel).setOnClickListener {
            // Result arrives in onActivityResult with request code 100.
            startActivityForResult(Intent(activity, AddCarModelActivity::class.java), 100)
        }

        requireView().findViewById<Button>(R.id.btnCalculation).setOnClickListener {
            // Price calculation needs only the fields checked by checkMustFill, not the full form.
            if (checkMustFill()) {
                calculationPrice()
            }
        }

        requireView().findViewById<TextView>(R.id.tvMarriageStatus).setOnClickListener {
            (requireView().findViewById<TextView>(R.id.tvMarriageStatus)).showCheckDialog(
                mDicData?.pSBC_MARITAL_STATUS!![0].fieldName,
                mDicData?.pSBC_MARITAL_STATUS as ArrayList<DictBean>
            )
        }
        requireView().findViewById<TextView>(R.id.tvEducation).setOnClickListener {
            (requireView().findViewById<TextView>(R.id.tvEducation)).showCheckDialog(
                mDicData?.pSBC_EDUCATION_LEVEL!![0].fieldName,
                mDicData?.pSBC_EDUCATION_LEVEL as ArrayList<DictBean>
            )
        }

        val yearList = ArrayList<DictBean>()
        // The range is inclusive, giving 31 entries from 0 to 30, each using the same string as
        // code and label.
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
            mActivity.setCurrentAddressView(requireView().findViewById<TextView>(R.id.tvWorkAddress))
            AddressSelectorActivity.fragmentStart(
                this,
                "单位地址",
                770,
                true,
                4
            )
        }

        // The two relation fields share one list that must be non-empty; mCurrentClickText records
        // which field opened the dialog.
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
        // Previous text seen by the watcher, kept in the closure together with lastLength.
        var tempVin = ""
        // Re-entrancy guard: this watcher is removed before rewriting the text and re-added at the
        // end, because setText on the same field would otherwise call afterTextChanged again and
        // loop forever.
        requireView().findViewById<EditText>(R.id.etVehicleIdNum)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<EditText>(R.id.etVehicleIdNum)
                        .removeTextChangedListener(this)
                    requireView().findViewById<EditText>(R.id.etVehicleIdNum)
                        .setText(s.toString().toUpperCase())
                    // Replacing the whole text moves the cursor to the start, so it is put back at
                    // the end of the upper-cased text.
                    requireView().findViewById<EditText>(R.id.etVehicleIdNum)
                        .setSelection(s.toString().length)

                    val currentLength =
                        requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.toString().length
                    if (requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.length == 17
                    ) {
                        // A lookup runs at 17 characters only if the length changed since the last
                        // edit or the text differs from the previous one, so edits that leave the
                        // same 17-character value do not post again.
                        if (lastLength != currentLength) {
                            getVin(requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.toString())
                        } else if (tempVin != s.toString()) {
                            getVin(requireView().findViewById<EditText>(R.id.etVehicleIdNum).text.toString())
                        }
                    }
                    // Updated after every edit, including ones below 17 characters, so typing back
                    // up to 17 counts as a length change and triggers a new lookup.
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
        requireView().findViewById<ImageView>(R.id.ivScan).setOnClickListener {
            mActivity.choosePic(null, true)
        }
    }

    /**
     * Posts the 17-character VIN under the "args" key; VinObserver receives the response and holds
     * a reference to this fragment.
     */
    fun getVin(vin: String) {
        val map = HashMap<String, String>()
        map["args"] = vin
        RxHttpPost2.getInstance().post("getJiShuCarPriceEva", map)
            .subscribe(VinObserver(this))
    }

    /**
     * Shows a single grid dialog of strings; the default callback ignores the choice and its
     * index.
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
            // `this@PsbcApplyLoanFragment` is needed because inside apply `this` is the dialog;
            // using the child manager ties the dialog to this fragment rather than to the
            // activity.
            val ft = this@PsbcApplyLoanFragment.childFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            show(ft, title, callback)
        }
    }
}
