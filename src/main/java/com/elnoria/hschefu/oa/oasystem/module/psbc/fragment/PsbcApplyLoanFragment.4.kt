package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.model.other.DictBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.DictDialogFragment
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import java.util.ArrayList

class PsbcApplyLoanFragment : BaseFragment() {

    private var mFromBean: BusinessDetailBean? = null


    /**
     * Each checkbox expands its section when checked and collapses it when unchecked. The arrow
     * switches to ic_follow_up or ic_follow_down to match. This must run after the fragment's view
     * exists, because every lookup uses view!!.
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
        // Only a change of selection fires this listener, so the rows' visibility before the first
        // pick comes from the layout. tradeType changes only here.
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
                view!!.findViewById<LinearLayout>(R.id.llUsedCar).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llVehicleIdNum).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.lineVehicleIdNum).visibility = View.VISIBLE
                // Picking the used-car option undoes every hide done by the new-car branch and
                // sets tradeType to "02". mFromBean must be set before the user switches car type,
                // or the !! throws.
                mFromBean!!.tradeType = "02"
            }
        }
    }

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
            // Only a non-empty path marks the item with isUpdate 200 and stores it as img. With
            // the default empty path, both fields keep the values that Data() gave them.
            data.uploadImageBean.isUpdate = 200
            data.uploadImageBean.img = path
        }
        // The view is stored in its own data, so the upload bean can reach the item it belongs to.
        data.uploadImageBean.imageItem = imageView
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        // Each item takes exactly one image and is required, because min and max are both 1 and
        // isOptional is false.
        data.isOptional = false
        data.max = 1
        data.min = 1
        imageView.setData(data)
    }


    // 放大查看图片
    private fun magnify(imageItemData: CustomImageItem.Data) {
        // A local file path wins. The uploaded image URL, passed through checkImgUrl, is used only
        // when localImg is null or empty.
        var img = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(img)) {
            img = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }
        ImageDetailDialog(context).setImage(img).show()
    }

    private fun TextView.showCheckDialog(title: String, list: ArrayList<DictBean>) {
        // The dialog is shown with the title as its fragment tag, so two pickers with the same
        // title share that tag.
        DictDialogFragment.newInstance(title, list, activity?.localClassName)
            .show(fragmentManager, title) { item: DictBean ->
                this.text = item.codeName
                // The label shows codeName while the tag keeps code, so later reads of the chosen
                // value must use the tag. convertDict runs only after both are set.
                this.tag = item.code
                convertDict(item)
            }
    }

}
