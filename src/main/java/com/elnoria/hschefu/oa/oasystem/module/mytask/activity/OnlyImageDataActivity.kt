package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.AccountForm
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.NewRemoteAuditBean
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.TimeSelector
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

class OnlyImageDataActivity : BaseActivity() {

    private val IMAGE_COUNT_LIMIT = 10
    private var currentAddressView: TextView? = null
    private var dialog: ActionSheetDialog? = null
    private var lastUploadTime: Long = 0
    private var lastSaveTime: Long = 0
    private lateinit var mTimeSelector: TimeSelector
    var accountInfo: AccountForm? = null
    private var newRemoteAuditBean: NewRemoteAuditBean? = null
    private var mContact2Id: Int? = null
    private var currentImageItemData: CustomImageItem.Data? = null
    var p: Int = 0
    private var currentAuditStep: Int = 0

    private var isNeedRequestCode: Boolean = false
    private var isNewCar: Boolean = false
    private var imageFlag: Boolean = false
    private var carFlag: Boolean = false
    private val imagesList = ArrayList<ImageSection>()
    private var adapter: NewImagesAdapter =
        NewImagesAdapter(R.layout.item_upload_image_layout, R.layout.item_image_section_header, imagesList)
    private var taskId = ""
    private var alterable = true
    private var reqId = ""
    private var step = "PHONE_AUDIT"
    private var recommendCarTyope = ""
    private var loanChannel=1

    private lateinit var businessDetailVo: BusinessDetailVo
    private var carvo: CreateCarVo? = null


    private var provinceId: String? = null
    private var cityId: String? = null
    var selectCarBean: SelectCarBean? = null
    private var carDetailId: String? = null
    private var carId: String? = null


    private var car300Id: String? = null
    private var lastClickColor: Long = System.currentTimeMillis()
    var lastClickTime: Long = System.currentTimeMillis()

    // Forces the VIN field to upper case and looks the car up once 17 characters are entered
    val watcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Detach first: the setText below would otherwise fire this watcher again and recurse
            // without end.
            findViewById<EditText>(R.id.et_vin).removeTextChangedListener(this)
            findViewById<EditText>(R.id.et_vin).setText(s.toString().toUpperCase())
            // setText leaves the cursor at the start, so this moves it back to the end of the
            // upper-cased text.
            findViewById<EditText>(R.id.et_vin).setSelection(s.toString().length)
            // Lookup only runs while the car type can still be chosen. Any edit that leaves
            // exactly 17 characters, such as retyping the last one, triggers another lookup.
            if (findViewById<EditText>(R.id.et_vin).text.length == 17 && findViewById<TextView>(R.id.tv_car_type).isEnabled) {
                getVin(findViewById<EditText>(R.id.et_vin).text.toString())
            }
            // Reattach so later edits are upper-cased and checked again.
            findViewById<EditText>(R.id.et_vin).addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }

    /**
     * Companion fields are shared by every instance of this activity and outlive it, so
     * colorDialog and saved carry over from one opening of the screen to the next.
     */
    companion object {
        var colorDialog: DialogFragment? = null
        private var saved = false
    }
}
