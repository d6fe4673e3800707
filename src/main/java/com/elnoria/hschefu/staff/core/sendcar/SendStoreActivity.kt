/*
 * Runs the screen for entering or editing a store record (a StoreListBean) with its required
 * fields, up to three optional contacts, a photo and a remark. onCreate registers with AppManager
 * and shows a progress dialog, and the views are only wired once a sticky SendStoreEven reaches
 * initAct, which builds or loads the bean and calls initView. Photos chosen through the action
 * sheet come back in onActivityResult, are uploaded by sendImg through OSSUtil, and the returned
 * path is written into the bean or into the contact at imgPos. toSaveCar keeps the record in the
 * local database only, while toCheckCar hands it to BibasicPullManager, whose result arrives
 * through success() and failure().
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore.Images
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.base.StrUtil
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.cToast
import com.elnoria.hschefu.staff.base.checkPermission
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.base.toPickPhoto
import com.elnoria.hschefu.staff.base.toTakePhoto
import com.elnoria.hschefu.staff.base.imgRquest
import com.elnoria.hschefu.staff.bean.even.MenuListEven
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.even.SendStoreEven
import com.elnoria.hschefu.staff.bean.store.StoreListBean
import com.elnoria.hschefu.staff.core.car.CarFragmentActivity
import com.elnoria.hschefu.staff.core.detail.store.StoreDetailActivity
import com.elnoria.hschefu.staff.core.sendcar.adapter.BibasicPullStoreMustListAdapter
import com.elnoria.hschefu.staff.core.sendcar.adapter.BibasicPullStoreOptionalListAdapter
import com.elnoria.hschefu.staff.core.sendcar.manager.BibasicPullManager
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.ActivityManagerUtils
import com.elnoria.hschefu.staff.utils.ImageUtil
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.widget.IOSTextDialog
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.ActionSheetDialog
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog

import java.io.File

import kotlinx.android.synthetic.main.act_bibasic_send_strore.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is passed to BibasicPullManager.upLoadStore in toCheckCar; success() and failure()
 * implement PullCarContract.putBaseView.
 */
class SendStoreActivity : BaseActivity(), PullCarContract.putBaseView  {

    /**
     * Read from the "mode" extra with default 0; success() only tests for 1 to choose which dialog
     * to show.
     */
    private var startMode: Int = 0
    /**
     * Set by toTakePhoto; request 7100 in onActivityResult reads imgUri and imagePath from it to
     * find the captured file, so it stays null when only the gallery is used.
     */
    private var imgRquest: imgRquest? = null
    var even: SendStoreEven? = null
    var type: String? = null
    /**
     * The record being edited, set in initAct; initList and the save paths dereference it with !!,
     * so it must be assigned before initView runs.
     */
    var bean: StoreListBean? = null
    /**
     * Row index from the last click in the required-field list.
     */
    var position: Int = 0
    private var mustAdapter: BibasicPullStoreMustListAdapter? = null
    private var optionalAdapter: BibasicPullStoreOptionalListAdapter? = null
    private var messageType: Int = 0    //messageType 0:审核通过 1：审核失败或待审核
    var imgPos = -1     // -1是门店照片 其他是选填联系人照片
    /**
     * Starts with one blank contact so the optional list always shows a row to fill; the optional
     * adapter displays this same list, so changes need a notify call.
     */
    private val optionalList: MutableList<StoreListBean.StoreMoreAdBean> = mutableListOf(StoreListBean.StoreMoreAdBean())
    override fun getLayoutResource(): Int = R.layout.act_bibasic_send_strore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showProgress("初始化……")
        title_label.text = "车商信息上传"
        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.INVISIBLE
        startMode = IntentUtils.getIntExtra(intent, "mode", 0)
        messageType = IntentUtils.getIntExtra(intent, "message", 0)
        // Registration lets the sticky SendStoreEven be delivered to initAct; it is undone in
        // onDestroy.
        AppManager.getInstance().register(this)

    }

    /**
     * Three cases: no id creates a new bean with a generated UUID and reqType 0; an id with a bean
     * edits that bean; an id without a bean shows an error and closes the screen.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    fun initAct(mainEven: SendStoreEven) {
        even = mainEven
        if (even?.id == null) {
            bean = StoreListBean()
            bean?.id = StrUtil.genUUID()
            bean?.reqType = 0
            initView()
        } else if (even?.id != null && mainEven.bean != null) {
            bean = mainEven.bean
            // 仅当第一个备选联系人有内容时才使用已保存的列表
            if (bean?.moreAd != null && bean?.moreAd!!.isNotEmpty() && checkMoreAddBean(bean?.moreAd!![0]!!)) {
                optionalList.clear()
                optionalList.addAll(bean!!.moreAd)
            }

            initView()
        } else {
            ToastUtil.showToast("数据初始化错误")
            finish()
        }
    }

    /**
     * True when any of img, name, mobile or post is non-empty; null and "" both count as empty, so
     * a contact with only a mobile number counts as filled.
     */
    private fun checkMoreAddBean(bean: StoreListBean.StoreMoreAdBean): Boolean {
        return (bean.img != null && bean.img.isNotEmpty()) || (bean.name != null && bean.name.isNotEmpty()) || (bean.mobile != null && bean.mobile.isNotEmpty()) || (bean.post != null && bean.post.isNotEmpty())
    }

    /**
     * Removes blank entries in place; they are first collected into li and removed afterwards, so
     * the list is not changed while filterNotTo walks it. Example: [filled, blank, blank] becomes
     * [filled].
     */
    private fun rejectEmptyMoreAddBean(list: MutableList<StoreListBean.StoreMoreAdBean>) {
        val li = mutableListOf<StoreListBean.StoreMoreAdBean>()
        list.filterNotTo(li) { checkMoreAddBean(it) }
        for (b in li) {
            list.remove(b)
        }

    }

    /**
     * initList must come first because it builds the adapters from bean; the remark watcher is
     * added before setText, so loading a saved remark also fires onTextChanged.
     */
    private fun initView() {
        initList()

        to_edit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                bean?.remark = s?.toString()
                // A 12-character remark shows "12/300"; the counter only displays the length and
                // does not limit it.
                edit_length.text = "${s?.length ?: 0}/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

        })

        // A non-zero messageType shows the failure box only when store_audit holds text.
        if (messageType == 0) {
            ll_auditFailed.visibility = View.GONE
        } else {

            if (bean?.store_audit != null && bean?.store_audit!!.isNotEmpty()) {
                ll_auditFailed.visibility = View.VISIBLE
                tv_auditFailedReason.text = bean?.store_audit
            } else {
                ll_auditFailed.visibility = View.GONE
            }
        }



        to_edit.setText(bean?.remark)
        // Closes the progress dialog opened in onCreate, which stays up until the event arrives.
        proDialogDismiss()

        must_tv.setOnClickListener { showOrHideList(must_edit_list, must_tv) }
        optional_tv.setOnClickListener { showOrHideList(optional_edit_list, optional_tv) }
        img_tv.setOnClickListener {
            showOrHideList(img_list, img_tv)
        }
        // Each call flips the section's current visibility, so these two calls invert the starting
        // state of the optional and image sections set by the layout, while the required section
        // is left as laid out.
        showOrHideList(optional_edit_list, optional_tv)
        showOrHideList(img_list, img_tv)
    }

    private fun initList() {
        must_edit_list.layoutManager = LinearLayoutManager(this)
        mustAdapter = BibasicPullStoreMustListAdapter(bean!!)
        must_edit_list.setAdapter(mustAdapter)
        // Rows are told apart by their label text; the photo label sets imgPos to -1 and opens the
        // photo chooser, and the market label opens BazazrListActivity with request code 4,
        // answered in onActivityResult.
        mustAdapter?.setOnItemClickListener { text, position_ ->
            position = position_
            when (text) {
                "门店照片" -> {
                    imgPos = -1
                    showActionSheetDialog()
                }
                "所在市场" -> {
                    startActivityForResult(Intent(this@SendStoreActivity, BazazrListActivity::class.java), 4)
                }
            }
        }
        // Guarantees at least one editable contact row even if the list was emptied.
        if (optionalList.isEmpty()) {
            optionalList.add(StoreListBean.StoreMoreAdBean())
        }
        optional_edit_list.layoutManager = LinearLayoutManager(this@SendStoreActivity)
        optionalAdapter = BibasicPullStoreOptionalListAdapter(optionalList)
        optional_edit_list.setAdapter(optionalAdapter)
        optionalAdapter?.setOnItemClickListener { text, bean, position ->
            if (text == "img") {
                imgPos = position
                showActionSheetDialog()
            } else if (text == "add") {
                // A size above 2 means three rows already exist, so three contacts is the cap.
                if (optionalList.size > 2) {
                    TToast(this, "最多添加三个备选联系人")
                    return@setOnItemClickListener
                }
                optionalList.add(StoreListBean.StoreMoreAdBean())
                optionalAdapter?.notifyDataSetChanged()
            }

        }
    }

    /**
     * Toggles between GONE and VISIBLE and sets the matching right-hand drawable on the header:
     * b_ic_down when hidden, b_ic_up when shown.
     */
    private fun showOrHideList(showView: View, tvView: TextView) {

        if (showView.visibility == View.VISIBLE) {
            showView.visibility = View.GONE
            val drawableTop = resources.getDrawable(R.mipmap.b_ic_down)
            drawableTop.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
            tvView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableTop, null)
        } else {
            showView.visibility = View.VISIBLE
            val drawableTop = resources.getDrawable(R.mipmap.b_ic_up)
            drawableTop.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
            tvView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableTop, null)
        }


    }

    /**
     * 保存（只做保存，不做上传）
     */
    fun toSaveCar(view: View) {
        // A store name is the only field required for a local save; without it only a toast is
        // shown.
        if (bean?.name != null && bean?.name!!.isNotEmpty()) {

            hideKeyboard(this@SendStoreActivity)
            // The blank rows are removed from a copy, so the on-screen list keeps its empty rows
            // while the saved record holds only filled contacts.
            val savedList = ArrayList(optionalList)
            rejectEmptyMoreAddBean(savedList)
            bean!!.moreAd = savedList
            // For store_stat "X" the bean is reset to reqType 0 and a delete request is sent; the
            // local save below goes ahead without waiting for it, and only an error produces a
            // toast.
            if (bean?.store_stat == "X") {
                bean?.reqType = 0
                ApiService.getInstance().deleteStore(bean?.id).enqueue(object : BaseCallBack<Resps<Any>>() {
                    override fun onShowMsg(msg: String, code: String) {

                    }

                    override fun onEnd() {
                    }

                    override fun onShowErr(err: String) {
                        ToastUtil.showToast("保存失败，")
                    }

                })
            }
            bean?.store_audit = null
            // Clearing store_audit first means the saved draft carries no earlier rejection
            // reason.
            DBManager.getInstance(this).saveStore(bean)
            IOSTextDialog.Builder(this)
                    .setCancelText("继续修改")
                    .setContentText("门店保存成功\n是否跳转至待上传列表")
                    .setConfirmText("跳转门店列表")
                    .setConfirmListener(View.OnClickListener {
                        // checkIndex 0 selects the first tab of the store list; the refresh event
                        // is posted before, and the menu event after, the CLEAR_TOP launch of
                        // CarFragmentActivity.
                        var event = MenuListEven(this::class.java.simpleName, "我的门店")
                        event.checkIndex = 0
                        val intent = Intent(this@SendStoreActivity, CarFragmentActivity::class.java)
                        AppManager.getInstance().post(RefreshEven(this::class.java.simpleName, true))
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        AppManager.getInstance().post(event)
                        finish()
                    }).create().show()
        } else {
            ToastUtil.showToast("请输入门店名称")

        }

    }

    /**
     * 保存并上传
     */
    fun toCheckCar(view: View) {
        hideKeyboard(this@SendStoreActivity)
        if (bean == null) {
            ToastUtil.showToast("没有上传信息")
        } else {
            // Unlike toSaveCar, the live list is attached with blank contacts included, and no
            // store name check is made here.
            bean?.moreAd = optionalList
            BibasicPullManager.upLoadStore(bean!!,this)
        }
    }

    override fun onBackPressed() {
        // With no manager, or no edits recorded, the screen closes without asking.
        val manager = PullManager.manager()
        if (manager == null || !manager.isEdit) {
            finish()
            return
        }

        //提示是否保存
        val dialog = NormalDialog(this)
        dialog.content("你当前的修改并未保存").style(1).btnNum(3).btnText("保存", "不保存", "取消") as NormalDialog

        dialog.showAnim(null)
                .dismissAnim(null)
                .show()
        // Buttons in order: save, which runs toSaveCar and leaves the screen open until its own
        // dialog is confirmed; discard, which finishes; and cancel, which only dismisses.
        dialog.setOnBtnClickL(OnBtnClickL {
            dialog.dismiss()
            toSaveCar(pull_ctrl)
        }, OnBtnClickL {
            dialog.dismiss()
            finish()
        }, OnBtnClickL { dialog.dismiss() })

    }

    /**
     * Dismisses any progress dialog, shows the message, and also logs it when the ERROR level is
     * enabled for loggerTag.
     */
    fun showError(error: String) {
        proDialogDismiss()
        ToastUtil.showToast(error)
        if (Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, error)
        }
    }
    /**
     * Offered when some images failed to upload: the first button only dismisses so the user can
     * retry, and the second saves the record locally through toSaveCar.
     */
    fun showImgNotUploadAll()
    {
        val dialog = NormalDialog(this)
        dialog.content("部分图片上传失败，请重新上传").style(1).btnNum(2).btnText("重新上传", "保存为草稿箱") as NormalDialog

        dialog.showAnim(null)
                .dismissAnim(null)
                .show()
        dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() }, OnBtnClickL {
            dialog.dismiss()
            //点击保存草稿箱
            val mScrollView = findViewById<LinearLayout>(R.id.pull_ctrl)
            toSaveCar(mScrollView)
        })
    }

    fun showProgress(msg: String) {
        showProgressDialog(msg)
    }

    override fun failure() {

    }

    /**
     * Closes any open StoreDetailActivity and posts a RefreshEven with its refresh type set to
     * true, so lists can reload before the user picks a destination.
     */
    override fun success() {
        proDialogDismiss()
        ActivityManagerUtils.getInstance().finishActivityclass(StoreDetailActivity::class.java)
        var event = RefreshEven(this::class.java.simpleName, true)
        event.setRefreshtype(true)
        AppManager.getInstance().post(event)
        // Both dialogs open StoreDetailActivity with the bean id and type 1 on confirm; they
        // differ on cancel, where mode 1 just closes and any other mode opens the store list with
        // checkIndex 1.
        if (startMode == 1) {
            IOSTextDialog.Builder(this)
                    .setCancelText("继续添加")
                    .setContentText("提交审核成功")
                    .setConfirmText("查看门店详情")
                    .setConfirmListener(View.OnClickListener {
                        startActivity(Intent(this@SendStoreActivity, StoreDetailActivity::class.java)
                                .putExtra("storeId", bean?.id).putExtra("type", 1))

                        finish()

                    })
                    .setCancelListener(View.OnClickListener {
                        finish()

                    }).create().show()
        } else {
            IOSTextDialog.Builder(this)
                    .setCancelText("查看审核列表")
                    .setContentText("提交审核成功")
                    .setConfirmText("查看门店详情")
                    .setConfirmListener(View.OnClickListener {
                        startActivity(Intent(this@SendStoreActivity, StoreDetailActivity::class.java)
                                .putExtra("storeId", bean?.id).putExtra("type", 1))

                        finish()

                    })
                    .setCancelListener(View.OnClickListener {
                        var event = MenuListEven(this::class.java.simpleName, "我的门店")
                        event.checkIndex = 1
                        val intent = Intent(this, CarFragmentActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        AppManager.getInstance().post(event)
                        finish()

                    }).create().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled: 4 carries the picked market, 7100 resolves the file behind
        // imgRquest, and 7200 reads the SELECTED_PHOTOS list.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                4 -> {
                    bean?.marketName = data?.getStringExtra("marketName")
                    bean?.bazaarId = data?.getStringExtra("marketId")
                    mustAdapter?.notifyItemChanged(requestCode)
                }
                7100 -> try {
                    var fileName: String
                    var extras = data?.extras
                    // A bitmap in the "data" extra is written to a file named after the current
                    // millisecond time with a .jpg suffix.
                    var pic = extras?.get("data") as Bitmap?
                    if (pic != null) {
                        //把带处理的图片写入到本地
                        var picTemp = System.currentTimeMillis().toString() + ".jpg"
                        ImageUtil.saveBitmapFile(pic, picTemp)
                        val storageDirectory = ImageUtil.getStorageDirectory(AppManager.getInstance())
                        fileName = storageDirectory + File.separator + "hschefu" + File.separator + picTemp
                    }

                    val file: File
                    val cr = this.contentResolver
                    var filePath: String? = null
                    // Path lookup: the DATA column of the first cursor row; if reading it throws,
                    // for example on an empty cursor, it falls back to imgRquest.imagePath, and
                    // with no cursor at all it uses the path of imgUri. The cursor is always
                    // closed.
                    val cursor = cr.query(imgRquest?.imgUri, null, null, null, null)
                    val cant_find_pictures = resources.getString(R.string.error_cant_find_pictures)
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst()
                            filePath = cursor.getString(cursor.getColumnIndex(Images.Media.DATA))
                            // The literal text "null" is treated the same as a missing path.
                            if (filePath == null || filePath == "null") {
                                this.cToast(cant_find_pictures)
                                return
                            }

                        } catch (e: Exception) {
                            file = File(imgRquest?.imagePath!!)
                            if (!file.exists()) {
                                this.cToast(cant_find_pictures)
                                return
                            }
                            filePath = file.absolutePath
                        } finally {
                            cursor.close()
                        }
                    } else {
                        file = File(imgRquest?.imgUri?.getPath()!!)
                        if (!file.exists()) {
                            this.cToast(cant_find_pictures)
                            return
                        }
                        filePath = file.absolutePath
                    }
                    sendImg(filePath!!)
                } catch (e: NullPointerException) {
                    ToastUtil.showToast("拍照失败，请重新尝试拍照片")
                    e.printStackTrace()
                } catch (e: Exception) {
                    ToastUtil.showToast("拍照失败，请重新尝试该照片")
                    e.printStackTrace()
                }
                7200 -> {
                    data ?: return
                    val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    if (photos != null && !photos.isEmpty()) {
                        // Only the first selected photo is used; any others are ignored.
                        val photo = photos[0]
                        sendImg(photo)

                    }
                }

            }
        }
    }

    /**
     * Uploads under a key prefix of "market/" plus the bean id; both callbacks post to handler
     * before touching the bean or the adapters.
     */
    private fun sendImg(filePath_: String) {
        var filePath = filePath_

        val ossUtil = OSSUtil.instance()


        ossUtil?.ossUploadBack(filePath, "market/" + bean?.id, object : OSSUtil.ossUploadCallBack {
            override fun onProgress(pro: Int) {
            }

            override fun onSuccess(imgPath: String?) {
                handler.post {
                    // imgPos is read when the upload finishes: -1 stores the path in bean.imgs and
                    // refreshes row 1 of the required list, and any other value sets that
                    // contact's img.
                    if (imgPos == -1) {
                        bean?.imgs = imgPath
                        mustAdapter?.notifyItemChanged(1)
                    } else {
                        optionalList[imgPos].img = imgPath
                        optionalAdapter?.notifyItemChanged(imgPos)
                    }

                }

            }

            override fun onFailure(err: String?) {
                handler.post {
                    ToastUtil.showToast("图片上传失败")

                }
            }

        })
    }

    private fun showActionSheetDialog() {
        val mMenuItems = arrayOf("拍照", "从手机相册选择")
        val dialog = ActionSheetDialog(this, mMenuItems, null)
        dialog.isTitleShow(false)
                .layoutAnimation(null)
                .show()


        // Index 0 takes a photo and index 1 picks from the gallery, each only if checkPermission
        // passes; the request codes 0 and 1 match the ones onRequestPermissionsResult checks to
        // retry the action.
        dialog.setOnOperItemClickL(OnOperItemClickL { parent, view, i, id ->
            when (i) {
                0//相机
                -> if (checkPermission(0))
                    imgRquest = this.toTakePhoto(null)

                1//相册
                -> if (checkPermission(1))
                    this.toPickPhoto(1)

            }
            dialog.dismiss()
        })

    }

    /**
     * Walks permissions with a parallel index into grantResults, checking only CAMERA and
     * WRITE_EXTERNAL_STORAGE. For [CAMERA, WRITE_EXTERNAL_STORAGE] with [granted, denied],
     * isSuccessful ends false and nothing is launched; an empty grantResults also counts as
     * denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var index = 0
        var isSuccessful = true
        for (strPer in permissions) {
            if (Manifest.permission.CAMERA == strPer) {//相机权限
                if (grantResults.size == 0 || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    isSuccessful = false
                }
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE == strPer) {//写文件权限
                if (grantResults.size == 0 || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    isSuccessful = false
                }
            }
            index++
        }
        // A successful grant repeats the action the user chose: code 0 takes a photo, code 1 opens
        // the gallery.
        if (requestCode == 0 && isSuccessful) {
            imgRquest = this.toTakePhoto(null)

        }

        if (requestCode == 1 && isSuccessful) {
            this.toPickPhoto(1)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the finished activity no longer receives
        // events.
        AppManager.getInstance().unregister(this)
    }
}
