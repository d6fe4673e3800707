/*
 * Lets the user pick a province, a city and, optionally, a county from a server-supplied tree,
 * plus an optional free-text detail line, and returns the picks to the caller as an activity
 * result. Callers launch it through the companion start or fragmentStart helpers with a request
 * code. onViewInit reads the extras, wires the click handlers and then calls loadData, which fills
 * data. Each level's row opens AddressListActivity, and the chosen AddressVo comes back in
 * onActivityResult, which stores it and resets the levels below it. Confirm validates the picks
 * and packs their ids and names into the result intent.
 */
package com.elnoria.hschefu.oa.oasystem.module.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.AddressVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ContractBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

/**
 * The request codes 0, 1 and 2 passed to AddressListActivity also serve as the level index that
 * onActivityResult switches on.
 */
class AddressSelectorActivity : BaseActivity() {
    companion object {
        /**
         * These are the keys of the result intent built on confirm: the title, the list of names
         * with the detail line, the echoed propertyName and formInfo extras, and the list of ids.
         */
        const val ADDRESS_SELECTOR__TAG = "ADDRESS_SELECTOR_TAG"
        const val ADDRESS_SELECTOR_ADDRESSES = "ADDRESS_SELECTOR_ADDRESSES"
        const val ADDRESS_SELECTOR_PROPERTYNAME = "ADDRESS_SELECTOR_PROPERTYNAME"
        const val ADDRESS_SELECTOR_FROM = "ADDRESS_SELECTOR_FROM"
        const val ADDRESS_SELECTOR_ADDRESSES_CODE = "ADDRESS_SELECTOR_ADDRESSES_CODE"

        /**
         * This overload also passes propertyName and formInfo, which are returned unchanged in the
         * result. It passes no "include" extra, so the county row stays visible.
         */
        fun start(context: Activity, title: String, propertyName: String, item: ContractBean.FormInfo, code: Int, isMustDetailAddress: Boolean = true, loanChannel: Int = -1) {
            context.startActivityForResult<AddressSelectorActivity>(code,
                    "title" to title,
                    "propertyName" to propertyName,
                    "formInfo" to item,
                    "isMustDetailAddress" to isMustDetailAddress,
                    "loanChannel" to loanChannel)
        }

        /**
         * This overload omits "include", so onViewInit falls back to true and the county row is
         * shown.
         */
        fun start(context: Activity, title: String, code: Int, isMustDetailAddress: Boolean = true, loanChannel: Int = -1) {
            context.startActivityForResult<AddressSelectorActivity>(code,
                    "title" to title,
                    "isMustDetailAddress" to isMustDetailAddress,
                    "loanChannel" to loanChannel)
        }

        /**
         * Passing includeConty as false hides the county row and drops the county check on
         * confirm.
         */
        fun start(context: Activity, title: String, code: Int, isMustDetailAddress: Boolean = true, loanChannel: Int = -1,includeConty: Boolean = true) {
            context.startActivityForResult<AddressSelectorActivity>(code,
                    "title" to title,
                    "isMustDetailAddress" to isMustDetailAddress,
                    "loanChannel" to loanChannel,
                    "include" to includeConty)
        }

        /**
         * Carries the same extras as the overload above, but is started through the fragment's own
         * startActivityForResult.
         */
        fun fragmentStart(context: BaseFragment, title: String, code: Int, isMustDetailAddress: Boolean = true, loanChannel: Int = -1,includeConty: Boolean = true) {
            context.startActivityForResult(Intent(context.activity, AddressSelectorActivity::class.java).apply {
                putExtra("title", title)
                putExtra("isMustDetailAddress", isMustDetailAddress)
                putExtra("loanChannel", loanChannel)
                putExtra("include", includeConty)
            }, code)
        }
    }

    /**
     * These hold the latest selections and are set only in onActivityResult. The children of
     * province and city supply the list for the next level down.
     */
    var province: AddressVo? = null
    var city: AddressVo? = null
    var area: AddressVo? = null

    /**
     * Holds the full tree from queryAreaTrees. It stays uninitialized when the request fails or
     * returns null, which is why the click handlers check isInitialized.
     */
    lateinit var data: List<AddressVo>
    /**
     * Decides both whether the detail row is shown and whether confirm rejects an empty detail.
     */
    private var isMustDetailAddress = true

    var mIncludeCounty: Boolean = true
    var mTitle: String = ""
    /**
     * Holds the raw loanChannel extra, which is -1 when absent. Only the values 4 and 10 change
     * the request parameters in loadData.
     */
    private var mChannel:Int = -1

    override fun getLayoutId(): Int =
        R.layout.activity_address_selector

    override fun onViewInit() {
        // Without a title extra the screen closes at once. The title is also returned under
        // ADDRESS_SELECTOR__TAG.
        if (!intent.hasExtra("title")) {
            finish()
            return
        }
        mTitle = intent.getStringExtra("title")!!
        mIncludeCounty = intent.getBooleanExtra("include",true)
        findViewById<TextView>(R.id.title_label).text = intent.getStringExtra("title")
        if (!mIncludeCounty){
            findViewById<LinearLayout>(R.id.llCounty).visibility = View.GONE
        }
        val propertyName = intent.getStringExtra("propertyName")
        // propertyName and formInfo are null for the overloads that don't pass them, and they are
        // put back into the result as they are.
        val itemFrom = intent.getSerializableExtra("formInfo")
        mChannel = intent.getIntExtra("loanChannel", -1)
        // For channels in ChannelValues.boc, the detail field is capped at 58 characters by a
        // LengthFilter and gets a matching hint.
        if(ChannelValues.boc.contains(intent.getIntExtra("loanChannel", -1))){
            findViewById<EditText>(R.id.et_address).hint = "请输入详细地址，不超过58字"
            findViewById<EditText>(R.id.et_address).filters = arrayOf(InputFilter.LengthFilter(58))
        }

        isMustDetailAddress = intent.getBooleanExtra("isMustDetailAddress", true)
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        // the address tree is only available once loadData() has succeeded
        findViewById<TextView>(R.id.tv_province).setOnClickListener {
            if (::data.isInitialized) {
                AddressListActivity.start(this@AddressSelectorActivity, 0, data)
            }
        }
        findViewById<TextView>(R.id.tv_city).setOnClickListener {
            // The city list is the chosen province's children. A province whose children are null
            // blocks city selection with a toast.
            val list=province?.children
             if (province == null||list==null) {
                 ToastUtil.showToast("请选择省份")
                 return@setOnClickListener
             }
             if (::data.isInitialized) {
                     AddressListActivity.start(this@AddressSelectorActivity, 1, list)
                 }
        }

        findViewById<TextView>(R.id.tv_area).setOnClickListener {
            // The area list is the chosen city's children, checked the same way as the city list.
            val list=city?.children
            if (city == null||list==null) {
                ToastUtil.showToast("请选择城市")
                return@setOnClickListener
            }
            if (::data.isInitialized) {
                AddressListActivity.start(this@AddressSelectorActivity, 2, list)
            }
        }



        if (isMustDetailAddress) {
            findViewById<LinearLayout>(R.id.ll_address_detail).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_address_detail).visibility = View.GONE
        }

        findViewById<Button>(R.id.tv_confirm).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_province).text.isNullOrEmpty()) {
                toast("请选择省份")
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.tv_city).text.isNullOrEmpty()) {
                toast("请选择城市")
                return@setOnClickListener
            }
            // A county is required only when the county row is shown and the selected city has
            // children. For example, a city with an empty children list passes with empty area
            // text, and its id slot becomes "".
            if (mIncludeCounty&&findViewById<TextView>(R.id.tv_area).text.isNullOrEmpty()&& !city?.children.isNullOrEmpty()) {
                toast("请选择区县")
                return@setOnClickListener
            }
            val address = findViewById<EditText>(R.id.et_address).text.toString()
            if (address.trim().isEmpty() && isMustDetailAddress) {
                toast("请填写详细地址")
                return@setOnClickListener
            }
            setResult(Activity.RESULT_OK, Intent().apply {
                // The ids come from the view tags set in onActivityResult. The area tag may be
                // null, so it falls back to "", which keeps this list at three entries.
                putExtra(ADDRESS_SELECTOR_ADDRESSES_CODE, arrayListOf<String>(
                        findViewById<TextView>(R.id.tv_province).tag as String,
                        findViewById<TextView>(R.id.tv_city).tag as String,
                        findViewById<TextView>(R.id.tv_area).tag as? String ?: ""))
                // The names list has four entries: province, city and area text, followed by the
                // trimmed detail.
                putExtra(ADDRESS_SELECTOR_ADDRESSES, arrayListOf<CharSequence?>(
                        findViewById<TextView>(R.id.tv_province).text,
                        findViewById<TextView>(R.id.tv_city).text,
                        findViewById<TextView>(R.id.tv_area).text,
                        findViewById<EditText>(R.id.et_address).text.toString().trim()))
                putExtra(ADDRESS_SELECTOR_PROPERTYNAME, propertyName)
                putExtra(ADDRESS_SELECTOR_FROM, itemFrom)
                putExtra(ADDRESS_SELECTOR__TAG, mTitle)
            })
            finish()
        }

        // loadData runs after every handler is attached, so taps made before the response arrives
        // are ignored by the isInitialized checks.
        loadData()
    }

    private fun loadData() {
        val params = hashMapOf<String, Any>()
        // Tracing the mapping: a loanChannel of 4 is sent as 7, 10 is sent as 10, and any other
        // value sends empty parameters.
        if (mChannel==4){
            params["loanChannel"]=7
        }else if (mChannel==10){
            params["loanChannel"]=mChannel
        }
        RxHttpPost2.getInstance().post("queryAreaTrees", params)
                .doOnSubscribe({
                    LoadingDialog.showLoadingDialog(this, "", false)
                })
                .subscribe(object : TempObserver<List<AddressVo>?>() {
                    override fun onSuccess(response: List<AddressVo>?) {
                        LoadingDialog.hideLoadingDialog()
                        // A null response leaves data uninitialized, so tapping the province row
                        // then does nothing.
                        if (response != null) {
                            data = response
                        }
                    }

                    override fun onFailure(e: HttpException?) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e?.message)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selection is read before resultCode is checked. A cancelled pick, or one without a
        // SELECT_DATA AddressVo, changes nothing.
        val select = (data?.getSerializableExtra("SELECT_DATA") as? AddressVo)
        if (resultCode == Activity.RESULT_OK && select != null)
            when (requestCode) {
                // Picking a province blanks the city and area text, so confirm asks for both
                // again.
                0 -> {
                    province = select
                    findViewById<TextView>(R.id.tv_province).text = province?.name
                    findViewById<TextView>(R.id.tv_province).tag = province?.id
                    findViewById<TextView>(R.id.tv_city).text = ""
                    findViewById<TextView>(R.id.tv_area).text = ""
                    findViewById<TextView>(R.id.tv_area).tag = null
                }
                1 -> {
                    // Picking a city clears the area text and tag, so a county from a different
                    // city is never returned.
                    city = select
                    findViewById<TextView>(R.id.tv_city).text = city?.name
                    findViewById<TextView>(R.id.tv_city).tag = city?.id
                    findViewById<TextView>(R.id.tv_area).text = ""
                    findViewById<TextView>(R.id.tv_area).tag = null
                }
                2 -> {
                    area = select
                    findViewById<TextView>(R.id.tv_area).text = area?.name
                    findViewById<TextView>(R.id.tv_area).tag = area?.id
                }
            }
    }

    /**
     * There is nothing to refresh.
     */
    override fun onViewRefresh() {

    }

    override fun onBackPressed() {
        // The soft keyboard is hidden before leaving. Any exception is caught and printed so that
        // back navigation still goes ahead.
        try {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }
}
