/*
 * Runs a car listing form: it loads the shared PullCar and its image list from PullManager, binds
 * them to switches, price fields, label checkboxes, a required-field list and a photo grid, and
 * writes each edit straight into that bean. Row pickers, the camera and the photo picker are
 * started with request codes, and their results return through onActivityResult. There, captured
 * or picked files are set on CarImgBean entries and queued for upload through OSSUtil. Upload
 * errors come back as EventBus CarImgBean events. Saving, checking and draft handling go to the
 * PullCarContract presenter, which calls back through success, toSaveStaff, showImgNotUploadAll
 * and isC.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.cToast
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.base.judgeNumber
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.PullCar
import com.elnoria.hschefu.staff.bean.even.OnCityEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.core.car.CarListActivity
import com.elnoria.hschefu.staff.core.carname.CarNameEditActivity
import com.elnoria.hschefu.staff.core.city.CityChangeActivity
import com.elnoria.hschefu.staff.core.detetor.DetetorCarActivity
import com.elnoria.hschefu.staff.core.draft.DraftActivity
import com.elnoria.hschefu.staff.core.sendcar.adapter.ImgGridListAdapter
import com.elnoria.hschefu.staff.core.sendcar.adapter.PullCarMustListAdapter
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.interfaces.SimpleItemTouchHelperCallback
import com.elnoria.hschefu.staff.utils.DateUtil
import com.elnoria.hschefu.staff.utils.ImageUtil
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.TimeUtils
import com.elnoria.hschefu.staff.utils.dtpermission.PermissionUtils
import com.elnoria.hschefu.staff.widget.MyRecycler
import com.elnoria.hschefu.staff.widget.SwitchButton
import com.elnoria.hschefu.staff.widget.TounchLayout
import com.elnoria.hschefu.staff.widget.UserLayout
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.ActionSheetDialog
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog
import com.elnoria.hschefu.staff.widget.timeselector.TimeSelector

import java.io.File
import java.io.IOException
import java.util.ArrayList

import me.iwf.photopicker.PhotoPicker

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 车辆上架
 */
@Deprecated(message = "一期的过时页面")
class SendCarActivity: BaseActivity(), PullCarContract.putView {

    /**
     * The PullCar returned by PullManager; every listener and picker callback here writes into
     * this object, so the presenter and applyPull see whatever the views last set.
     */
    var bean: PullCar? = null

    private var mustAdapter: PullCarMustListAdapter? = null
    /**
     * Photo grid adapter, built once by initList over PullManager's ListBean list; later initList
     * calls only refresh it.
     */
    var imaAdapter: ImgGridListAdapter? = null

    private var timeSelector: TimeSelector? = null

    /**
     * Folder name passed to every OSSUtil.addQueue call; onCreate finishes the activity when
     * PullManager has none.
     */
    private var imgPackageName: String? = null

    /**
     * Read once when the activity is constructed; toSaveStaff copies it back into bean.labels just
     * before applyPull.
     */
    private val labelsSet: List<String>? = PullManager.manager()?.PullBean()?.labels
    /**
     * Switched by the presenter through isC; while false, toSaveCar and toCheckCar refuse with a
     * toast instead of reaching the presenter.
     */
    private var isCheckAble = true

    override fun getLayoutResource(): Int {
        return R.layout.act_pullcar
    }


    /**
     * Sets the presenter and registers with AppManager before reading the bean, so presenter
     * callbacks and the unregister in onDestroy stay paired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.title_label).text = "上传车辆信息"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.btnRight).visibility = View.INVISIBLE
        setPresenter(PutCarPresenter(this))
        AppManager.getInstance().register(this)

        bean = PullManager.manager()?.PullBean()
        if(bean == null){
            TToast(this@SendCarActivity,"初始化错误")
            finish()
        }

        imgPackageName = PullManager.manager()?.imgPackageName
        if(imgPackageName == null){
            TToast(this@SendCarActivity,"图片数据初始化错误")
            finish()
        }

        // The S audit result is checked first, so when both audits failed only the S note is
        // shown.
        if(bean?.car_audit_S_result == "F"){
            findViewById<LinearLayout>(R.id.check_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.check_title).text = "车辆下架审核失败"
            findViewById<TextView>(R.id.check_content).text = bean?.car_audit_S_note
        }else if(bean?.car_audit_C_result == "F"){
            findViewById<LinearLayout>(R.id.check_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.check_title).text = "车辆信息审核失败"
            findViewById<TextView>(R.id.check_content).text = bean?.car_audit_C_note
        }else{
            findViewById<LinearLayout>(R.id.check_error).visibility = View.GONE
        }

        // Outside edit mode the whole form is made untouchable through changeTouch(false); tapping
        // the right button sets PullManager's isEdit to true, which onBackPressed also reads, and
        // restores touch.
        if(!PullManager.manager()!!.isEdit){
            findViewById<TextView>(R.id.btnRight).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnRight).text = "修改"
            findViewById<TounchLayout>(R.id.main_layout).changeTouch(false)
            findViewById<TextView>(R.id.btnRight).setOnClickListener {
                PullManager.manager()!!.isEdit = true
                findViewById<TounchLayout>(R.id.main_layout).changeTouch(true)
                findViewById<TextView>(R.id.btnRight).visibility = View.GONE
            }
        }

        // Runs after the edit-mode block, so for any non-null status other than "X" the edit
        // button and pull_ctrl stay hidden whatever isEdit is; a null or "X" status keeps them.
        if(bean?.car_stat !="X" && bean?.car_stat !=null ){
            findViewById<TextView>(R.id.btnRight).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pull_ctrl).visibility = View.GONE
        }

        // The result handler chooses one of four bean date fields from timeType, which show sets,
        // and then redraws the must-list row saved in position; a label that matches none of the
        // four changes nothing but still redraws the row.
        timeSelector = TimeSelector(this, object : TimeSelector.ResultHandler {
            override fun handle(theTime: String) {
                when (timeType) {
                    "交强险到期日" -> bean?.liabilityExpire = theTime
                    "商业险到期日" -> bean?.insuranceExpire = theTime
                    "上牌时间" -> bean?.regDate = theTime
                    "年检到期日" -> bean?.certExpire = theTime
                }
                mustAdapter?.notifyItemChanged(position)
            }
        }, "2000-01-01 00:00", DateUtil.getAmountTime(6))


        initView()

    }

    /**
     * Binds the assessment and test switches, both price fields and the two label checkboxes to
     * the bean, after initList has built the lists.
     */
    fun initView() {
        initList()

        // Once an assessment has been requested, the switch is locked on and the appraiser card is
        // shown. Otherwise the switch only toggles bean.assess between "Y" and "N", and it can be
        // changed only when isEdit was true at bind time.
        if (bean?.assess == "Y") {
            findViewById<SwitchButton>(R.id.is_ass).isChecked = true
            findViewById<SwitchButton>(R.id.is_ass).isEnabled = false
            findViewById<UserLayout>(R.id.user_type_a).visibility = View.VISIBLE
            if (bean?.appraisePrice != null) {
                // appraisePrice is truncated to Int before formatting, and the result is shown
                // with the ten-thousand unit suffix.
                val price: Int = bean?.appraisePrice?.toInt() ?: 0
                val assess = StringUtils.formatPrice(price)
                findViewById<UserLayout>(R.id.user_type_a).state(assess + "万元")
            } else{
                findViewById<UserLayout>(R.id.user_type_a).state("等待评估")
            }
            findViewById<UserLayout>(R.id.user_type_a).ima(bean?.car_appraiser_img)
            findViewById<UserLayout>(R.id.user_type_a).userText(bean?.car_appraiser_name)
            findViewById<UserLayout>(R.id.user_type_a).phoneText(bean?.car_appraiser_mobile)
        } else {
            findViewById<UserLayout>(R.id.user_type_a).visibility = View.GONE
            findViewById<SwitchButton>(R.id.is_ass).isEnabled = PullManager.manager()!!.isEdit
            findViewById<SwitchButton>(R.id.is_ass).setOnCheckedChangeListener { _, isChecked ->
                bean?.assess = if (isChecked) "Y" else "N"
            }
        }

        // Same pattern as the assessment block; the detector card links to DetetorCarActivity only
        // once car_level is set.
        if (bean?.test == "Y") {
            findViewById<SwitchButton>(R.id.is_check).isChecked = true
            findViewById<SwitchButton>(R.id.is_check).isEnabled = false
            findViewById<UserLayout>(R.id.user_type_d).visibility = View.VISIBLE
            if(bean?.car_level == null) {
                findViewById<UserLayout>(R.id.user_type_d).state("等待检测")
            } else {
                findViewById<UserLayout>(R.id.user_type_d).state("查看报告")
                findViewById<UserLayout>(R.id.user_type_d).setOnClickListener {
                    startActivity(Intent(this,DetetorCarActivity::class.java))
                }
            }

            findViewById<UserLayout>(R.id.user_type_d).ima(bean?.car_detector_img)
            findViewById<UserLayout>(R.id.user_type_d).userText(bean?.car_detector_name)
            findViewById<UserLayout>(R.id.user_type_d).phoneText(bean?.car_detector_mobile)
        } else {
            findViewById<SwitchButton>(R.id.is_check).isChecked = false
            findViewById<UserLayout>(R.id.user_type_d).visibility = View.GONE
            findViewById<SwitchButton>(R.id.is_check).isEnabled = PullManager.manager()!!.isEdit
            findViewById<SwitchButton>(R.id.is_check).setOnCheckedChangeListener { _, isChecked ->
                bean?.test = if (isChecked) "Y" else "N"
            }
        }

        // A missing vendorPrice becomes 0; a formatted "0.00" leaves the field empty rather than
        // showing zero.
        val price: Int = bean?.vendorPrice?.toInt() ?: 0
        val string = StringUtils.formatPrice(price)
        findViewById<EditText>(R.id.owner_price).setText(if ("0.00" == string) null else string)
        findViewById<EditText>(R.id.owner_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When judgeNumber(5, 2) returns something other than the typed text, setText
                // replaces it, and that fires this watcher again; the cycle ends once judgeNumber
                // returns the text unchanged.
                val editable = if (s == null) null else s.judgeNumber(5, 2)
                if (editable != s.toString()) {
                    findViewById<EditText>(R.id.owner_price).setText(editable)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    val b = bean ?: return
                    // The field holds ten-thousands, so "12.5" becomes 12.5 × 10000 = 125000,
                    // stored as "125000". Empty or non-numeric text throws NumberFormatException,
                    // and the catch clears vendorPrice.
                    b.vendorPrice =  (s.toString().toDouble() * 10000).toInt().toString() + ""
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    if(bean!=null)
                            bean!!.vendorPrice = null
                }

            }
        })

        // Same handling as the owner price, applied to bean.price.
        val askingPrice: Int = bean?.price?.toInt() ?: 0
        val car_price = StringUtils.formatPrice(askingPrice)
        findViewById<EditText>(R.id.car_price).setText(if ("0.00" == car_price) null else car_price)
        findViewById<EditText>(R.id.car_price).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val editable = if (s == null) null else s.judgeNumber(5, 2)
                if (editable != s.toString()) {
                    findViewById<EditText>(R.id.car_price).setText(editable)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    val b = bean ?: return
                    // Example: "3" is stored as "30000"; clearing the field sets price to null
                    // through the catch.
                    b.price = (s.toString().toDouble() * 10000).toInt().toString() + ""
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    if(bean!=null)
                     bean!!.price = null
                }

            }
        })

        // The two label checkboxes exclude each other. Checking one unchecks the other, and the
        // other's own listener then writes false into its bean field.
        findViewById<CheckBox>(R.id.label_c).isChecked = bean?.laber_C ?: false
        findViewById<CheckBox>(R.id.label_c).setOnCheckedChangeListener { _, b ->
            if (bean != null) {
                bean!!.laber_C = b
            }
            if (b) findViewById<CheckBox>(R.id.label_j).isChecked = false
        }

        findViewById<CheckBox>(R.id.label_j).isChecked = bean?.laber_j ?: false
        findViewById<CheckBox>(R.id.label_j).setOnCheckedChangeListener { _, b ->
            if (bean != null) {
                bean!!.laber_j = b
            }
            if (b) findViewById<CheckBox>(R.id.label_c).isChecked = false
        }

    }

    /**
     * Wires the required-field list to its pickers and builds the photo grid with its tap,
     * long-press, add, retry and drag handlers.
     */
    private fun initList() {

        findViewById<MyRecycler>(R.id.must_edit_list).setLayoutManager(LinearLayoutManager(this@SendCarActivity))
        mustAdapter = PullCarMustListAdapter()
        findViewById<MyRecycler>(R.id.must_edit_list).setAdapter(mustAdapter)

        // The row index is stored first so that the TimeSelector callback and the picker results
        // refresh the right row. The two empty branches make those rows do nothing.
        mustAdapter?.setOnItemClickListener { string, position ->
            this@SendCarActivity.position = position
            when (string) {
                "车型" -> {
                    startActivityForResult(Intent(this@SendCarActivity, CarNameEditActivity::class.java), 1)
                }
                "变速箱" -> {
                }
                "排放标准" -> {
                }
                "车辆所在地" -> {
                    // The city is stored as a numeric string and converted to Int for the DBDict
                    // name lookup; with no city, the event carries a null name. The event is
                    // posted before CityChangeActivity starts.
                    val cityName : String? = if(bean?.city == null) null else DBDict.getInstance(AppManager.getInstance()).getCityName(bean?.city!!.toInt())
                    AppManager.getInstance().post(OnCityEven(cityName, bean?.city, null))
                    startActivityForResult(Intent(this@SendCarActivity, CityChangeActivity::class.java), 2)
                }
                "上牌时间" ->{
                    show(string,bean?.regDate)
                }
                "年检到期日" -> {
                    show(string,bean?.certExpire)
                }
                "商业险到期日" -> {
                    show(string,bean?.insuranceExpire)
                }
                "交强险到期日" -> {
                    show(string,bean?.liabilityExpire)
                }
                "颜色" -> {
                    startActivityForResult(Intent(this@SendCarActivity, ColorActivity::class.java), 6)
                }
            }
        }

        // Only the first call builds the grid and attaches its handlers; a second call would
        // otherwise stack another ItemTouchHelper and set of listeners.
        if (imaAdapter == null) {
            findViewById<MyRecycler>(R.id.img_list).setLayoutManager(GridLayoutManager(this@SendCarActivity, 2))
            imaAdapter = ImgGridListAdapter(PullManager.manager()?.ListBean(), requstManager)
            findViewById<MyRecycler>(R.id.img_list).setAdapter(imaAdapter)

            // ItemTouchHelper drives drag and swipe gestures on the grid through a callback that
            // wraps the adapter.
            val callback = SimpleItemTouchHelperCallback(imaAdapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(findViewById<MyRecycler>(R.id.img_list))

            // A tap puts the screen in replace mode for that entry: imgBean and imgPosition are
            // read later by toPickPhoto and onActivityResult.
            imaAdapter?.setOnItemClickListener { bean, position ->
                isAdd = false
                imgBean = bean
                imgPosition = position
                showActionSheetDialog()
            }

            imaAdapter?.setOnItemLongClickListener { mBean, ima_currentPosition ->
                val mDialog = ActionSheetDialog(this@SendCarActivity, arrayOf("添加到", "删除"), null)
                mDialog.isTitleShow(false)
                        .layoutAnimation(null)
                        .show()
                mDialog.setOnOperItemClickL(object : OnOperItemClickL {
                    override fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        val imgList = PullManager.manager()?.ListBean()
                        when (position) {
                            0 -> {
                                // "Add to" needs more than one image. It lists the entries whose
                                // img is empty and copies the pressed photo's localPath into the
                                // chosen one. That entry is reset to isUpdate 0 and queued for
                                // upload; the pressed entry itself is left unchanged.
                                if (imgList != null && imgList.size > 1) {
                                    val list = java.util.ArrayList<CarImgBean>()
                                    for (bean in imgList) {
                                        if (bean.img.isNullOrEmpty())
                                            list.add(bean)
                                    }
                                    val mDialogz = ActionSheetDialog(this@SendCarActivity, list.map { it.name ?: "" }.toTypedArray(), null)
                                    mDialogz.layoutAnimation(null)
                                            .show()
                                    mDialogz.setOnOperItemClickL(object : OnOperItemClickL {
                                        override fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                                            val name_bean = list[position]
                                            name_bean.localPath = mBean.localPath
                                            name_bean.isUpdate = 0
                                            OSSUtil.instance()?.addQueue(name_bean, imgPackageName!!)
                                            imaAdapter?.notifyItemChanged(name_bean)
                                            mDialogz.dismiss()
                                        }
                                    })
                                }
                            }
                            1 -> {
                                // Deletion checks that the index is in range and then redraws the
                                // whole grid, because every later position shifts down by one.
                                if (imgList != null && ima_currentPosition in imgList.indices) {
                                    imgList.removeAt(ima_currentPosition)
                                    imaAdapter?.notifyDataSetChanged()
                                }
                            }
                        }
                        mDialog.dismiss()
                    }
                })
            }


            imaAdapter?.setAddMoreListener {
                // The list is capped at 36 images; at the cap the user gets a toast and nothing
                // opens.
                if (PullManager.manager() != null && PullManager.manager()!!.ListBean() != null && PullManager.manager()!!.ListBean().size == 36) {
                    TToast(this@SendCarActivity, "图片最多上传36张")
                    return@setAddMoreListener
                }
                // A fresh placeholder entry. imgPosition -1 and isAdd true put the screen in
                // append mode, which sets the picker limit and makes onActivityResult add entries
                // instead of overwriting them. A missing pull_ID throws here.
                imgBean = CarImgBean(PullManager.manager()?.pull_ID ?: throw NullPointerException(), "其他", "其他")
                imgPosition = -1
                isAdd = true
                showActionSheetDialog()
            }

            // Retry: the row is redrawn with isUpdate reset to 0, and then the same bean is queued
            // for upload again.
            imaAdapter?.addTryAgainListener { bean, position ->
                bean.isUpdate = 0
                imaAdapter?.notifyItemChanged(position)
                OSSUtil.instance()?.addQueue(bean, imgPackageName!!)
            }

            // Choosing another picture for a failed entry uses the same replace-mode setup as a
            // tap.
            imaAdapter?.addTryOtherListener { bean, position ->
                isAdd = false
                imgBean = bean
                imgPosition = position
                showActionSheetDialog()
            }

        } else {
            imaAdapter?.notifyDataSetChanged()
        }


    }

    /**
     * Index of the last must-list row clicked; the TimeSelector callback redraws this row.
     */
    var position: Int = 0
    private var timeType: String? = null
    /**
     * Stores the row label in timeType for the result handler, picks the selector mode and opens
     * it at the stored date.
     */
    private fun show(string: String, time: String?) {
        timeType = string
        // Only the annual inspection row picks year and month; every other date row also picks the
        // day.
        if ("年检到期日" == string) {
            timeSelector?.setMode(TimeSelector.MODE.YM)
        } else {
            timeSelector?.setMode(TimeSelector.MODE.YMD)
        }
        timeSelector?.setIsLoop(false)

        var ti = time
        // With no stored date, the selector opens at the current time, converted through
        // stampToDate.
        if (ti == null) {
            ti = TimeUtils.stampToDate(System.currentTimeMillis().toString() + "")
        }
        timeSelector?.show(ti)
    }

    /**
     * Hides the keyboard, then asks the presenter to save unless isC has reported uploads still
     * running.
     */
    fun toSaveCar(view: View) {
        hideKeyboard(this@SendCarActivity)
        if(!isCheckAble){
            TToast(this@SendCarActivity, "请等待上传结束")
            return}
        presenter?.toSave()
    }

    /**
     * Same guard as toSaveCar, but asks the presenter to submit the car for checking.
     */
    fun toCheckCar(view: View) {
        hideKeyboard(this@SendCarActivity)
        if(!isCheckAble){
            TToast(this@SendCarActivity, "请等待上传结束")
            return}
        presenter?.toCheck()
    }


    /**
     * Photo target state (imgBean, imgPosition, isAdd) is set just before showActionSheetDialog
     * and read back in toPickPhoto and onActivityResult. imgPosition is -1 in append mode.
     */
    private var imgBean: CarImgBean? = null
    private var imgPosition: Int = 0
    private var isAdd: Boolean = false
    /**
     * Sticky EventBus subscriber on the main thread with priority 5; it redraws the grid row for
     * whichever CarImgBean is posted.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun imUpError(imgEven: CarImgBean) {
        imaAdapter?.notifyItemChanged(imgEven)
    }

    /**
     * All three are set by toTakePhoto. imagePath is the fallback file and the media-scan target
     * for result 7100, imageUri is the camera output target, and onActivityResult renames imgName
     * when it saves a thumbnail.
     */
    private var imagePath: String? = null
    private var imageUri: Uri? = null
    private var imgName: String? = null

    /**
     * The unsaved-changes dialog appears only while editing a car with status "X". "Save" hands
     * off to the presenter without finishing, "don't save" finishes, and "cancel" only closes the
     * dialog.
     */
    override fun onBackPressed() {
        if(PullManager.manager()?.isEdit == true && bean?.car_stat == "X"){
            val dialog = NormalDialog(this)
            dialog.content("你当前的修改并未保存")
                    .style(1)
                    .btnNum(3)
                    .btnText("保存","不保存","取消")
                    .showAnim(null)
                    .dismissAnim(null)
                    .show()
            dialog.setOnBtnClickL(OnBtnClickL {
                dialog.dismiss()
                presenter?.toSave()
            }, OnBtnClickL {
                dialog.dismiss()
                finish()
            },object :OnBtnClickL{
                override fun onBtnClick() {
                    dialog.dismiss()
                }

            })
        }else{
            finish()
        }
    }

    /**
     * Walks the permissions by index because grantResults is parallel to permissions; only the
     * camera and storage entries can clear the flag.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var permissionGranted = true
        var index = 0
        while (index < permissions.size) {
            val permission = permissions[index]
            when (permission) {
                // An empty grantResults, which comes from an interrupted request, counts as a
                // denial.
                Manifest.permission.CAMERA -> if (grantResults.isEmpty() || grantResults[index] != PERMISSION_GRANTED) {
                    permissionGranted = false
                }
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> if (grantResults.isEmpty() || grantResults[index] != PERMISSION_GRANTED) {
                    permissionGranted = false
                }
            }
            index++
        }

        // Request codes 0 and 1 are the ones checkPermission received from the action sheet, so an
        // approved request resumes the camera or the gallery action that started it.
        if (requestCode == 0 && permissionGranted) {
            toTakePhoto()
        }
        if (requestCode == 1 && permissionGranted) {
            toPickPhoto()
        }
    }

    private var presenter: PullCarContract.putPresenter? = null
    override fun setPresenter(presenter: PullCarContract.putPresenter?) {
        this.presenter = presenter
    }

    /**
     * Lets the presenter skip view updates once the activity is finishing.
     */
    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun failure() {
        
    }

    /**
     * The user sees only a generic toast; the real error text is logged only when the tag is
     * loggable at ERROR.
     */
    override fun showError(error: String) {
        proDialogDismiss()
        val TAG = this@SendCarActivity.loggerTag
        TToast(this@SendCarActivity,"发生未知错误")
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, error.toString() + "")
        }
    }

    override fun showMessage(msg: String) {
        proDialogDismiss()
        TToast(this@SendCarActivity,msg)
    }

    override fun showProgress(msg: String) {
        showProgressDialog(msg)
    }

    /**
     * While false, toSaveCar and toCheckCar refuse to call the presenter.
     */
    override fun isC(isCheckAble: Boolean){
        this.isCheckAble = isCheckAble
    }

    /**
     * Shown when some images did not upload. The first button only closes the dialog, so the user
     * can retry rows; the second saves a draft by calling toSaveStaff with no argument.
     */
    override fun showImgNotUploadAll() {
        val dialog = NormalDialog(this)
        dialog.content("部分图片上传失败，请重新上传")
                .style(1)
                .btnNum(2)
                .btnText("重新上传","保存为草稿箱")
                .showAnim(null)
                .dismissAnim(null)
                .show()
        dialog.setOnBtnClickL(OnBtnClickL {
            dialog.dismiss()
        }, OnBtnClickL {
            dialog.dismiss()
            toSaveStaff()
        })
    }

    /**
     * After a successful submit, the car list is told to refresh and the local draft stored under
     * pull_ID and the bean id is removed; a missing pull_ID throws before finish.
     */
    override fun success() {
        proDialogDismiss()
        AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name, true))
        val dbmanager  = DBManager.getInstance(AppManager.getInstance())
        dbmanager.removeDraft( PullManager.manager()?.pull_ID?:throw NullPointerException(), bean?.id)
        finish()
    }

    /**
     * Copies the captured labels back into the bean and lets PullManager store the draft. After a
     * fixed 2000 ms delay, the progress dialog closes; only type 0 then opens DraftActivity and
     * finishes, while other types stay on this screen.
     */
    override fun toSaveStaff(type: Int) {
        proDialogDismiss()
        AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name, true))
        showProgressDialog("正在保存至草稿箱..")
        bean?.labels = labelsSet?.toList()
        PullManager.manager()?.applyPull()
        handler.postDelayed({
            proDialogDismiss()
            // 0: open the draft box after saving
            if (type == 0) {
                startActivity(Intent(this@SendCarActivity, DraftActivity::class.java))
                finish()
            }
        }, 2000)
    }

    /**
     * Handles results from the must-list pickers (1, 2, 6), the camera (7100) and the photo picker
     * (7200); anything not RESULT_OK is ignored and leaves the pending photo state untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Codes 1, 2 and 6 match the rows in initList that start an activity; their results are
        // not read here, only the list is refreshed.
        when (requestCode) {
            1 ->//车辆名称返回
                mustAdapter?.notifyItemChanged(requestCode)
            2 ->//城市返回
                mustAdapter?.notifyItemChanged(requestCode)
            6 ->// 颜色回调
                mustAdapter?.notifyItemChanged(requestCode)
            7100 -> {
                val bitmap: Bitmap?
                val bundle = data?.extras
                bitmap = bundle?.get("data") as Bitmap?
                if (bitmap != null) {
                    this@SendCarActivity.imgName = System.currentTimeMillis().toString() + ".jpg"
                    ImageUtil.saveBitmapFile(bitmap, imgName)
                    val theLarge = ImageUtil.getStorageDirectory(AppManager.getInstance()) + "/hschefu/" + imgName
                    imgBean?.localPath = theLarge
                    imaAdapter?.notifyItemChanged(imgPosition)
                }
                // A null imageUri returns here, before anything is queued for upload.
                val cursor = contentResolver.query(imageUri ?: return, null, null, null, null)
                val localJpgUrl: String?
                val toastMessage = resources.getString(R.string.error_cant_find_pictures)
                if (cursor != null) {
                    try {
                        cursor.moveToFirst()
                        localJpgUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                        // The literal text "null" in the DATA column is treated the same as a
                        // missing path.
                        if (localJpgUrl == null || localJpgUrl == "null") {
                            cToast(this@SendCarActivity, toastMessage)
                            return
                        }
                        imgBean?.localPath = localJpgUrl

                    } catch (e: Exception) {
                        // If reading the cursor throws, the file created in toTakePhoto is used
                        // instead, provided it exists.
                        val file = File(imagePath)
                        if (!file.exists()) {
                            cToast(this@SendCarActivity, toastMessage)
                            return
                        }
                        imgBean?.localPath = file.absolutePath
                    } finally {
                        cursor.close()
                    }
                } else {
                    val file = File(imageUri?.path)
                    if (!file.exists()) {
                        cToast(this@SendCarActivity, toastMessage)
                        return
                    }
                    imgBean?.localPath = file.absolutePath
                }
                // Resetting isUpdate and clearing img marks the entry as a new local image before
                // it goes into the upload queue.
                imgBean?.isUpdate = 0
                imgBean?.img = null
                OSSUtil.instance()?.addQueue(imgBean, imgPackageName!!)
                // In append mode the placeholder is added to the list with postition -1 and the
                // whole grid is redrawn; in replace mode only its row is redrawn.
                if (isAdd && imgBean != null) {
                    imgBean?.postition = -1
                    PullManager.manager()?.ListBean()?.add(imgBean!!)
                    imaAdapter?.notifyDataSetChanged()
                } else {
                    imaAdapter?.notifyItemChanged(imgPosition)
                }
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(imagePath))))
            }
            // SELECTED_PHOTOS holds the local paths the picker returns; an empty or missing list
            // changes nothing.
            7200 -> {
                if (data == null) {
                    return
                }
                val list = data.getStringArrayListExtra("SELECTED_PHOTOS")
                if (list == null || list.isEmpty()) {
                    return
                }

                val makeList = java.util.ArrayList<CarImgBean>()
                // In append mode each path becomes a new entry that copies pull_id, name and type
                // from the placeholder built by the add button, is added to the list, and is
                // queued for upload right away.
                if (isAdd) {
                    for (uri in list) {
                        val bean = CarImgBean(imgBean?.pull_id?:throw NullPointerException(), imgBean?.name, imgBean?.type)
                        bean.localPath = uri
                        bean.postition = imgPosition
                        PullManager.manager()?.ListBean()?.add(bean)
                        makeList.add(bean)
                        bean.isUpdate = 0
                        OSSUtil.instance()?.addQueue(bean, imgPackageName?:throw NullPointerException())
                    }

                } else {
                    // In replace mode the selected paths fill consecutive slots from imgPosition:
                    // with imgPosition 3 and three photos, slots 3, 4 and 5 get new paths and are
                    // redrawn.
                    val listBean = PullManager.manager()?.ListBean()
                    var i = 0
                    for (uri in list) {
                        val bean = listBean?.get(imgPosition + i)
                        bean?.localPath = uri
                        bean?.isUpdate = 0
                        OSSUtil.instance()?.addQueue(bean, imgPackageName)
                        if (bean != null) {
                            imaAdapter?.notifyItemChanged(i + imgPosition)
                        }
                        i++
                    }
                }
                // Append mode redraws the grid once after all new entries are added, not once per
                // photo.
                if (isAdd && !makeList.isEmpty()) {
                    imaAdapter?.notifyDataSetChanged()
                }
            }
            else -> {
            }
        }
    }


    /**
     * Offers the camera or the gallery for the photo target set by the caller.
     */
    private fun showActionSheetDialog() {
        val mDialog = ActionSheetDialog(this@SendCarActivity, arrayOf("拍照", "从手机相册选择"), null)
        mDialog.isTitleShow(false)
                .layoutAnimation(null)
                .show()
        mDialog.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                when (position) {
                    // When checkPermission had to ask, it returns false, and the action resumes in
                    // onRequestPermissionsResult with the same code.
                    0 -> if (checkPermission(0)) {
                        toTakePhoto()
                    }
                    1 -> if (checkPermission(1)) {
                        toPickPhoto()
                    }
                }
                mDialog.dismiss()
            }
        })
    }


    /**
     * 请求拍照
     */
    private fun toTakePhoto() {
        // Creates an empty DCIM/hschefu/<timestamp>.jpg, hands its URI to the camera as the output
        // target and starts capture with request code 7100.
        val sysModel = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == sysModel) {
            intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            imgName = "hschefu/" + System.currentTimeMillis() + ".jpg"

            val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val file = File(externalStoragePublicDirectory, imgName)
            try {
                // mkdirs also creates a directory at the file's own name. Deleting that empty
                // directory leaves the hschefu parent in place, so createNewFile can then create
                // the file.
                file.mkdirs()
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val TAG = this.loggerTag
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG,AppManager.getInstance().getPackageName() + ".provider")
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val contentUri = FileProvider.getUriForFile(this@SendCarActivity,
                        AppManager.getInstance().getPackageName() + ".provider", file)
                imageUri = contentUri
            } else {
                imageUri = Uri.fromFile(file)
            }

            imagePath = file.absolutePath
            val Log_TAG = this.loggerTag
            if (Log.isLoggable(Log_TAG, Log.ERROR)) {
                Log.e(Log_TAG, imageUri?.toString() + "")
            }

            // EXTRA_OUTPUT makes the camera write the full-size picture to imageUri, which the
            // 7100 branch then reads.
            intent!!.putExtra(MediaStore.EXTRA_OUTPUT, imageUri as Parcelable)
            startActivityForResult(intent, 7100)
        } else {
            TToast(this@SendCarActivity,"SDcard不可用")
        }
    }


    /**
     * Opens the photo picker with request code 7200; the limit depends on whether the screen is in
     * append or replace mode.
     */
    private fun toPickPhoto() {

        val sysModel = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == sysModel) {
            // Examples: appending with 30 images gives min(6, 9) = 6 and with 20 gives 9.
            // Replacing slot 18 when defaultSize is 20 gives 2, and replacing slot 25 gives max(1,
            // -5) = 1.
            val maxCount: Int
            if (isAdd) {
                val remaining = 36 - (PullManager.manager()?.ListBean()?.size?:throw NullPointerException())
                val defaultMaxCount = 9
                maxCount = if (remaining < defaultMaxCount) remaining else defaultMaxCount
            } else {
                // In replace mode, the limit is the number of slots from imgPosition up to
                // defaultSize(), and one for an image beyond the default slots.
                maxCount =  maxOf(1, (PullManager.manager()?.defaultSize()?:throw NullPointerException()) - imgPosition)
            }
            // The picker shows its own camera tile and no preview.
            PhotoPicker.builder()
                    .setPhotoCount(maxCount)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(this@SendCarActivity as Activity, 7200)
        } else {
            TToast(this@SendCarActivity,"SDcard不可用")
        }
    }

    /**
     *
     * @param requestCode 请求码 0拍照权限 1相册权限
     */
    private fun checkPermission(requestCode: Int): Boolean {
        // Collects the camera and storage permissions not yet held; the request code is 0 for the
        // camera path and 1 for the gallery path.
        val mPermissionList = ArrayList<String>()
        val allPermit: Boolean
        // On MIUI the check goes through checkOpsPermission, and elsewhere through
        // PermissionUtils.has; either way a missing group adds its runtime permission.
        if (PermissionUtils.isMIUI()) {
            if (!PermissionUtils.checkOpsPermission(this@SendCarActivity, Manifest.permission_group.CAMERA)) {
                mPermissionList.add(Manifest.permission.CAMERA)
            }
        } else {

            if (!PermissionUtils.has(this@SendCarActivity, Manifest.permission_group.CAMERA)) {
                mPermissionList.add(Manifest.permission.CAMERA)
            }
        }

        if (PermissionUtils.isMIUI()) {
            if (!PermissionUtils.checkOpsPermission(this@SendCarActivity, Manifest.permission_group.STORAGE)) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        } else {
            if (!PermissionUtils.has(this@SendCarActivity, Manifest.permission_group.STORAGE)) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        // Returns true only when nothing is missing. Otherwise it starts the system request with
        // requestCode and returns false, so the caller waits for onRequestPermissionsResult.
        if (mPermissionList.isEmpty()) {
            allPermit = true
        } else {
            val permissions = mPermissionList.toTypedArray()
            ActivityCompat.requestPermissions(this@SendCarActivity, permissions, requestCode)
            allPermit = false
        }
        return allPermit
    }

    /**
     * Undoes the AppManager registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
    }


}
