/*
 * Lets staff attach archive photos to an order in four groups and submit them once every group is
 * complete. The order id from the intent is used to fetch the order detail, and the response fills
 * the header, binds the four grids and seeds them with images already on the server. Adding or
 * replacing a photo records the group in fileType and any replace target in imgBean, then opens a
 * camera or gallery chooser. The returned picture becomes a bean that is put in its group's list
 * and queued for upload through OSSUtil, and upload progress comes back as ArchiveImageBean events
 * that refresh the matching grid cell. checkCommit allows submission only when each group has
 * enough images and every bean has isUpdate 200.
 */
package com.elnoria.hschefu.staff.core.business.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.checkPermission
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.base.toPickPhoto
import com.elnoria.hschefu.staff.base.toRequestPermissionsResult
import com.elnoria.hschefu.staff.base.toTakePhoto
import com.elnoria.hschefu.staff.base.imgRquest
import com.elnoria.hschefu.staff.bean.order.ArchiveImageBean
import com.elnoria.hschefu.staff.bean.order.OrderBean
import com.elnoria.hschefu.staff.bean.order.OrderTitleVo
import com.elnoria.hschefu.staff.core.business.adapter.OrderPlaceImageAdapter
import com.elnoria.hschefu.staff.core.business.contract.PlaceOnFileContract
import com.elnoria.hschefu.staff.core.business.presenter.PlaceOnFilePresenter
import com.elnoria.hschefu.staff.utils.ImageUtil
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.IOSTextDialog
import com.elnoria.hschefu.staff.widget.UploadImageRecycler
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.ActionSheetDialog

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaceOnFileActivity : BaseActivity(), PlaceOnFileContract.View{

    /**
     * Set in onCreate to a PlaceOnFilePresenter that receives this activity as its view.
     */
    private var presenter: PlaceOnFileContract.Presenter? = null
    /**
     * The bean that a replace will remove from its group once new pictures arrive; deleteImage
     * resets it to a fresh bean after each removal.
     */
    private var imgBean = ArchiveImageBean()
    /**
     * Derived from the fetched order in refreshView and null until the detail request succeeds, so
     * copying, upload ids and submission all depend on that response having arrived.
     */
    private var titleVo: OrderTitleVo? = null
    /**
     * Set from the add or replace button of a group, so images picked afterwards go into that group.
     * Stays -1 until one of them is pressed.
     */
    private var fileType = -1//当前上传图片的类型
    /**
     * The fetched order; refreshList reads its eeOrderType and archiveFileList to seed the grids.
     */
    var bean:OrderBean? = null

    /**
     * Copies the order number to the clipboard with the legacy text setter; before the detail
     * loads, titleVo is null and a null text is set.
     */
    override fun copyOrderId() {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setText(titleVo?.orderNo)
        ToastUtil.showToast(this, "订单号已复制至粘贴板")
    }

    override fun setPresenter(presenter: PlaceOnFileContract.Presenter?) {
        this.presenter = presenter
    }

    /**
     * Reports the view as usable until finish has been called.
     */
    override fun isActive(): Boolean {
        return !isFinishing
    }

    /**
     * Order id taken from the intent extra "order_id", which defaults to 0 when the extra is
     * missing.
     */
    private var id = 0

    override fun getLayoutResource(): Int {
        return R.layout.activity_place_on_file
    }

    /**
     * The presenter is attached before the view is built. The screen registers with AppManager
     * here and unregisters in onDestroy, so the two calls must stay paired. A failure in either
     * try block shows a generic error toast and finishes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPresenter(PlaceOnFilePresenter(this))
        try {
            this.id = IntentUtils.getIntExtra(intent, "order_id", 0)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast(this, "系统错误，请稍后再试")
            finish()
        }
        try {
            initView()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast(this, "系统错误，请稍后再试")
            finish()
        }
        AppManager.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().unregister(this)
    }

    /**
     * Back, whether from the system key or the toolbar arrow, only asks for confirmation. The
     * activity finishes only from the dialog's confirm button, and cancel leaves the pending
     * images in place.
     */
    override fun onBackPressed() {
        IOSTextDialog.Builder(this)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@PlaceOnFileActivity.finish()
                    }
                })
                .setContentText("放弃当前上传的归档信息吗？")
                .create()
                .show()
    }

    /**
     * Only static toolbar setup happens here; everything that needs order data waits for
     * getOrderDetail's callback, which calls refreshView.
     */
    private fun initView() {
        findViewById<TextView>(R.id.title_label).text = "订单详情"

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        //根据订单id获取订单详情
        getOrderDetail(id)
    }

    /**
     * Runs on each successful detail response. It stores the order, rebuilds titleVo, binds the
     * header fields, grids and submit button, and then seeds the lists through refreshList.
     */
    private fun refreshView(data: OrderBean) {
        bean = data
        titleVo = data.createTitleVo()
        findViewById<TextView>(R.id.copy_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                copyOrderId()
            }
        })

        // For eeOrderType 6 the audit note from titleVo is shown in the reason zone and the image
        // title is hidden; every other type hides the reason zone and shows the title.
        if (titleVo?.eeOrderType == 6) {
            findViewById<LinearLayout>(R.id.reason_zone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.reason_text).text = titleVo?.archiveAuditNote
            findViewById<TextView>(R.id.image_title).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.reason_zone).visibility = View.GONE
            findViewById<TextView>(R.id.image_title).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.order_id).text = "订单编号：${titleVo?.orderNo}"
        findViewById<TextView>(R.id.car_name).text = titleVo?.carName
        findViewById<ImageView>(R.id.car_image).loadImgUrlWithManager(Glide.with(this), titleVo?.carImg)
        // actualPrice is divided by 100 before StringUtils formats it; the double-bang throws if
        // titleVo or actualPrice is null.
        findViewById<TextView>(R.id.car_price).text = "成交价:${StringUtils.formatPrice(titleVo?.actualPrice!! / 100)}万"
        val lesseeTextColor = resources.getColor(R.color.red)
        findViewById<TextView>(R.id.car_state).setTextColor(lesseeTextColor)
        findViewById<TextView>(R.id.car_state).text = titleVo?.statuName2Ee
        findViewById<TextView>(R.id.create_time).text = titleVo?.createTimeStr




        // The group numbers 1 to 4 passed here are the fileType values used everywhere else. They
        // pick the title, are copied into fileType when a group's buttons are pressed, and route
        // beans in notifyImage, deleteImage and refreshImage.
        initRecycler(1, findViewById<UploadImageRecycler>(R.id.vin_recycler), vinAdapter, vinList)
        initRecycler(2, findViewById<UploadImageRecycler>(R.id.buy_contract_recycler), contractAdapter, contractList)
        initRecycler(3, findViewById<UploadImageRecycler>(R.id.registration_recycler), registrationAdapter, registrationList)
        initRecycler(4, findViewById<UploadImageRecycler>(R.id.insurance_contract_recycler), insuranceAdapter, insuranceList)

        findViewById<Button>(R.id.commit_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkCommit()
            }
        })

        refreshList()
    }

    /**
     * Seeds the grids from the fetched order. Beans taken from the server are marked isUpdate 200,
     * the value checkCommit requires, so they count as uploaded without being sent again.
     */
    fun refreshList(){
        // For eeOrderType 4, one bean is built from titleVo's vinImg and placed in the VIN group.
        if(bean?.eeOrderType == 4){
            val bean = ArchiveImageBean()
            bean.fileType = 1
            bean.path = titleVo?.vinImg
            bean.id = titleVo?.id.toString()
            bean.isUpdate = 200
            vinList.add(bean)
            vinAdapter.notifyDataSetChanged()
        }else if(this.bean?.eeOrderType == 6) {
            if (this.bean?.archiveFileList != null) {
                for (bean in this.bean?.archiveFileList!!) {
                    bean.isUpdate = 200
                    when (bean.fileType) {
                        1 -> vinList.add(bean)
                        2 -> contractList.add(bean)
                        3 -> registrationList.add(bean)
                        4 -> insuranceList.add(bean)
                    }
                }
            }

            vinAdapter.notifyDataSetChanged()
            contractAdapter.notifyDataSetChanged()
            registrationAdapter.notifyDataSetChanged()
            insuranceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Validates the groups in a fixed order and stops at the first failure with one toast. The
     * minimums are 1 VIN, 1 purchase contract, 2 registration and 2 insurance images, and each
     * image must have isUpdate 200. Example: VIN 1 done, contract 1 done and registration 1 gives
     * the registration toast, and nothing is sent even if insurance is also short.
     */
    private fun checkCommit() {
        val archiveFileList = ArrayList<ArchiveImageBean>()
        if (vinList.size < 1) {
            ToastUtil.showToast(this, "铭牌照至少上传1张")
            return
        }
        for (bean in vinList) {
            if (bean.isUpdate != 200) {
                ToastUtil.showToast(this, "铭牌照有图片未上传成功")
                return
            }
        }

        if (contractList.size < 1) {
            ToastUtil.showToast(this, "购车合同至少上传1张")
            return
        }
        for (bean in contractList) {
            if (bean.isUpdate != 200) {
                ToastUtil.showToast(this, "购车合同有图片未上传成功")
                return
            }
        }

        if (registrationList.size < 2) {
            ToastUtil.showToast(this, "机动车登记证书至少上传2张")
            return
        }
        for (bean in registrationList) {
            if (bean.isUpdate != 200) {
                ToastUtil.showToast(this, "机动车登记证书有图片未上传成功")
                return
            }
        }

        if (insuranceList.size < 2) {
            ToastUtil.showToast(this, "保险合同（商业+交强）至少上传2张")
            return
        }
        for (bean in insuranceList) {
            if (bean.isUpdate != 200) {
                ToastUtil.showToast(this, "保险合同（商业+交强）有图片未上传成功")
                return
            }
        }
        // The payload keeps the group order VIN, contract, registration, insurance, and each bean
        // carries its own fileType.
        archiveFileList.addAll(vinList)
        archiveFileList.addAll(contractList)
        archiveFileList.addAll(registrationList)
        archiveFileList.addAll(insuranceList)


        // titleVo's id is sent both as a string and as-is, together with the order number, and the
        // double-bangs assume the detail has loaded. On success the audit list opens; this screen
        // is not finished, so it stays on the back stack.
        ApiService
                .getInstance()
                .archiveOrder(this.titleVo!!.id.toString(), this.titleVo!!.id, this.titleVo!!.orderNo, archiveFileList)
                .enqueue(object : BaseCallBack<Resps<Any>>() {
                    override fun onSuccess(response: Resps<Any>) {
                        super.onSuccess(response)
                        startActivity(Intent(this@PlaceOnFileActivity, AuditingOrderListActivity::class.java))
                    }
                })
    }

    /**
     * Each group's list is handed to its adapter at construction. The code changes the list and
     * then notifies that adapter, so a list and its adapter are always changed together.
     */
    private val vinList = ArrayList<ArchiveImageBean>()
    private var vinAdapter: OrderPlaceImageAdapter = OrderPlaceImageAdapter(vinList)

    private val contractList = ArrayList<ArchiveImageBean>()
    private var contractAdapter: OrderPlaceImageAdapter = OrderPlaceImageAdapter(contractList)

    private val registrationList = ArrayList<ArchiveImageBean>()
    private var registrationAdapter: OrderPlaceImageAdapter = OrderPlaceImageAdapter(registrationList)

    private val insuranceList = ArrayList<ArchiveImageBean>()
    private var insuranceAdapter: OrderPlaceImageAdapter = OrderPlaceImageAdapter(insuranceList)

    /**
     * Wires one group: its title, a two-column grid and three actions. Tapping an item removes
     * that bean from the list. The retry action on an item marks that bean as the replace target
     * and allows one picture, while the add button clears any target and allows up to 9.
     */
    fun initRecycler(type: Int, recycler: UploadImageRecycler, adapter: OrderPlaceImageAdapter, list: ArrayList<ArchiveImageBean>) {
        when (type) {
            1 -> recycler.setTitle("VIN铭牌照片（至少１张）")
            2 -> recycler.setTitle("购车合同（至少１张）")
            3 -> recycler.setTitle("机动车登记证书（至少2张）")
            4 -> recycler.setTitle("保险合同（商业+交强）（至少2张）")
        }
        recycler.setAdapter(adapter)
        recycler.setLayoutManager(GridLayoutManager(this, 2))

        // Removal is by equals on the bean.
        adapter.setOnItemClickListener { bean, i ->
            list.remove(bean)
            adapter.notifyDataSetChanged()
        }
        // maxImgCount 1 steers the gallery path to permission code 2 and a single pick.
        adapter.addTryOtherListener { bean, i ->
            fileType = type
            imgBean = bean
            showActionSheetDialog(1)
        }
        recycler.setAddListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fileType = type
                // An add replaces nothing, so a replace target left by a cancelled replace is dropped.
                imgBean = ArchiveImageBean()
                showActionSheetDialog()
            }
        })
    }


    /**
     * Receives upload status beans posted on the EventBus and redraws only the matching cell. The
     * lookup is by equals, so the posted bean must match one already in its group's list. A bean
     * with a type outside 1 to 4 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5, sticky = false)
    fun refreshImage(archiveImageBean: ArchiveImageBean) {
        Log.e("test",  "${archiveImageBean.localImg},,,${archiveImageBean.isUpdate},,${archiveImageBean.fileTypeStr()}")
        when (archiveImageBean.getFileType()) {
            1 -> vinAdapter.notifyItemChanged(vinList.indexOf(archiveImageBean))
            2 -> contractAdapter.notifyItemChanged(contractList.indexOf(archiveImageBean))
            3 -> registrationAdapter.notifyItemChanged(registrationList.indexOf(archiveImageBean))
            4 -> insuranceAdapter.notifyItemChanged(insuranceList.indexOf(archiveImageBean))
            else -> {
            }
        }
        // The replace target is kept until deleteImage consumes it.
    }

    /**
     * Ignores any cancelled or failed result. Two branches add pictures to the group held in
     * fileType, and a third closes the screen. In both picture branches the replace target is
     * removed only once a usable picture is in hand, so an empty or failed result leaves the old
     * image in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // The chosen paths arrive as a string list. Each path becomes its own bean with
            // isUpdate 0, so several picks from one add produce several cells, each queued
            // separately.
            7200 -> {
                data?:return
                val images= data.getStringArrayListExtra("SELECTED_PHOTOS")
                if(images==null||images.isEmpty()){
                    return
                }
                deleteImage(imgBean)
                images.forEach {
                    val bean = ArchiveImageBean()
                    bean.fileType = fileType
                    bean.localImg = it
                    bean.isUpdate = 0
                    bean.id = titleVo?.id.toString()
                    notifyImage(bean)
                    OSSUtil.instance()?.addOrderQueue(bean)
                }
            }
            // A returned thumbnail is written to a timestamped jpg, but the bean's path comes from
            // imgRquest: after a 500 ms pause, its imgUri is queried for the DATA column.
            7100 -> {
                try {
                    val d: Bitmap? = data?.getExtras()?.get("data") as Bitmap?
                    if (d != null) {
                        val img = System.currentTimeMillis().toString() + ".jpg"
                        ImageUtil.saveBitmapFile(d, img)
                        val filePath = ImageUtil.getStorageDirectory(AppManager.getInstance()) + "/hschefu/" + img
                    }
                    val bean = ArchiveImageBean()
                    SystemClock.sleep(500L)
                    val contentResolver = contentResolver
                    val cursor: Cursor? = contentResolver.query(imgRquest?.imgUri, null, null, null, null)
                    if (cursor != null) {
                        // Falls back in order: the queried DATA path; if reading the cursor
                        // throws, imgRquest.imagePath; if there is no cursor, the uri's own path.
                        // A missing path or file returns before deleteImage, so the replace target
                        // survives.
                        try {
                            cursor.moveToFirst()
                            val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                            if (imagePath == null || imagePath == "null") {
                                return
                            }
                            bean.localImg = imagePath
                        } catch (ex: Exception) {
                            val file = File(imgRquest?.imagePath)
                            if (!file.exists()) {
                                return
                            }
                            val imagePath = file.absolutePath
                            bean.localImg = imagePath
                        } finally {
                            cursor.close()
                        }
                    } else {
                        val file = File(imgRquest?.imgUri?.path)
                        if (!file.exists()) {
                            return
                        }
                        val imagePath = file.absolutePath
                        bean.localImg = imagePath
                    }

                    bean.isUpdate = 0
                    // Last fallback when none of the steps above set a path.
                    if (bean.localImg == null) {
                        try {
                            //如果捕获路径为null
                            bean.localImg = imgRquest?.imgUri?.path
                        } catch (ex: Exception) {
                            bean.localImg = imgRquest?.imagePath
                        }

                    }
                    // Same bean setup as the gallery branch, and the replace target is removed
                    // before the new bean is shown and queued.
                    bean.id = titleVo?.id.toString()
                    bean.fileType = fileType
                    deleteImage(imgBean)
                    notifyImage(bean)
                    OSSUtil.instance()?.addOrderQueue(bean)


                } catch (e: NullPointerException) {
                    ToastUtil.showToast(this, "拍照失败，请重新尝试拍照片")
                    e.printStackTrace()
                } catch (e: Exception) {
                    ToastUtil.showToast(this, "拍照失败，请重新尝试该照片")
                    e.printStackTrace()
                }
            }
            // A result for request code 2 closes this screen.
            2 -> {
                finish()
            }
        }
    }


    /**
     * Removes the bean from the list named by its own fileType, then clears imgBean so a later
     * pick does not delete the same entry again. Removal by equals does nothing when the bean is
     * not in the list, and exceptions are only printed.
     */
    private fun deleteImage(imgBean: ArchiveImageBean) {
        try {
            when (imgBean.getFileType()) {
                1 -> {
                    vinList.remove(imgBean)
                    vinAdapter.notifyDataSetChanged()
                }
                2 -> {
                    contractList.remove(imgBean)
                    contractAdapter.notifyDataSetChanged()
                }
                3 -> {
                    registrationList.remove(imgBean)
                    registrationAdapter.notifyDataSetChanged()
                }
                4 -> {
                    insuranceList.remove(imgBean)
                    insuranceAdapter.notifyDataSetChanged()
                }
                else -> {
                }
            }
            this.imgBean = ArchiveImageBean()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Upserts by equals: an equal bean already in the group is replaced in place, otherwise the
     * bean is appended, and the whole grid is redrawn. Example: a new camera bean with fileType 3
     * and no equal entry is appended to registrationList.
     */
    private fun notifyImage(imgBean: ArchiveImageBean) {
        when (imgBean.getFileType()) {
            1 -> {
                val indexOf = vinList.indexOf(imgBean)
                if(indexOf==-1){
                    vinList.add(imgBean)
                }else{
                    vinList.set(indexOf,imgBean)
                }
                vinAdapter.notifyDataSetChanged()
            }
            2 -> {
                val indexOf = contractList.indexOf(imgBean)
                if(indexOf==-1){
                    contractList.add(imgBean)
                }else{
                    contractList.set(indexOf,imgBean)
                }
                contractAdapter.notifyDataSetChanged()
            }
            3 -> {
                val indexOf = registrationList.indexOf(imgBean)
                if(indexOf==-1){
                    registrationList.add(imgBean)
                }else{
                    registrationList.set(indexOf,imgBean)
                }
                registrationAdapter.notifyDataSetChanged()
            }
            4 -> {
                val indexOf = insuranceList.indexOf(imgBean)
                if(indexOf==-1){
                    insuranceList.add(imgBean)
                }else{
                    insuranceList.set(indexOf,imgBean)
                }
                insuranceAdapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }


    /**
     * Set whenever the camera is launched, from the chooser or after a permission grant; the
     * camera branch of onActivityResult reads its imgUri and imagePath.
     */
    private var imgRquest: imgRquest? = null
    /**
     * 弹出选择拍照/相册对话框
     */
    private fun showActionSheetDialog(maxImgCount: Int = 9) {
        val menuItems = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, menuItems, null)
        dialog.isTitleShow(false).layoutAnimation(null).show()
        dialog.setOnOperItemClickL { parent, view, position, id ->
            when (position) {
                0 -> if (this@PlaceOnFileActivity.checkPermission(0)) {
                    try {
                        imgRquest = this@PlaceOnFileActivity.toTakePhoto(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Returning here skips the dismiss below, so the sheet stays open after
                        // the camera fails to launch.
                        return@setOnOperItemClickL
                    }
                }
                1 -> if(maxImgCount==9){
                        if(this@PlaceOnFileActivity.checkPermission(1)){
                            this@PlaceOnFileActivity.toPickPhoto(maxImgCount)
                        }
                    }else{
                        if(this@PlaceOnFileActivity.checkPermission(2)){
                            this@PlaceOnFileActivity.toPickPhoto(maxImgCount)
                        }
                    }
                else -> {
                }
            }
            dialog.dismiss()

        }
    }

    /**
     * Results arrive asynchronously, and only a success reaches refreshView, so without it nothing
     * beyond the toolbar is bound.
     */
    fun getOrderDetail(id: Int?) {
        ApiService
                .getInstance()
                .getOrderDetail(id)
                .enqueue(object : BaseCallBack<Resps<OrderBean>>() {
                    override fun onSuccess(response: Resps<OrderBean>) {
                        super.onSuccess(response)
                        refreshView(response.data)
                    }
                })
    }


    /**
     * 请求权限回调
     *
     * @param requestCode  请求权限的常量-
     * @param permissions  请求权限的回调
     * @param grantResults 权限授权回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Once the permission helper reports success, repeats the action that triggered the
        // request. A failure or exception shows the same failure toast and does nothing else.
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (!toRequestPermissionsResult(requestCode, permissions, grantResults)) {
                //授权失败做处理的事情
                TToast("权限获取失败")
                return
            }
            if (requestCode == 0) {
                imgRquest = this.toTakePhoto(null)
            }
            if (requestCode == 1) {
                this@PlaceOnFileActivity.toPickPhoto(9)
            }
            if (requestCode == 2) {
                this@PlaceOnFileActivity.toPickPhoto(1)
            }
        } catch (e: Exception) {
            TToast("权限获取失败")
            e.printStackTrace()
        }

    }

    /**
     * Required by the view contract; left empty.
     */
    override fun dismissLoading() {
    }

    /**
     * Contract callback left empty; image updates reach this screen through the EventBus
     * subscriber above.
     */
    override fun refreshImage(bean: ArchiveImageBean?, type: Int) {
    }
}
