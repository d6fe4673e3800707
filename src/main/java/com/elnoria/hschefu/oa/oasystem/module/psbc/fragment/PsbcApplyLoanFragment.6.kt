package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.SystemUtil
import com.elnoria.hschefu.oa.oasystem.model.event.FilterCarEvent
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PsbcApplyLoanFragment : BaseFragment() {

    lateinit var mActivity: PsbcDetailActivity

    var mFromBean: BusinessDetailBean? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                // 选择车型
                100 -> {
                    data?.run {
                        val brand = getStringExtra("brand")
                        val clazz = getStringExtra("clazz")
                        val model = getStringExtra("model")

                        // A missing extra leaves the bean field unchanged, and every branch here
                        // needs mFromBean to be set first.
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

                    // When no code input is pending, the names are shown joined with no separator
                    // and the tag selects which bean fields get the codes. Otherwise the names are
                    // joined with "-" and the codes are written into the input.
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

                        // Clearing the pending code input sends the next address result down the
                        // bean-update path again.
                        mActivity.currentPlaceCodeView = null
                    }
                }

                // 拍照
                666 -> {
                    mActivity.onTakePhotoResult(PhotoUtil.galleryAddPic())
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On MIUI a canceled result of any request code is still handled as a photo result.
            if (SystemUtil.isMIUI()) {
                mActivity.onTakePhotoResult(PhotoUtil.galleryAddPic())
            }
        }
    }

    /**
     * 将地址选择结果保存到对应的bean对象
     */
    private fun convertAddress(tag: String, code: ArrayList<String>, name: ArrayList<String>) {
        // Each tag reads fixed indexes, so code and name need at least three entries for the
        // province-city-area tags and four names for the company address. Unknown tags change
        // nothing.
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
                // Only the city level is kept, and the label is overwritten with just the city
                // name instead of the joined path.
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
                // Stored as "province/city/area". The codes below must be plain integers, or
                // toInt() throws.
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

        // The event string is split on "-": the first part is the brand, the second the class, and
        // everything from the third part on is joined back with "-" as the model, so "A-B-C-D"
        // gives brand A, class B, model "C-D".
        val carModel = event.carModel
        val listCar = carModel.split("-")

        // With fewer than three parts the bean keeps its old car fields, but the label below still
        // shows the raw string.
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
}
