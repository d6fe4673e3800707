/*
 * Shows a vehicle inspection held by PullManager as expandable groups of check items, and lets the
 * user set each item's result, note and photo in a sliding side panel. initAll copies the stored
 * groups into MultiItemList, which backs ExamExpandBaseAdapter. The side panel edits the item held
 * in oldItem and snapshots its earlier rs and desc so that a dismiss can roll them back. Photos go
 * from the action sheet through a permission check to the camera (7100) or the picker (7200);
 * onActivityResult attaches the path to oldItem, queues it with OSSUtil and redraws the panel.
 * detector() copies MultiItemList back into the stored inspection before sending it, and falls
 * back to a draft when offline or when the request fails.
 */
package com.elnoria.hschefu.staff.core.detetor

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cydador.dt_ext.exlib.ui.StarBar
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.cToast
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.exam.CarExam
import com.elnoria.hschefu.staff.bean.exam.CarExamGroup
import com.elnoria.hschefu.staff.bean.exam.CarExamItem
import com.elnoria.hschefu.staff.core.car.CarListActivity
import com.elnoria.hschefu.staff.core.draft.DraftActivity
import com.elnoria.hschefu.staff.utils.DataFactory
import com.elnoria.hschefu.staff.utils.ImageUtil
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.PreUtils
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.utils.dtpermission.PermissionUtils
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.ActionSheetDialog

import java.io.File
import java.io.IOException

import me.iwf.photopicker.PhotoPicker

import org.jetbrains.anko.doAsync

import retrofit2.Call

/**
 * Its mode (editable, read-only, or read-only with a header) is chosen once in onCreate and passed
 * through initAll to the footer and the click handlers.
 */
class DetetorCarActivity : BaseActivity() {
    private var GroupAdapter: ExamExpandBaseAdapter? = null
    /**
     * Flat list of the rebuilt CarExamGroup copies. Their sub-items are what the panel edits, and
     * detector() reads them back out, so the stored inspection only receives the edits when it is
     * submitted.
     */
    private val MultiItemList: MutableList<MultiItemEntity> = ArrayList<MultiItemEntity>()
    /**
     * Absolute path of the file the camera was told to write to. It serves as a fallback source
     * for the photo and as the target of the media scan broadcast.
     */
    private var imagePath: String? = null
    /**
     * URI of that same file. It is handed to the camera as EXTRA_OUTPUT and queried in
     * onActivityResult.
     */
    private var imageUri: Uri? = null
    private var imgName: String? = null
    /**
     * Read once when the activity is constructed; onCreate finishes the screen when it is null, so
     * later code relies on it being set.
     */
    private val carExam: CarExam? = PullManager.manager()?.pullCarExam?.carExam
    /**
     * Item currently open in the side panel, or null when the panel is closed; photo results are
     * written to it.
     */
    var oldItem: CarExamItem? = null
    /**
     * Together with oldDesc, a snapshot of the item taken when the panel opens and written back if
     * the user dismisses the panel by touch.
     */
    private var oldRs: String? = null
    private var oldDesc: String? = null
    /**
     * Set when a submit is held back because images are still uploading.
     */
    private var hasClickDetector = false
    /**
     * Adapter position of the last item tapped in editable mode.
     */
    private var selectPosition = 0
    /**
     * Groups as stored in PullManager, possibly loaded from preferences by initAll.
     */
    var list: List<CarExamGroup>? = null
    override fun getLayoutResource(): Int {
        return R.layout.act_detetor
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an inspection there is nothing to show, so the screen closes before any view is
        // wired.
        if (carExam == null) {
            TToast(this, "数据初始化错误")
            finish()
            return
        }
        // EXAM_TYPE_D_T gives the editable mode, where item taps open the panel and the summary is
        // an input. EXAM_TYPE_S gives a read-only view with an inspector header and no submit
        // button. Any other type is read-only but keeps the submit button.
        if (PullManager.manager()?.examType == PullManager.EXAM_TYPE_D_T) {
            findViewById<TextView>(R.id.to_detector).setVisibility(View.VISIBLE)
            initAll(true)
        } else if (PullManager.manager()?.examType == PullManager.EXAM_TYPE_S) {
            findViewById<TextView>(R.id.to_detector).setVisibility(View.GONE)
            initAll(false, true)
        } else {
            findViewById<TextView>(R.id.to_detector).setVisibility(View.VISIBLE)
            initAll(false)
        }
        val title_label: TextView = findViewById<TextView>(R.id.title_label)
        title_label.setText("检测车辆页面")
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(View.OnClickListener { onBackPressed() })
        val btnRight: TextView = findViewById<TextView>(R.id.btnRight)
        btnRight.setVisibility(View.INVISIBLE)
        // A screen rebuilt while the camera or the picker was open gets back the photo's file and
        // the item whose panel started it, so the result lands on that item.
        savedInstanceState?.let {
            imageUri = it.getParcelable("imageUri")
            imagePath = it.getString("imagePath")
            // The saved index is -1 when no panel was open, so getOrNull yields null and nothing
            // reopens. This relies on initAll having just rebuilt MultiItemList in the same order.
            MultiItemList.filterIsInstance<CarExamGroup>().flatMap { g -> g.subItems ?: emptyList() }.getOrNull(it.getInt("oldItem", -1))?.let { item -> listIn(item) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("imageUri", imageUri)
        outState.putString("imagePath", imagePath)
        // Stores oldItem's position in the flattened sub-item list rather than the item itself;
        // indexOf gives -1 when the panel is closed.
        outState.putInt("oldItem", MultiItemList.filterIsInstance<CarExamGroup>().flatMap { it.subItems ?: emptyList() }.indexOf(oldItem))
    }

    /**
     * Builds the header with the car name, inspector and date from PullManager; it is added only
     * in the EXAM_TYPE_S mode.
     */
    private fun showTitle(): View? {
        val inflater = layoutInflater
        val timelineRecycleView: RecyclerView = findViewById<RecyclerView>(R.id.exam_list)
        val parent = timelineRecycleView.getParent() as ViewGroup
        val headView: View = inflater.inflate(R.layout.exam_headview, parent, false)
        val detail_name = headView.findViewById<TextView>(R.id.car_detail_name)
        val detail_name_detector = headView.findViewById<TextView>(R.id.car_d_name)
        val detail_time_detector = headView.findViewById<TextView>(R.id.car_d_time)
        detail_name.setText(PullManager.manager()?.pullCarExam?.carDetailName)
        detail_name_detector.setText("检测师：" + PullManager.manager()?.pullCarExam?.detectorName)
        detail_time_detector.setText("检测时间：" + carExam?.date)
        return headView
    }

    /**
     * type selects editable behaviour and ishead adds the header. Items are copied rather than
     * reused, and a null rs becomes "Y", so every item starts with a result.
     */
    private fun initAll(type: Boolean,ishead: Boolean = false) {
        list = PullManager.manager()?.pullCarExam?.carExam?.items
        if (list == null) {
            // When the in-memory inspection has no items, the group list is parsed from the
            // "car-exam" preference and written back so that later reads find it.
            list = DataFactory.jsonToArrayList<CarExamGroup>(PreUtils.getString("car-exam", ""), CarExamGroup::class.java)
            PullManager.manager()?.pullCarExam?.carExam?.items = list
        }
        if (list == null) {
            TToast(this, "数据加载错误")
            finish()
            return
        }
        for (group in list!!) {
            val itemGroup = CarExamGroup(group.name, group.err)
            for (item in group.items) {
                itemGroup.addSubItem(CarExamItem(item.name, item.opts, if (item.rs == null) "Y" else item.rs, item.imgs, item.desc))
            }
            MultiItemList.add(itemGroup)
        }
        // examType is forced non-null here, so a null PullManager.manager() throws at this point.
        GroupAdapter = ExamExpandBaseAdapter(MultiItemList, PullManager.manager()?.examType!!)
        findViewById<RecyclerView>(R.id.exam_list).setAdapter(GroupAdapter)
        val view = footView(type)
        GroupAdapter?.addFooterView(view)
        if(ishead) {
            val headerView = showTitle()
            GroupAdapter?.addHeaderView(headerView)
        }
        // The photo viewer receives the item through AppManager.post before the activity starts.
        GroupAdapter?.setOnImgListener { item: CarExamItem ->
            AppManager.getInstance().post(item)
            hideKeyboard(this@DetetorCarActivity)
            startActivity(Intent(this@DetetorCarActivity, ImgActivity::class.java))
        }
        GroupAdapter?.setOnItemClickListener { item: CarExamItem, position: Int ->
            hideKeyboard(this@DetetorCarActivity)
            // Only editable mode opens the side panel; in other modes an item tap only hides the
            // keyboard.
            if (type) {
                selectPosition = position
                showOrHideSideList(item)
            }
        }
        GroupAdapter?.setOnExapndListener { _: Int ->
            hideKeyboard(this@DetetorCarActivity)
            // The scroll offset is read before the expand changes the layout and reapplied 100 ms
            // later, after the adapter has redrawn.
            val scrollY: Int? = findViewById<RecyclerView>(R.id.exam_list)?.getScrollY()
            handler.postDelayed({findViewById<RecyclerView>(R.id.exam_list).scrollTo(0, scrollY!!)}, 100)
        }

        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.exam_list).setLayoutManager(linearLayoutManager)
    }

    /**
     * z picks editable mode. The star bar starts from the stored level parsed as a float, or from
     * 0 when no level is set.
     */
    private fun footView(z: Boolean): View? {
        val inflater = layoutInflater
        val timelineRecycleView = findViewById<RecyclerView>(R.id.exam_list)
        val parent = timelineRecycleView.getParent() as ViewGroup
        val view: View = inflater.inflate(R.layout.exam_footview, parent, false)
        val showAll = view.findViewById<TextView>(R.id.show_all)
        val editText = view.findViewById<EditText>(R.id.edit_sum)
        val textLength = view.findViewById<TextView>(R.id.sum_length)
        val starBar: StarBar = view.findViewById<StarBar>(R.id.star_bar)
        starBar.setStarMark(
                if (PullManager.manager()?.pullCarExam?.level != null) PullManager.manager()?.pullCarExam?.level?.toFloat() ?: 0F else 0.toFloat()
        )
        if (z) {
            editText.setVisibility(View.VISIBLE)
            textLength.setVisibility(View.VISIBLE)
            showAll.setVisibility(View.GONE)
            // Star changes are truncated to whole numbers and stored as text, so 3.5 stars becomes
            // level "3".
            starBar.setOnStarChangeListener { p0: Float ->
                PullManager.manager()?.pullCarExam?.level = (p0.toInt()).toString()
            }
            // The counter shows the current summary length against 200, so a 12-character summary
            // reads 12/200; it is updated on each edit.
            textLength.setText("${if (carExam?.summary != null) carExam?.summary?.length else 0}/200")
            editText.setText(carExam?.summary)
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Each edit writes straight into carExam, so clearing the field leaves an
                    // empty string rather than null.
                    carExam?.summary = s?.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    textLength.setText("${s?.length ?: 0}/200")
                }
            })
        } else {
            editText.setVisibility(View.GONE)
            textLength.setVisibility(View.GONE)
            // Read-only mode shows the summary as plain text instead of an input.
            showAll.setText(carExam?.summary)
            showAll.setVisibility(View.VISIBLE)
            starBar.setChoose(false)
            starBar.setOnStarChangeListener { p0: Float ->
                hideKeyboard(this@DetetorCarActivity, editText)
                PullManager.manager()?.pullCarExam?.level = (p0.toInt()).toString()
            }
        }
        return view
    }

    /**
     * Tapping the item that is already open closes the panel; tapping any other item replaces it.
     */
    private fun showOrHideSideList(item: CarExamItem) {
        if (oldItem == item) {
            listOut()
        } else {
            listIn(item)
        }
    }

    /**
     * Clears the open item and its snapshot first, then hides the container 250 ms later, after
     * the slide-out animation has had time to play.
     */
    private fun listOut() {
        oldItem = null
        oldDesc = null
        oldRs = null
        findViewById<LinearLayout>(R.id.animi_layout)?.setAnimation(AnimationUtils.loadAnimation(this@DetetorCarActivity, R.anim.list_out))
        handler.postDelayed({
            findViewById<FrameLayout>(R.id.sliding_layout).setVisibility(View.GONE)
        }, 250)
    }

    /**
     * With notify false, the panel opens for carExamItem and snapshots its values. With notify
     * true, it only redraws the panel for the current oldItem, as after a photo result, and
     * ignores the argument, so oldItem must be non-null.
     */
    private fun listIn(carExamItem: CarExamItem,notify: Boolean = false) {
        if(!notify){
            oldItem = carExamItem
            oldRs = carExamItem.rs
            oldDesc = carExamItem.desc
            findViewById<FrameLayout>(R.id.sliding_layout).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.animi_layout)?.setAnimation(AnimationUtils.loadAnimation(this@DetetorCarActivity, R.anim.list_in))
        }
        findViewById<RecyclerView>(R.id.model_list)?.setLayoutManager(GridLayoutManager(this@DetetorCarActivity, 2))
        val lst: MutableList<String> = ArrayList()
        oldItem?.opts?.let {
            lst.addAll(it)
        }
        // Options are shown as "Y", then the item's own options, then "O". For example, opts
        // ["A","B"] give the two-column grid Y, A, B, O.
        lst.add(0, "Y")
        lst.add("O")
        val adapter = ExamSideItemAdapter(oldItem!!, lst)
        val modelList: RecyclerView = findViewById<RecyclerView>(R.id.model_list)
        val parent = modelList.getParent() as ViewGroup
        val inflater = layoutInflater
        val headview = inflater.inflate(R.layout.exam_side_head, parent, false)
        val title_text = headview.findViewById<TextView>(R.id.title_text)
        title_text.setText(oldItem?.name)
        adapter.addHeaderView(headview)
        val footview = inflater.inflate(R.layout.exam_side_foot, parent, false)
        val myEdit = footview.findViewById<EditText>(R.id.exam_side_foot_edit)
        myEdit.setText(oldItem?.desc)
        myEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Note edits write straight into the item; only a dismiss by touch rolls them back
                // to oldDesc.
                oldItem?.desc = s?.toString()
            }
        })
        val img = footview.findViewById<ImageView>(R.id.img)
        val add_img = footview.findViewById<View>(com.ellezo.sign.R.id.title)
        val imgs = oldItem?.imgs
        val localImgs = oldItem?.localImgs

        // A local photo takes precedence over an uploaded URL, and only the first image of either
        // list is previewed. With neither, the add-photo prompt is shown.
        if (localImgs!=null && localImgs.size!=0){
            add_img.setVisibility(View.GONE)
            img.loadLocalImaWithManager(requstManager, localImgs[0])
        }else if (imgs != null && imgs.size!=0){
            img.loadImgUrlWithManager(requstManager,imgs[0])
            add_img.setVisibility(View.GONE)
        }else{
            add_img.setVisibility(View.VISIBLE)
        }
        img.setOnClickListener{
            showActionSheetDialog()
        }
        adapter.addFooterView(footview)
        findViewById<RecyclerView>(R.id.model_list).setAdapter(adapter)
        // Confirming keeps the edited values and refreshes the group list so that the changed
        // result shows.
        findViewById<TextView>(R.id.to_ok).setOnClickListener {
            hideKeyboard(this@DetetorCarActivity, myEdit)
            listOut()
            GroupAdapter?.notifyDataSetChanged()
        }
        // A touch outside the side panel restores the item's previous values and closes it
        findViewById<FrameLayout>(R.id.sliding_layout).setOnTouchListener({ _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val positionX = event.x
                    // Returning true consumes the press; false lets it reach the views beneath.
                    // Only rs and desc are restored, so a photo chosen while the panel was open
                    // stays attached and queued.
                    if (positionX < findViewById<LinearLayout>(R.id.animi_layout).getWidth()) {
                        oldItem?.desc = oldDesc
                        oldItem?.rs = oldRs
                        listOut()
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        })
    }

    /**
     * Hides the keyboard and starts submission; the View parameter lets it be attached as a click
     * handler.
     */
    fun to_detector(view: View) {
        hideKeyboard(this)
        detector()
    }

    /**
     * Offline, the inspection goes straight to a draft. Online, nothing is sent until a level and
     * a non-null summary are set and OSSUtil reports the item images as ready.
     */
    private fun detector() {
        if (isNetworkConnected(this)) {
            showProgressDialog()
            val level: String? = PullManager.manager()?.pullCarExam?.level
            if (level == null) {
                TToast(this, R.string.msg_carexam_no_lever);
                proDialogDismiss(); return
            }
            if (carExam?.summary == null) {
                TToast(this, R.string.msg_carexam_no_summer);
                proDialogDismiss(); return
            }
            val mOSSUtil: OSSUtil? = OSSUtil.instance()
            // A missing OSSUtil instance is treated the same as images still uploading: the user
            // is told to wait and nothing is sent.
            if (mOSSUtil == null || !(mOSSUtil.examImgNum)) {
                proDialogDismiss()
                hasClickDetector = true
                TToast(this, "等待图片上传中……")
            } else {

                // Copies each group's current sub-items into new objects and replaces the stored
                // item list with them, so the request carries the edits made on this screen.
                val lst: MutableList<CarExamGroup> = ArrayList()
                for (item in MultiItemList) {
                    if (item is CarExamGroup) {
                        val carExamGroup = CarExamGroup(item.name, ArrayList())
                        for (subItem in item.subItems) {
                            if (subItem is CarExamItem) {
                                val carExamItem = CarExamItem(subItem.name, subItem.opts, subItem.rs, subItem.imgs, subItem.desc)
                                carExamGroup.items.add(carExamItem)
                            }
                        }
                        lst.add(carExamGroup)
                    }
                }
                PullManager.manager()?.pullCarExam?.carExam?.items = lst
                val api = ApiService.getInstance()
                val pullCarExam = PullManager.manager()?.pullCarExam
                api.pullExam(pullCarExam!!).enqueue(object : BaseCallBack<Resps<String>>() {
                    override fun onSuccess(response: Resps<String>) {
                        super.onSuccess(response)
                        val header = response.header
                        // Only the "S" return code removes the draft, asks the car list to refresh
                        // and closes the screen. Any other code leaves the screen open, with the
                        // dialog dismissed by onEnd.
                        if (header.ret == "S") {
                            PullManager.manager()?.removeDraft()
                            AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name, true))
                            finish()
                        }
                    }

                    override fun onFailure(call: Call<Resps<String>>, t: Throwable) {
                        super.onFailure(call, t)
                        // A network failure keeps the work by saving it as a draft.
                        toSavedraft()
                    }

                    override fun onEnd() {
                        proDialogDismiss()
                    }
                })
            }
        } else {
            toSavedraft()
        }
    }

    /**
     * applyDetector runs on a background thread. The jump to DraftActivity is posted to the
     * handler with a 2000 ms delay, and the activity then closes.
     */
    fun toSavedraft() {
        hideKeyboard(this)
        showProgressDialog()
        doAsync {
            PullManager.manager()?.applyDetector()
            handler.postDelayed({
                startActivity(Intent(this@DetetorCarActivity, DraftActivity::class.java))
                finish()
            }, 2000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing, so the item keeps its previous photo.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // Camera result. A thumbnail bitmap in the "data" extra is saved first under a
            // timestamp name; the picture found at imageUri then replaces it when it can be
            // located.
            7100 -> {
                val extras: Bundle? = data?.getExtras()
                val bitmap = extras?.get("data") as Bitmap?
                //bitmap 就是返回的数据
                if (bitmap != null) {
                    imgName = System.currentTimeMillis().toString() + ".jpg"
                    ImageUtil.saveBitmapFile(bitmap, imgName)
                    val loc = ImageUtil.getStorageDirectory(AppManager.getInstance()) + "/hschefu/" + imgName
                    oldItem?.localImgs =  arrayListOf(loc)
                }
                // Without imageUri the method returns here, after any thumbnail has been stored
                // but before the item is queued.
                val cursor = this.contentResolver.query(imageUri ?: return, null, null, null, null)
                val err = this.resources.getString(R.string.error_cant_find_pictures)
                if (cursor != null) {
                    try {
                        cursor.moveToFirst()// Move to the single item in the cursor
                        // The MediaStore DATA column gives the file path; a null or the text
                        // "null" counts as not found.
                        val eventImgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                        if (eventImgPath != null && eventImgPath != "null") {
                            oldItem?.localImgs = arrayListOf(eventImgPath)
                        } else {
                            cToast(this, err)
                            return
                        }
                    } catch (e: Exception) {
                        // If the cursor has no row or lacks the column, this path falls back to
                        // the file the camera was asked to write.
                        val instantFile = File(imagePath)
                        if (instantFile.exists()) {
                            oldItem?.localImgs = arrayListOf(instantFile.absolutePath)
                        } else {
                            cToast(this, err)
                            return
                        }
                    } finally {
                        cursor.close()
                    }
                } else {
                    // With no cursor, the URI's own path is tried as a file.
                    val instantFile = File(imageUri?.path)
                    if (instantFile.exists()) {
                        oldItem?.localImgs = arrayListOf(instantFile.absolutePath)
                    } else {
                        cToast(this, err)
                        return
                    }
                }
                // Tags the item with the inspection id before queuing it for upload. It then
                // redraws the open panel to show the new photo and asks the media scanner to index
                // the file.
                oldItem?.carId = PullManager.manager()?.pullCarExam?.id
                OSSUtil.instance()?.addExamQueue(oldItem!!)
                listIn(oldItem!!,true)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(imagePath))))
            }
            7200 -> {
                // Picker result: only the first selected path is used, and an empty or missing
                // selection changes nothing.
                if (data == null) return
                val photos: ArrayList<String>? = data.getStringArrayListExtra("SELECTED_PHOTOS")
                if (photos == null || photos.isEmpty()) return
                oldItem?.localImgs = arrayListOf(photos[0])
                oldItem?.carId = PullManager.manager()?.pullCarExam?.id
                OSSUtil.instance()?.addExamQueue(oldItem!!)
                listIn(oldItem!!,true)
            }
        }
    }

    /**
     * Row 0 takes a photo and row 1 opens the album. Each row passes its position as the
     * permission request code, so the action can resume after the user grants access.
     */
    private fun showActionSheetDialog() {
        val strings = arrayOf("拍照", "从手机相册选择")
        val ad = ActionSheetDialog(this, strings, null)
        ad.isTitleShow(false).layoutAnimation(null).show()
        ad.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                when(position){
                    0 -> if (checkPermission(0)) toTakePhoto()
                    1 -> if (checkPermission(1)) toPickPhoto()
                }
                ad.dismiss()
            }
        })
    }

    /**
     * Camera and storage access are both required for either action. MIUI is checked through app
     * ops and other systems through a plain permission check. Any missing permission is requested
     * with pos as the code and false is returned; the action then runs from
     * onRequestPermissionsResult.
     */
    private fun checkPermission(pos:Int): Boolean {
        val list = mutableListOf<String>()
        if (PermissionUtils.isMIUI()) {
            if (!PermissionUtils.checkOpsPermission(this, "android.permission-group.CAMERA")) list.add(android.Manifest.permission.CAMERA)
        } else if (!PermissionUtils.has(this, "android.permission-group.CAMERA")) list.add(android.Manifest.permission.CAMERA)
        if (PermissionUtils.isMIUI()) {
            if (!PermissionUtils.checkOpsPermission(this, "android.permission-group.STORAGE")) list.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else if (!PermissionUtils.has(this, "android.permission-group.STORAGE")) list.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (list.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, list.toTypedArray(), pos)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // nopermission ends true only when results came back and every camera or storage result is
        // granted. An empty result, as from a cancelled dialog, counts as refused.
        var nopermission = grantResults.isNotEmpty()
        permissions.forEachIndexed { index, s ->
            when(s){
                android.Manifest.permission.CAMERA ->{
                    if (grantResults.isEmpty() || grantResults[index] != PackageManager.PERMISSION_GRANTED) nopermission = false
                }
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE ->{
                    if (grantResults.isEmpty() || grantResults[index] != PackageManager.PERMISSION_GRANTED) nopermission = false
                }

            }
        }
        // Request codes 0 and 1 are the action-sheet rows, so a grant resumes the photo or the
        // album.
        if (requestCode == 0 ) if (nopermission) toTakePhoto()
        if (requestCode == 1 ) if (nopermission) toPickPhoto()

    }

    private fun toPickPhoto() {
        // Single photo, camera tile shown, no preview; the result arrives as request 7200.
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setPreviewEnabled(false).start(this@DetetorCarActivity, 7200)
    }

    private fun toTakePhoto() {
        val state = Environment.getExternalStorageState()
        if (state == Environment.MEDIA_MOUNTED) {
            // The capture intent is stored in the activity's own intent property before it is
            // launched.
            this.intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The file goes to DCIM/hschefu/<current millis>.jpg.
            imgName = "hschefu/" + System.currentTimeMillis() + ".jpg"
            val thePath: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val imageFile = File(thePath, imgName)
            try {
                // mkdirs creates the parent folders and also a directory at the file's own path.
                // The exists check then deletes that directory so createNewFile can make an empty
                // file there. IO errors are only printed.
                imageFile.mkdirs()
                if (imageFile.exists()) imageFile.delete()
                imageFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // From Android 7 (API 24) a file URI cannot be handed to another app, so on those
            // versions a FileProvider URI is used, under the package name plus ".provider".
            imageUri = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) FileProvider.getUriForFile(this@DetetorCarActivity, AppManager.getInstance().packageName + ".provider", imageFile) else Uri.fromFile(imageFile)
            // The absolute path is kept for the fallback and media-scan steps in onActivityResult.
            // Both it and imageUri survive recreation through onSaveInstanceState.
            imagePath = imageFile.absolutePath
            if (Log.isLoggable(loggerTag, Log.ERROR)) Log.e(loggerTag, if (imageUri == null) "null" else imageUri.toString())
            this.intent?.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(this.intent, 7100)
        } else TToast(this, "SDcard不可用")
    }
}
