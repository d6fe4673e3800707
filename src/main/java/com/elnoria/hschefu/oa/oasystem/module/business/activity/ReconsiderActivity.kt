/*
 * Runs a reconsideration screen in one of three modes chosen by the "type" intent extra: 1 lets
 * the user fill in and upload materials, 3 is read-only, and any other value shows the approval
 * view. onViewInit reads the extras, sets up the views for the mode, attaches the image grid
 * through initRv, then calls getInfo, whose "info" response fills reconsiderBean, builds
 * imagesList and may call initGuarantor. A tapped slot is remembered in currentImageItemData (and
 * p for inserts). The camera, album or crop result arrives in onTakePhotoResult or
 * onActivityResult, which records the local path and queues an OSSUtil upload. Upload results
 * return as UploadImageBean events to uploadComplete, which only works between the EventBus
 * register in onCreate and the unregister in onDestroy. imagesList is the adapter's backing list,
 * so every insert or removal here is followed by an adapter notify call.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.SystemConfig
import com.elnoria.hschefu.oa.framework.utils.KeyBordUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.IdCardInfoVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ReconsiderBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.ProcessListActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.Spanny
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.ArrayList
import java.util.LinkedList

/**
 * 复议/审批
 */
class ReconsiderActivity : BaseActivity() {

    /**
     * Read from the "requestId" extra. It is the only parameter of the "info" request, it is
     * passed to ProcessListActivity as "id", and it is stored as idCard on every grid image bean
     * built in this class; a missing extra leaves it null.
     */
    var requestId: String? = null

    var taskId: String? = null

    /**
     * Screen mode: 1 = apply, 3 = read-only, anything else = approval; it defaults to 1 when the
     * extra is absent. checkAddButton and the grid click handler also branch on it. Inside
     * checkAddButton it must be read as this.type, because a parameter there shadows it.
     */
    var type: Int = 1

    // 多选图片时新图片的插入位置
    var p = 0

    /**
     * Slot that the next picked or taken photo belongs to. It is set by choosePic's sheet handler
     * and by the grid click for direct-camera types, and it is never cleared. onChosePhoto,
     * isIdCard and the multi-select branch all read it, so a result is applied to whichever slot
     * was tapped last.
     */
    var currentImageItemData: CustomImageItem.Data? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_reconsider
    }

    /**
     * Registration must come before any upload finishes, or uploadComplete misses the event;
     * onDestroy undoes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Mixes header sections (isHeader true) with image sections. The adapter below is built over
     * this same list, and the adapter callbacks index it directly by adapter position, so
     * positions must stay in step with notify calls.
     */
    internal val imagesList = LinkedList<ImageSection>()

    /**
     * Collects the sections whose name contains 优质工作 as initImagesList creates them; removals in
     * getInfo do not touch it.
     */
    internal var workDatas = LinkedList<ImageSection>()

    /**
     * Replaced wholesale when getInfo succeeds. The text watchers and upload listeners read this
     * property each time they fire, so they write into the current instance, even those registered
     * before the response arrived.
     */
    var reconsiderBean = ReconsiderBean()


    /**
     * The extras must be read first, because the mode switch, getInfo and the progress link all
     * use them. initRv runs before getInfo so that the adapter is attached before initImagesList
     * fills imagesList and notifies it.
     */
    override fun onViewInit() {
        requestId = intent.getStringExtra("requestId")
        taskId = intent.getStringExtra("taskId")
        type = intent.getIntExtra("type", 1)
        // enterFrom is passed as -1; requestId goes as "id" and may be null.
        findViewById<TextView>(R.id.tv_viewProgress).setOnClickListener {
            startActivity(Intent(this, ProcessListActivity::class.java).putExtra("id", requestId).putExtra("enterFrom",-1))
        }
        // Only type 1 gets the apply title; 3 and every other value share the approval title.
        findViewById<TextView>(R.id.title_label).text = if (1 == type) "申请复议" else "复议审批"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        KeyBordUtil.SoftHideKeyBoardUtil.assistActivity(this)
        when (type) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_verify).visibility = View.GONE
                findViewById<Button>(R.id.btn_commit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_opinion).visibility = View.GONE
                // findAndSpan colors each occurrence of 仅一次 red inside the hint text.
                val spanny = Spanny("以下资料类型至少上传一类，为保障复议审核顺利通过，各类资料请尽量提供，每个订单仅一次申请复议机会，不可驳回修改")
                spanny.findAndSpan("仅一次") {
                    ForegroundColorSpan(Color.RED)
                }
                findViewById<TextView>(R.id.tv_desc).text = spanny
                findViewById<EditText>(R.id.et_company_name).isEnabled = true
                // Map keys run 1..8 (index + 1), the same 1-based numbering getInfo uses for
                // companyType. The selection only changes this TextView's text.
                findViewById<TextView>(R.id.tv_company_type).setOnClickListener {
                    showCheckDialog(it as TextView, "请选择企业类型", 2, companyTypes.withIndex().associate { data -> data.index + 1 to data.value })
                }

                // Keys 1 and 0 mirror the qualityJob values that getInfo checks. As with company
                // type, only the label is updated.
                findViewById<TextView>(R.id.tv_has_work).setOnClickListener {
                    showCheckDialog(it as TextView, "是否有优质工作证明?", 2, mapOf(1 to "是", 0 to "否"))
                }


                // Copies the whole field into reconsiderBean.companyName after every change,
                // including the setText that getInfo performs when qualityJob is 1.
                findViewById<EditText>(R.id.et_company_name).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        reconsiderBean.companyName = findViewById<EditText>(R.id.et_company_name).text.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
            }
            3 -> {// 只读查看，隐藏提示与按钮
                findViewById<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_bottom).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_opinion).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_commit).visibility = View.GONE
                findViewById<EditText>(R.id.et_opinion).setText("   ")
                findViewById<EditText>(R.id.et_opinion).isEnabled = false
            }
            else -> {
                // Default branch: every type other than 1 and 3 shows the verify and opinion
                // sections and hides commit.
                findViewById<TextView>(R.id.tv_desc).text = "当前订单风险较高，请谨慎处理"
                findViewById<LinearLayout>(R.id.ll_opinion).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_verify).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_commit).visibility = View.GONE
            }
        }
        // getInfo is asynchronous, so the grid and guarantor areas stay empty until onSuccess
        // runs.
        initRv()
        getInfo()
        findViewById<Button>(R.id.btn_commit).setOnClickListener(ReconsiderCommitClick(this))

        findViewById<Button>(R.id.btn_pass).setOnClickListener(ReconsiderPassClick(this))
        findViewById<TextView>(R.id.btn_breakOff).setOnClickListener(ReconsiderBreakOffClick(this))

    }


    var materials = LinkedList<ReconsiderBean.MaterialsBean>()

    /**
     * Built over imagesList itself, with one layout for image items and one for section headers.
     */
    internal var adapter = NewImagesAdapter(R.layout.item_upload_image_layout, R.layout.item_image_section_header, imagesList)


    /**
     * Runs only from getInfo's last guarantor branch, after setImageData has given both ID card
     * items their data; the click handlers below pass that data to choosePic and would have none
     * otherwise. It returns immediately for any type other than 1, leaving the fields as the
     * layout defines them.
     */
    private fun initGuarantor() {
        if (type != 1) {
            return
        }
        // The template ${1} renders as 1, so every label reads 内担保人1…, matching the names given to
        // the ID card items in getInfo.
        findViewById<TextView>(R.id.tv_innerGuarantorNameTitle).text = "内担保人${1}姓名"
        findViewById<EditText>(R.id.et_innerGuarantorName).hint = "请输入内担保人${1}姓名"
        findViewById<EditText>(R.id.et_innerGuarantorName).isEnabled = true

        findViewById<TextView>(R.id.tv_innerGuarantorIDNumberTitle).text = "内担保人${1}身份证号"
        findViewById<EditText>(R.id.et_innerGuarantorIDNumber).hint = "请输入内担保人${1}身份证号"
        findViewById<EditText>(R.id.et_innerGuarantorIDNumber).isEnabled = true

        findViewById<TextView>(R.id.tv_innerGuarantorPhoneNumberTitle).text = "内担保人${1}电话号码"
        findViewById<EditText>(R.id.et_innerGuarantorPhoneNumber).hint = "请输入内担保人${1}电话号码"
        findViewById<EditText>(R.id.et_innerGuarantorPhoneNumber).isEnabled = true

        // Tapping the front image sets this item's data as currentImageItemData through choosePic;
        // isIdCard later recognises that data and sends the photo through cropping.
        findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front).setOnClickListener {
            choosePic(findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front).data)
        }
        // Uses the single-argument magnify, which opens the viewer without the delete listener.
        findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front).setOperateClickListner(object : View.OnClickListener {
            override fun onClick(v: View) {
                val imageItemData = findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front).data
                if (imageItemData != null) {
                    magnify(imageItemData)
                }
            }
        })

        findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back).setOnClickListener {
            choosePic(findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back).data)
        }
        findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back).setOperateClickListner(object : View.OnClickListener {
            override fun onClick(v: View) {
                val imageItemData = findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back).data
                if (imageItemData != null) {
                    magnify(imageItemData)
                }
            }
        })

        // The URL each image reports on success is saved as guarantorCardPath1 (front) or
        // guarantorCardPath2 (back). Path 1 is what unlocks the name and ID-number fields below.
        findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front).setOnUploadListener(object : CustomImageItem.OnUploadListener() {
            override fun success(imgUrl: String?) {
                reconsiderBean.guarantorCardPath1 = imgUrl
            }
        })

        findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back).setOnUploadListener(object : CustomImageItem.OnUploadListener() {
            override fun success(imgUrl: String?) {
                reconsiderBean.guarantorCardPath2 = imgUrl
            }
        })

        // 输入内容同步到对应的担保人字段
        val checkInput: (EditText, String) -> Unit =  { editText, propName  ->
            editText.addTextChangedListener(object : TextWatcher {
                // propName picks the bean field; an unknown name matches no branch and nothing is
                // stored.
                override fun afterTextChanged(s: Editable?) {
                    val text = editText.text.toString()
                    when (propName) {
                        "name" -> reconsiderBean.guarantorName = text
                        "cardNo" -> reconsiderBean.guarantorCardId = text
                        "phone" -> reconsiderBean.guarantorPhone = text
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
        // These watchers also fire on programmatic setText, so the values filled in by
        // setIdCardInfo reach reconsiderBean too.
        checkInput(findViewById<EditText>(R.id.et_innerGuarantorName), "name")
        checkInput(findViewById<EditText>(R.id.et_innerGuarantorIDNumber), "cardNo")
        checkInput(findViewById<EditText>(R.id.et_innerGuarantorPhoneNumber), "phone")

        // The listener returns the Boolean from apply. While guarantorCardPath1 is empty it
        // returns true, consuming every touch so the field cannot take focus, and it toasts only
        // on ACTION_DOWN, so each tap gives one toast. Once the front image has uploaded it
        // returns false and editing works normally. The phone field is not gated.
        findViewById<EditText>(R.id.et_innerGuarantorName).setOnTouchListener { view, event ->
            TextUtils.isEmpty(reconsiderBean.guarantorCardPath1).apply {
                if (this) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // ${(0) + 1} evaluates to 1.
                        ToastUtil.showToast("内担保人${(0) + 1}身份证正面")
                    }
                }
            }
        }
        findViewById<EditText>(R.id.et_innerGuarantorIDNumber).setOnTouchListener { view, event ->
            TextUtils.isEmpty(reconsiderBean.guarantorCardPath1).apply {
                if (this) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        ToastUtil.showToast("内担保人${(0) + 1}身份证正面")
                    }
                }
            }
        }
    }

    /**
     * Posts requestId to "info". A failure shows the server message or a fallback and leaves the
     * screen empty; a null body changes nothing. On success the guarantor images, grid, work
     * section and guarantor section are filled in that order.
     */
    @SuppressLint("CheckResult")
    private fun getInfo() {
        RxHttpPost2.getInstance().post("info", mapOf("requestId" to requestId))
                .subscribe(object : TempObserver<ReconsiderBean?>() {
                    override fun onFailure(exception: HttpException?) {
                        ToastUtil.showToast(exception?.msg ?: "获取数据失败")
                    }

                    override fun onSuccess(data: ReconsiderBean?) {
                        if (data != null) {
                            reconsiderBean = data
                            reconsiderBean.materials = LinkedList(reconsiderBean.materials)
                            // These calls must come before initGuarantor, whose handlers read the
                            // items' data. A non-null saved URL also sets scene 1 on the item.
                            setImageData("内担保人1身份证正面", findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front),imgUrl = reconsiderBean.guarantorCardPath1)
                            setImageData("内担保人1身份证反面", findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back),imgUrl = reconsiderBean.guarantorCardPath2)
                            // initImagesList only appends to imagesList, so the grid is built once
                            // per successful response.
                            initImagesList(reconsiderBean.materials)
                            // qualityJob 1 shows the filled work section, 0 hides it and drops its
                            // images, and any other value, including null, only hides it.
                            if (reconsiderBean.qualityJob == 1) {
                                findViewById<TextView>(R.id.tv_has_work).text = "是"
                                findViewById<LinearLayout>(R.id.ll_work_info).visibility = View.VISIBLE
                                findViewById<EditText>(R.id.et_company_name).setText(reconsiderBean.companyName)
                                // companyType is 1-based and must lie in 1..8; null falls back to
                                // 1. Example: 3 maps to index 2, 银行/证券/保险.
                                findViewById<TextView>(R.id.tv_company_type).text = companyTypes[(reconsiderBean.companyType ?: 1) - 1]
                            } else if (reconsiderBean.qualityJob == 0) {
                                findViewById<TextView>(R.id.tv_has_work).text = "否"
                                findViewById<LinearLayout>(R.id.ll_work_info).visibility = View.GONE
                                // Removes every image section whose name contains 优质工作 and keeps
                                // their headers.
                                val filter = imagesList.filter { !it.isHeader && (it.t as CustomImageItem.Data).uploadImageBean.name.contains("优质工作") }
                                imagesList.removeAll(filter)
                                adapter.notifyDataSetChanged()
                            } else {
                                findViewById<LinearLayout>(R.id.ll_work_info).visibility = View.GONE
                            }
                            // Comparing with == true treats null as false. An added inner
                            // guarantor is shown with its saved values; an existing inner
                            // guarantor hides the section; otherwise the empty section is shown
                            // and initGuarantor wires it up (type 1 only).
                            if (reconsiderBean.hasReconsiderationApplyAddedInnerGuarantor == true) {
                                findViewById<LinearLayout>(R.id.ll_guarantor).visibility = View.VISIBLE
                                findViewById<EditText>(R.id.et_innerGuarantorName).setText(reconsiderBean.guarantorName)
                                findViewById<EditText>(R.id.et_innerGuarantorIDNumber).setText(reconsiderBean.guarantorCardId)
                                findViewById<EditText>(R.id.et_innerGuarantorPhoneNumber).setText(reconsiderBean.guarantorPhone)
                            } else if (reconsiderBean.hasInnerGuarantor == true) {
                                findViewById<LinearLayout>(R.id.ll_guarantor).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_guarantor).visibility = View.VISIBLE
                                initGuarantor()
                            }
                        }
                    }

                })
    }

    /**
     * Index = companyType − 1; the order must match the keys built in the company-type dialog.
     */
    val companyTypes = arrayListOf("企事业单位", "公检法", "银行/证券/保险", "医疗机构（一级乙等及以上）", "会计/税务/律师事务所", "教育机构公职人员", "上市公司五百强", "旅游类四星级以上")

    /**
     * Only the map's values are shown as options, and the keys serve only to find the matching
     * entries. In multi mode the matched labels are joined with ", " in map order, not selection
     * order, and an empty selection leaves the text unchanged. In single mode the text changes
     * only if the selection equals one of the values. lineSize is passed through to the dialog.
     */
    private fun showCheckDialog(textView: TextView, title: String, lineSize: Int, data: Map<Int, String>, isMulti: Boolean = false) {
        if (isMulti) {
            GridLayoutDialogFramgment.newInstance(title, lineSize, data.values.toList() as ArrayList<String>, isMulti = isMulti)
                    .showMutli(supportFragmentManager, title) { selected, _ ->
                        if (selected.isNotEmpty()) {
                            val map = data.filterValues { value ->
                                selected.any { v -> v == value }
                            }
                            if (map.isNotEmpty()) {
                                textView.text = map.entries.joinToString {
                                    it.value
                                }
                            }
                        }
                    }
        } else {
            GridLayoutDialogFramgment.newInstance(title, lineSize, data.values.toList() as ArrayList<String>, isMulti = isMulti).show(supportFragmentManager, title) { selected, _ ->
                val entry = data.entries.find { entry ->
                    entry.value == selected
                }
                if (entry != null) {
                    textView.text = entry.value
                }
            }
        }
    }

    /**
     * Position 0 opens the camera and 1 the album. currentImageItemData is set in the same
     * handler, after the picker call but before any result can come back, and it is also set for
     * any other position. The sheet is dismissed in every case.
     */
    fun choosePic(imageItemData: CustomImageItem.Data) {
        val strings = arrayOf("拍照", "从手机相册选择")
        val actionSheetDialog = ActionSheetDialog(this, strings, null)
        actionSheetDialog.isTitleShow(false)?.layoutAnimation(null)?.show()
        actionSheetDialog.setOnOperItemClickL(OnOperItemClickL { _, _, position, _ ->
            when (position) {
                0 -> {
                    PhotoPickActivity.open(PhotoPickActivity.TAKEN)
                }
                1 -> {
                    PhotoPickActivity.open(1, 1, false)
                }
            }
            currentImageItemData = imageItemData
            actionSheetDialog.dismiss()
        })

    }

    /**
     * The grid has two columns. An item click acts only on a slot that has neither a local path
     * nor a usable remote URL; slots with an image are handled by the long-press and operate
     * listeners.
     */
    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_img).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_img).adapter = adapter
        adapter.setOnItemClickListener { view, position ->
            val section = adapter.data[position]
            val data = section.t as CustomImageItem.Data
            if (TextUtils.isEmpty(data.uploadImageBean.localImg) && TextUtils.isEmpty(StringUtils.checkImgUrl(data.uploadImageBean.img))) {
                // p defaults to the tapped position. In apply mode, when more than one section
                // shares this name, p becomes one past the last section with the same type and
                // name. Example: slots at 3, 4 and 5, tapping 5: the count is 3, the last index is
                // 5, so p = 6 and multi-selected photos go after the group.
                p = position
                if(adapter.data.count { !it.isHeader && (it.t as CustomImageItem.Data).uploadImageBean.name==data.uploadImageBean.name}>1 && type == 1){
                    val indexOfLast = imagesList.indexOfLast {
                        !it.isHeader && (it.t as CustomImageItem.Data).uploadImageBean.type == data.uploadImageBean.type && (it.t as CustomImageItem.Data).uploadImageBean.name == data.uploadImageBean.name
                    }
                    p = indexOfLast+1
                }
                // In apply mode only BROKER_BUSINESS, INVALID and IDCARD get the camera/album
                // sheet; every other type goes straight to PhotoPickActivity with its own
                // arguments. Other modes always show the sheet.
                if(type==1){
                    if (data.uploadImageBean.type == "BROKER_BUSINESS" || data.uploadImageBean.type == "INVALID" || data.uploadImageBean.type == "IDCARD") {
                        choosePic(data)
                    } else {
                        PhotoPickActivity.open(PhotoPickActivity.TAKEN, 1, 1, true)
                        currentImageItemData = data
                    }
                }else{
                    choosePic(data)
                }

            }
        }

        // Long press ignores scene 1 items, which in non-apply modes is every grid item. Otherwise
        // it arms delete: operation goes from 0 to 1 only when a remote img exists.
        adapter.setOnLongItemClickListener(object : NewImagesAdapter.OnRecyclerViewLongItemClickListener {
            override fun onLongItemClick(view: View?, position: Int) {
                val section = adapter.data[position]
                val data = section.t as CustomImageItem.Data
                if (1 == data.scene) {
                    return
                }
                if (!TextUtils.isEmpty(data.uploadImageBean.img) && data.operation == 0) {
                    data.operation = 1
                    adapter.notifyItemChanged(position)
                }
            }

        })

        // Operation 0 opens the viewer with delete support; operation 1 deletes. Slots with max >
        // 1 are removed outright, while single slots are reset by restore() and stay in place.
        adapter.setOnOperateClickListener { view, position ->
            val section = adapter.data[position]
            val data = section.t as CustomImageItem.Data
            when (data.operation) {
                0 -> {
                    magnify(data, position)
                }
                1 -> {
                    if (data.max > 1) {
                        imagesList.removeAt(position)
                        adapter.notifyDataSetChanged()
                    } else {
                        data.restore()
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Keeps image materials (isImg == 1); apply mode keeps all of them, other modes only those
     * with have == 1. groupBy keeps first-appearance order. A null or empty groupName adds no
     * header but still adds its items. The 其他资料 header gets the type and the remark (or "")
     * appended.
     */
    private fun initImagesList(datas: List<ReconsiderBean.MaterialsBean>?) {
        datas?.filter {
            1 == it.isImg && if (1 == type) {
                true
            } else 1 == it.have
        }?.groupBy { it.groupName }?.forEach { group ->
            if (!group.key.isNullOrEmpty()) {
                imagesList.add(ImageSection(true, if (group.key == "其他资料") "其他资料说明$type${reconsiderBean.otherMaterialRemark ?: ""}" else group.key!!))
            }
            group.value.forEach {
                val imageItemData = CustomImageItem.Data()
                // Scene 1 blocks long-press delete and makes magnify pass false to
                // ImageDetailDialog.
                if (1 != type) {
                    imageItemData.scene = 1
                }
                imageItemData.uploadImageBean.type = it.code
                // OTHER items prefer imageName and fall back to name when it is null or blank.
                imageItemData.uploadImageBean.name = if ("OTHER" == it.code) {
                    if (it.imageName.isNullOrBlank()) it.name else it.imageName
                } else {
                    it.name
                }
                imageItemData.uploadImageBean.idCard = requestId
                // Stores the path relative to the "oss.oa.url" property by deleting that prefix.
                // Example: base + "a.jpg" becomes "a.jpg", and a null path becomes "".
                imageItemData.uploadImageBean.img = (it.path
                        ?: "").replace(PropertyHelper.getProperties("oss.oa.url"), "")
                // Anything other than isMust == 1 makes the slot optional; null counts become 0.
                imageItemData.isOptional = 1 != it.isMust
                imageItemData.max = it.maxCount ?: 0
                imageItemData.min = it.minCount ?: 0
                // isUpdate 200 is the same value uploadComplete treats as a finished upload, so
                // preloaded images count as uploaded.
                if (!TextUtils.isEmpty(it.path)) {
                    imageItemData.uploadImageBean.isUpdate = 200
                }
                val imageSection = ImageSection(imageItemData)
                imagesList.add(imageSection)
                if (imageItemData.uploadImageBean.name.contains("优质工作")) {
                    workDatas.add(imageSection)
                }
            }
        }
        // Iterates over a copy because checkAddButton inserts into imagesList. needNotify is false
        // since one notifyDataSetChanged follows.
        if (1 == type) {
            val iterator = LinkedList(imagesList)
            iterator.filter { !it.isHeader }.forEach {
                checkAddButton(it.t.max, it.t.min, it.t.uploadImageBean.type, it.t.uploadImageBean.name, false)
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Acts only in apply mode and when max > min. If at least one matching slot exists and max >
     * 1, it appends an empty dynamic slot after the last matching one, unless the last section
     * with this type and name is already empty. Example: max 3, min 1, one filled slot at 4: the
     * count is 1, the last slot has an image, so an empty slot goes in at 5.
     */
    private fun checkAddButton(max: Int, min: Int, type: String, name: String, needNotify: Boolean) {
        if (max > min && 1 == this.type) {
            var count = imagesList.count { !it.isHeader && haveImage(type, name, it.t) }
            if (count == 0) {
                return
            }
            if (max > 1) {
                // i comes from haveImage, which skips empty dynamic slots. last uses plain type
                // and name matching, so it can be an empty dynamic slot, which triggers the early
                // return.
                val i = imagesList.indexOfLast { !it.isHeader && haveImage(type, name, it.t) }
                val last = imagesList.last { !it.isHeader && (it.t as CustomImageItem.Data).uploadImageBean.type == type && (it.t as CustomImageItem.Data).uploadImageBean.name == name }
                if (TextUtils.isEmpty(last.t.uploadImageBean.localImg) && TextUtils.isEmpty(last.t.uploadImageBean.img)) {
                    return
                }
                val imageItemData = CustomImageItem.Data()
                imageItemData.uploadImageBean.type = type
                imageItemData.uploadImageBean.name = name
                imageItemData.uploadImageBean.idCard = requestId
                imageItemData.max = max
                imageItemData.min = min
                // The new slot copies max, min and optionality from the group's last section so
                // later calls treat it the same way.
                imageItemData.isOptional = last.t.isOptional
                imageItemData.isDynamic = true
                imagesList.add(i + 1, ImageSection(imageItemData))
                if (needNotify) {
                    adapter.notifyItemInserted(i + 1)
                }
            }
        }
    }

    /**
     * Non-dynamic slots match on type and name alone, whether filled or not. Dynamic slots match
     * only once they hold a local image, so empty add slots are neither counted nor used as the
     * insert anchor.
     */
    private fun haveImage(type: String, name: String, data: CustomImageItem.Data?): Boolean {
        if (data == null) return false
        if (data.isDynamic && !TextUtils.isEmpty(data.uploadImageBean.localImg)
                && data.uploadImageBean.type == type && data.uploadImageBean.name == name) {
            return true
        }
        if (data.isDynamic) {
            return false
        }
        if (data.uploadImageBean.type == type && data.uploadImageBean.name == name) {
            return true
        }
        return false
    }

    /**
     * Receives every UploadImageBean posted while this activity is registered. Only names
     * containing 身份证 get item refresh and OCR handling; 200 means success. The grid is redrawn for
     * every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 5)
    fun uploadComplete(imageBean: UploadImageBean) {
        if (imageBean.name.contains("身份证")) {
            imageBean.imageItem?.showUpdate()
            if (imageBean.isUpdate == 200) {
                getImageInfo(imageBean)
            } else {
                ToastUtil.showToast("上传失败请重试")
            }

        }
        adapter.notifyDataSetChanged()

    }

    /**
     * Passes true for any name without 正面, for example the back image. The result goes to
     * setIdCardInfo.
     */
    private fun getImageInfo(imageBean: UploadImageBean) {
        BusinessUtil.getCardInfo(imageBean, !imageBean.name.contains("正面")) { data -> setIdCardInfo(imageBean, data) }
    }

    /**
     * Only front images of inner guarantors 1 to 3 fill the name and ID number; a null result or
     * any other name is ignored. The setText calls trigger initGuarantor's watchers when they are
     * registered.
     */
    private fun setIdCardInfo(imageBean: UploadImageBean, data: IdCardInfoVo?) {
        if (data != null) {
            when (imageBean.name) {
                "内担保人1身份证正面", "内担保人2身份证正面", "内担保人3身份证正面" -> {
                    findViewById<EditText>(R.id.et_innerGuarantorName).setText(data.name ?: "")
                    findViewById<EditText>(R.id.et_innerGuarantorIDNumber).setText(data.cardNo ?: "")
                }
            }
        }
    }

    /**
     * Does nothing without a current slot. Otherwise it records the local path, resets isUpdate to
     * 0 until the upload event arrives, redraws, and queues the bean for upload with the
     * configured compression flag; a null file still queues with a null path.
     */
    private fun onChosePhoto(file: File?) {
        if (currentImageItemData != null) {
            currentImageItemData!!.uploadImageBean?.localImg = file?.absolutePath
            currentImageItemData!!.uploadImageBean?.isUpdate = 0
            currentImageItemData!!.uploadImageBean?.imageItem?.showUpdate()
            adapter.notifyDataSetChanged()
            OSSUtil.instance()?.addQueue(currentImageItemData?.uploadImageBean, SystemConfig.needCompress)
        }
    }

    /**
     * ID card slots go to CropAndRotateActivity under request code 0x004D, and the cropped file
     * returns through onActivityResult. Other photos are applied at once, and multi-image slots
     * may gain an empty add slot.
     */
    override fun onTakePhotoResult(file: File?) {
        if (isIdCard()) {
            val path = file?.absolutePath
            val intent = Intent(this, CropAndRotateActivity::class.java)
            intent.putExtra("REQUEST_IMAGE_PATH", path)
            startActivityForResult(intent, 0x004D)
        } else {
            onChosePhoto(file)
            if (currentImageItemData != null && currentImageItemData!!.max > 1) {
                checkAddButton(currentImageItemData!!.max, currentImageItemData!!.min, currentImageItemData!!.uploadImageBean.type, currentImageItemData!!.uploadImageBean.name, true)
            }
        }
    }

    /**
     * Compares with != (equals) against the data of both guarantor ID items, so only slots bound
     * by setImageData take the crop path.
     */
    fun isIdCard(): Boolean {
        if (findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_front).data != currentImageItemData
                && findViewById<CustomImageItem>(R.id.iv_inner_guarantor_idCard_back).data != currentImageItemData) {
            return false
        }
        return true
    }

    /*
      @param: imageView 要展示的图片
      @param: desc 图片下方的描述文字
      @param: name 图片名称
    */
    private fun setImageData(name: String, imageView: CustomImageItem, desc: String = "",type: String = "IDCard", idCard: String = "idCard", imgUrl: String?=null) {
        // imageItem links the bean back to its view so uploadComplete can refresh it. These slots
        // hold exactly one required image; a non-null URL marks them scene 1.
        val data = CustomImageItem.Data()
        data.uploadImageBean.imageItem = imageView
        data.uploadImageBean.name = name
        data.uploadImageBean.type = type
        data.uploadImageBean.idCard = idCard
        data.uploadImageBean.desc = desc
        data.isOptional = false
        if(imgUrl!=null){
            data.scene = 1
        }
        data.max = 1
        data.min = 1
        data.uploadImageBean.img = imgUrl
        imageView.data = data
    }

    /**
     * Only RESULT_OK results are handled. 0x004D is the crop result requested in this class;
     * 0x029C reads a single "path" extra. 0x029B reads SELECTED_PHOTOS: ID card slots decode the
     * first image and reject it if unreadable or under 60 px on either side, then go through
     * cropping.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0x004D -> {
                    onChosePhoto(File(data?.getStringExtra("RESULT_IMAGE_PATH")))
                }
                0x029C -> {
                    onChosePhoto(File(data?.getStringExtra("path")!!))
                }
                0x029B -> {
                    if (data == null) {
                        return
                    }
                    if (isIdCard()) {
                        val images = data.getStringArrayListExtra("SELECTED_PHOTOS")
                        val bitmap = BitmapFactory.decodeFile(images?.get(0))
                        if (bitmap == null) {
                            ToastUtil.showToast("图片无法读取，请重新选择")
                            return
                        }
                        if (bitmap.width < 60 || bitmap.height < 60) {
                            ToastUtil.showToast("选择图片太小，图片宽度或高度不得小于60像素")
                            return
                        }
                        val intent = Intent(this, CropAndRotateActivity::class.java)
                        intent.putExtra("REQUEST_IMAGE_PATH", images?.get(0))
                        startActivityForResult(intent, 0x004D)
                    } else {
                        val images = data.getStringArrayListExtra("SELECTED_PHOTOS")
                        images?.forEach {
                            val file = File(it)
                            // With more than one photo selected, each becomes a new dynamic
                            // section at p that copies the current slot's type, name and limits
                            // and is queued for upload; the tapped slot itself stays empty. A
                            // single photo goes into the current slot through onChosePhoto.
                            if (images.size > 1 && currentImageItemData != null) {
                                val item = currentImageItemData!!
                                val itemData = CustomImageItem.Data()
                                itemData.uploadImageBean.type = item.uploadImageBean.type
                                itemData.uploadImageBean.name = item.uploadImageBean.name
                                itemData.uploadImageBean.idCard = requestId
                                itemData.isOptional = item.isOptional
                                itemData.max = item.max
                                itemData.min = item.min
                                itemData.isDynamic = true
                                itemData.uploadImageBean?.localImg = file.absolutePath
                                itemData.uploadImageBean?.isUpdate = 0
                                imagesList.add(p, ImageSection(itemData))
                                adapter.notifyDataSetChanged()
                                OSSUtil.instance()?.addQueue(itemData.uploadImageBean, SystemConfig.needCompress)
                            } else {
                                onChosePhoto(file)
                            }

                        }
                        // Afterwards multi-image slots get an empty add slot if the group's last
                        // section is filled.
                        if (currentImageItemData != null &&
                                currentImageItemData!!.max > 1) {
                            checkAddButton(currentImageItemData!!.max, currentImageItemData!!.min, currentImageItemData!!.uploadImageBean.type, currentImageItemData!!.uploadImageBean.name, true)
                        }

                    }
                }
            }
        }
    }

    /**
     * Prefers the local file and otherwise resolves the remote img. Because it passes no delete
     * listener, this version is used for the guarantor ID images.
     */
    private fun magnify(imageItemData: CustomImageItem.Data) {
        var localImg = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(localImg)) {
            localImg = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }
        ImageDetailDialog(this).setImage(localImg).show()
    }

    /**
     * The delete option depends on scene != 1. Deletion mirrors the operate-click logic, using the
     * position captured when the viewer opened.
     */
    private fun magnify(imageItemData: CustomImageItem.Data, position: Int) {
        var localImg = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(localImg)) {
            localImg = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }
        ImageDetailDialog(this, imageItemData.scene != 1, object : ImageDetailDialog.OnDeleteListener {
            override fun onDelete(index: Int) {
                if (imageItemData.max > 1) {
                    imagesList.removeAt(position)
                    adapter.notifyDataSetChanged()
                } else {
                    imageItemData.restore()
                    adapter.notifyItemChanged(position)
                }
            }

        }).setImage(localImg).show()
    }


    override fun onViewRefresh() {
    }


    /**
     * Unregisters before super.onDestroy, pairing with the register in onCreate.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
