/*
 * Shows a contract's form items as a list in a dialog pinned to the bottom of the screen: type 1
 * rows take text, type 2 rows offer a single choice, and type 3 rows open an address selector. The
 * list adapter is built on contractBean.formInfos itself, so every edit is written straight into
 * the bean. On confirm, the handler copies address results from addressInputList into the matching
 * rows, then checks the rows in order, posts the bean, runs completeBack and dismisses. instance()
 * stores the bean in the arguments, and onViewCreated reads it back from there.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.app.Activity
import android.app.DialogFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.elnoria.hschefu.oa.BaseApplication
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Content
import com.elnoria.hschefu.oa.framework.utils.ScreenUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractAddressBean
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.module.common.activity.AddressSelectorActivity
import kotlinx.android.synthetic.main.dialog_content_supplement.*
import kotlinx.android.synthetic.main.item_content_supplement.view.*
import org.jetbrains.anko.onClick

class ContentSupplementDialog : DialogFragment() {
    private var contractBean: ContractBean? = null
    /**
     * Set by show() and invoked only after a confirm that passes every check, just before
     * dismiss().
     */
    var completeBack: (() -> Unit)? = null
    /**
     * The address TextView of the type-3 row that was clicked last; it stays null until such a row
     * is clicked, and the check on confirm then fails with "请选择地区".
     */
    var tvAddress: TextView? = null
    var addressInputList = ArrayList<ContractAddressBean>()
    /**
     * Reassigned every time a type-3 row is bound and again when one is clicked, so it holds
     * whichever happened last.
     */
    var addressItem: ContractBean.FormInfo? = null//地址item
    var addressList: ArrayList<String>? = null

    /**
     * Anchors the window to the bottom with full width and content height; a null background
     * drawable removes the default dialog frame.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.let { window ->
                val wlp = window.attributes
                wlp.gravity = Gravity.BOTTOM
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.setBackgroundDrawable(null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_content_supplement, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the bundle built by instance(); without a "data" ContractBean this cast throws.
        contractBean = arguments.getSerializable("data") as ContractBean

        val adapter = object : BaseQuickAdapter<ContractBean.FormInfo, BaseViewHolder>(R.layout.item_content_supplement, contractBean?.formInfos) {
            override fun convert(helper: BaseViewHolder, item: ContractBean.FormInfo) {
                with(helper.itemView) {
                    ll_type_input.visibility = if (item.type == 1) View.VISIBLE else View.GONE
                    ll_type_checbox.visibility = if (item.type == 2) View.VISIBLE else View.GONE
                    ll_address.visibility = if (item.type == 3) View.VISIBLE else View.GONE

                    if (item.type == 1) {
                        //若有输入框绑定了地址项,则隐藏输入区域
                        contractBean!!.formInfos?.forEach {
                            if (it.type == 3) {
                                // The current row is hidden if its own bind names an address item.
                                if (it.propertyName != null && it.propertyName == item.bind) {
                                    ll_type_input.visibility = View.GONE
                                    Log.e("ppp", "========")
                                }
                            }
                        }
                        tv_title.text = item.title
                        tv_subtitle.text = if (item.subTitle.isNullOrEmpty()) "" else String.format("（${item.subTitle}）")
                        (et_standard.tag as? TextWatcher)?.let { et_standard.removeTextChangedListener(it) }
                        et_standard.setText(item.content)
                        val watcher = object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                item.content = s.toString()
                            }
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }
                        }
                        et_standard.addTextChangedListener(watcher)
                        et_standard.tag = watcher
                    } else if (item.type == 2) {
                        tv_pay_title.text = item.title
                        // The radio buttons are rebuilt on every bind, so old buttons from a
                        // recycled row are cleared first.
                        rg_has_driver.removeAllViews()

                        // 动态从数据中解析tab的内容
                        for (choiceItem in item.choiceInfoItems) {
                            val radioButton = RadioButton(activity).apply {
                                setBackgroundResource(R.drawable.sel_check_bg_second)
                                buttonDrawable = null
                                text = choiceItem.name
                                setPadding(ScreenUtil.dp2px(12), ScreenUtil.dp2px(4), ScreenUtil.dp2px(12), ScreenUtil.dp2px(4))
                                gravity = Gravity.CENTER
                                setTextColor(R.drawable.sel_check_bg_second)
                            }
                            val params = RadioGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).apply { setMargins(ScreenUtil.dp2px(20), 0, 0, 0) }
                            // Taking the id from childCount before addView numbers the buttons 0,
                            // 1, 2…, matching their positions in choiceInfoItems, which the click
                            // handler below relies on.
                            radioButton.id = rg_has_driver.childCount
                            radioButton.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    // Marks only the item at the button's index as checked and
                                    // clears all the others; with three choices, tapping id 1
                                    // gives false, true, false.
                                    item.choiceInfoItems.forEachIndexed { index, item_ ->
                                        item_.checked = if (radioButton.id == index) true else false
                                    }
                                }
                            })
                            rg_has_driver.addView(radioButton, params)
                        }
                    } else if (item.type == 3) {
                        addressItem = item
                        tv_address_title.text = item.title
                        // Opens the selector with the address request code; this dialog keeps this
                        // row and its TextView so the chosen address can be matched to them later.
                        tv_address.onClick {
                            addressItem = item
                            tvAddress = findViewById(R.id.tv_address)
                            AddressSelectorActivity.start(activity,
                                    "地址选择",
                                    item.propertyName,
                                    item,
                                    Content.Params.ADDRESS_SELECTOR_REQUEST_CODE,
                                    true, 1)
                        }
                    }
                }
            }
        }
        rv_content_supplement.adapter = adapter

        /**
         * 确定:整理地址数据,校验后提交
         */
        tv_confirm.onClick {
            val data = adapter.data
            try {
                val gson = Gson()
                // addressInputList starts empty and is never null, so only addressList decides
                // whether the merge runs.
                if (addressList != null && addressInputList != null) {
                    for (bean in addressInputList) {
                        val list = bean.addressList
                        val info = bean.from
                        for (formInfo in data) {
                            when {
                                //绑定该地址的type为1的输入框,取地址列表的第4项
                                formInfo.type == 1 && formInfo.bind == info?.propertyName -> {
                                    // The fourth entry is used only when it exists; for
                                    // ["A","B","C","D"] the row gets "D".
                                    if (list!!.size > 3) {
                                        formInfo.content = list[3]
                                    }
                                }
                                //对应的type为3的地址选择框,取可选级数内的地址名称
                                formInfo.type == 3 && formInfo.propertyName == info?.propertyName -> {
                                    // Keeps non-empty entries whose first index is below 4 -
                                    // addressType; with addressType 1 and ["A","B","C","D"],
                                    // indices 0..2 survive and the result is "A,B,C".
                                    formInfo.content = list?.filter { it.length > 0 }?.filter {
                                        list.indexOf(it) < 4 - info!!.addressType
                                    }?.joinToString(",")
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ToastUtil.showToast("地址选择报错")
                e.printStackTrace()
            }

            /**
             * 再次判断输入数据
             */
            for (index in data.indices) {
                val item = adapter.data[index]
                if (item?.type == 1) {
                    if(index==0){
                        if (adapter.data[index].content.isNullOrEmpty()) {
                            ToastUtil.showToast("请输入${adapter.data[index].title}")
                            return@onClick
                        }
                    }else {
                        // A text row right after a choice row is required only when the checked
                        // choice's propertyName equals this row's bind. Row index-1 has already
                        // passed the type-2 check, so at least one choice is checked and last[0]
                        // exists.
                        if(data[index-1].type==2){
                            val last=data[index-1].choiceInfoItems.filter {
                                it.checked
                            }

                            if(last[0].propertyName==adapter.data[index].bind){
                                if (adapter.data[index].content.isNullOrEmpty()) {
                                    ToastUtil.showToast("请输入${adapter.data[index].title}")
                                    return@onClick
                                }
                            }
                        }else{
                            if (adapter.data[index].content.isNullOrEmpty()) {
                                ToastUtil.showToast("请输入${adapter.data[index].title}")
                                return@onClick
                            }
                        }

                    }
                } else if (item?.type == 2) {
                    if (item.choiceInfoItems?.none { choiceInfoItem -> choiceInfoItem.checked } == true) {
                        ToastUtil.showToast("请选择${adapter.data[index].title}")
                        return@onClick
                    }
                } else {
                    // Covers type 3 and every other type, and reads the shared tvAddress, so only
                    // the address row clicked last is checked.
                    if (tvAddress?.text.isNullOrBlank()) {
                        ToastUtil.showToast("请选择地区")
                        return@onClick
                    }

                }
            }

            // Hands over the same ContractBean the rows edited, now with the merged addresses.
            BaseApplication.instance.post(contractBean!!)
            completeBack?.invoke()
            dismiss()
        }
    }


    /**
     * The callback is assigned right after the fragment is added, before any confirm click can
     * happen.
     */
    fun show(act: Activity, completeBack: () -> Unit) {
        super.show(act.fragmentManager, "dialog")
        this.completeBack = completeBack
    }

    companion object {
        /**
         * The only place the "data" argument that onViewCreated expects is set.
         */
        fun instance(contract: ContractBean): ContentSupplementDialog {
            val dialog = ContentSupplementDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", contract)
            dialog.arguments = bundle
            return dialog
        }
    }
}
