/*
 * Lets staff record either a reservation or a signed contract for a car, with one attached photo.
 * A sticky ReserveEven sets the mode. Type "reserve" hides the payment sections. Any other type
 * loads the existing trade and locks the buyer fields. Photos come from the camera (request 7100)
 * or the picker (7200). They are shown from imgBean.localPath and then handed to OSSUtil for
 * upload, and a CarImgBean event reports the upload status back. reserveCar refuses to submit
 * while imgBean.img is null. Otherwise it validates the form and posts to reserveCar or
 * archiveCar, then refreshes the car list and closes the detail screen.
 */
package com.elnoria.hschefu.staff.core.resverve

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.cydador.dt_ext.exlib.commons.Utils.parity
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.cToast
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.TradeBean
import com.elnoria.hschefu.staff.bean.api.ReserverBean
import com.elnoria.hschefu.staff.bean.even.RefreshEven
import com.elnoria.hschefu.staff.bean.even.ReserveEven
import com.elnoria.hschefu.staff.core.car.CarListActivity
import com.elnoria.hschefu.staff.core.detail.CarDetailActivity
import com.elnoria.hschefu.staff.utils.ImageUtil
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.dtpermission.PermissionUtils
import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.ActionSheetDialog

import java.io.File
import java.io.IOException

import me.iwf.photopicker.PhotoPicker

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

class ReserveActivity : BaseActivity() {
	//预定
	val post = ReserverBean()
	/**
	 * The single image record for this screen; refreshImg ignores CarImgBean events that are not
	 * equal to it.
	 */
	val imgBean = CarImgBean()
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Restores the camera target written by toTakePhoto, so onActivityResult can still find
		// the photo if the activity was recreated while the camera app ran.
		imageUri = savedInstanceState?.getParcelable("imageUri")
		imagePath = savedInstanceState?.getString("imagePath")
		findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }

		val mc = findViewById<TextView>(R.id.btnRight)
		mc.visibility = View.GONE
		// Pairs with unregister in onDestroy; the @Subscribe handlers below receive events through
		// this registration.
		AppManager.getInstance().register(this)
	}


	private var even: ReserveEven? = null
	/**
	 * Sticky, so an event posted before this activity registered is still delivered; it runs on
	 * the main thread because it touches views.
	 */
	@Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
	public fun onReserveEven(even: ReserveEven) {
		this.even = even
		even.also {
			// Only the exact type "reserve" selects reservation mode; every other value is handled
			// as a contract.
			if (it.type == "reserve") {
				findViewById<LinearLayout>(R.id.trade_type).visibility = View.GONE
				findViewById<LinearLayout>(R.id.trade_b).visibility = View.GONE

			} else {
				//合同
				getTradeInfo(it.trade_car_id)
				//filter name and phone
				findViewById<EditText>(R.id.user_name).isFocusable = false
				// Name and phone are locked because getTradeInfo fills them from the server.
				findViewById<EditText>(R.id.user_name).isClickable = false
				findViewById<EditText>(R.id.user_phone).isFocusable = false
				findViewById<EditText>(R.id.user_phone).isClickable = false

				findViewById<LinearLayout>(R.id.trade_type).visibility = View.VISIBLE
				findViewById<LinearLayout>(R.id.trade_b).visibility = View.GONE
				// r1 sets type "A" and hides the installment fields; any other checked id sets "B"
				// and shows them. post.type stays null until a button is checked, either by the
				// user or by getTradeInfo's check() calls if the response arrives after this
				// listener is set.
				findViewById<RadioGroup>(R.id.labers_group).setOnCheckedChangeListener { group, checkedId ->
					if (checkedId == R.id.r1) {
						findViewById<LinearLayout>(R.id.trade_b).visibility = View.GONE
						post.type = "A"
					} else {
						findViewById<LinearLayout>(R.id.trade_b).visibility = View.VISIBLE
						post.type = "B"
					}
				}
			}
			findViewById<ImageView>(R.id.show_img).setOnClickListener {
				showActionSheetDialog()
			}
			// The rejection notice needs both a note and car_audit "F"; a note with any other
			// audit value stays hidden.
			if (it.trade_car_note != null && it.car_audit == "F") {
				findViewById<LinearLayout>(R.id.check_error).visibility = View.VISIBLE
				findViewById<TextView>(R.id.check_content).text = it.trade_car_note
			} else {
				findViewById<LinearLayout>(R.id.check_error).visibility = View.GONE
			}

		}

	}

	private fun getTradeInfo(carid: String) {
		// Prefills the contract form from the saved trade and reuses its first archive file as the
		// current image.
		ApiService.getInstance().tradeInfo(carid).enqueue(object : BaseCallBack<Resps<TradeBean>>() {
			override fun onSuccess(response: Resps<TradeBean>) {
				super.onSuccess(response)

				findViewById<EditText>(R.id.user_name).setText(response.data?.trade_buyer_name)
				findViewById<EditText>(R.id.user_phone).setText(response.data?.trade_buyer_mobile)
				if (response.data?.trade_type == "A") {
					findViewById<LinearLayout>(R.id.trade_b).visibility = View.GONE
					findViewById<RadioGroup>(R.id.labers_group).check(R.id.r1)
				} else {
					findViewById<LinearLayout>(R.id.trade_b).visibility = View.VISIBLE
					findViewById<RadioGroup>(R.id.labers_group).check(R.id.r2)
					findViewById<EditText>(R.id.trade_dp).setText(response.data?.trade_dp)
					findViewById<EditText>(R.id.trade_mp).setText(response.data?.trade_mp)
					findViewById<EditText>(R.id.trade_term).setText(response.data?.trade_term)
				}
				if (null != response.data.trade_file.archiveFiles && response.data.trade_file.archiveFiles.size != 0) {
					findViewById<TextView>(R.id.add_img).visibility = View.GONE
					findViewById<ImageView>(R.id.show_img).loadImgUrlWithManager(requstManager, response.data.trade_file.archiveFiles.get(0))
					// Setting img lets reserveCar submit without a new upload.
					imgBean.img = response.data.trade_file.archiveFiles.get(0)
				} else {//本地图片还没有上传显示
					findViewById<TextView>(R.id.add_img).visibility = View.VISIBLE
				}


			}
		})
	}

	/**
	 * Every early return dismisses the progress dialog shown first. Otherwise the spinner would
	 * stay on screen.
	 */
	fun reserveCar(view: View) {
		showProgressDialog()
		post.carId = even?.trade_car_id

		// img is null while an upload is pending, since both photo paths clear it before
		// uploading.
		if (null == imgBean.img) {
			TToast(this, "请等待图片上传完成")
			proDialogDismiss()
			return
		}
		if (even?.type == "reserve") {
			//reserve carid
			post.buyerName = findViewById<EditText>(R.id.user_name).text.toString()
			post.buyerMobile = findViewById<EditText>(R.id.user_phone).text.toString()
			post.reserveFiles = ArrayList()

			//预定
			if (!StringUtils.Regular(post.buyerName, "^$|^[\u4e00-\u9fa5A-Za-z0-9]{0,50}\$")) {
				TToast(this, "请输入正确的客户名称")
				proDialogDismiss()
				return
			}
			// Accepts empty or 11 digits starting with 1: "13800000000" passes, "23800000000" and
			// "1380000000" fail.
			if (!StringUtils.Regular(post.buyerMobile, "^$|^1\\d{10}\$")) {
				TToast(this, "请输入正确的电话号码")
				proDialogDismiss()
				return
			}
			post.reserveFiles.add(imgBean.img)
			ApiService.getInstance().reserveCar(post).enqueue(object : BaseCallBack<Resps<String>>() {
				override fun onSuccess(response: Resps<String>) {
					super.onSuccess(response)
					// On success, asks the car list to refresh, closes the car detail screen and
					// then this one.
					AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name, true))
					AppManager.getInstance().finish(CarDetailActivity::class.java.name)
					finish()
				}

				override fun onFailure(call: Call<Resps<String>>, t: Throwable) {
					super.onFailure(call, t)
					TToast(this@ReserveActivity, t.toString())
					val loggerTag = this@ReserveActivity.loggerTag
					if (Log.isLoggable(loggerTag, Log.ERROR)) {
						Log.e(loggerTag, t.toString())
					}
				}

				// Runs after success or failure, so the dialog is always dismissed one second
				// after the request ends.
				override fun onEnd() {
					super.onEnd()
					handler.postDelayed(object : Runnable {
						override fun run() {
							proDialogDismiss()
						}
					}, 1000)
				}
			})

		} else {
			//签约
			if (null == post.type) {
				TToast(this, "请选择付款方式")
				proDialogDismiss()
				return
			}
			// Only type "B" needs down payment, monthly payment and term; type "A" goes straight
			// to the archive upload.
			if (post.type == "B") {
				post.dp = findViewById<EditText>(R.id.trade_dp).text.toString()
				post.mp = findViewById<EditText>(R.id.trade_mp).text.toString()
				post.term = findViewById<EditText>(R.id.trade_term).text.toString()
				if (null == post.dp) {
					proDialogDismiss()
					return
				}
				// The pattern accepts positive integers without a leading zero: "30000" passes,
				// "0", "03" and "1.5" fail.
				if (!parity(post.dp, this, "^[1-9]\\d*\$", "请输入正确的首付价格")) {
					proDialogDismiss()
					return
				}

				if (null == post.mp || !parity(post.mp, this, "^[1-9]\\d*\$", "请输入正确的月供")) {
					proDialogDismiss()
					return
				}
				if (null == post.term || !parity(post.term, this, "^[1-9]\\d*\$", "请输入正确的贷款年限")) {
					proDialogDismiss()
					return
				}
			}
			// A fresh list each time, so repeated submits do not pile up images.
			post.archiveFiles = ArrayList()
			post.archiveFiles.add(imgBean.img)
			ApiService.getInstance().archiveCar(post).enqueue(object : BaseCallBack<Resps<String>>() {
				override fun onSuccess(response: Resps<String>) {
					super.onSuccess(response)
					AppManager.getInstance().post(RefreshEven(CarListActivity::class.java.name, true))
					AppManager.getInstance().finish(CarDetailActivity::class.java.name)
					finish()
				}

				override fun onFailure(call: Call<Resps<String>>, t: Throwable) {
					super.onFailure(call, t)
					TToast(this@ReserveActivity, t.toString())
					val loggerTag = this@ReserveActivity.loggerTag
					if (Log.isLoggable(loggerTag, Log.ERROR)) {
						Log.e(loggerTag, t.toString())
					}
				}

				override fun onEnd() {
					super.onEnd()
					handler.postDelayed(object : Runnable {
						override fun run() {
							proDialogDismiss()
						}
					}, 1000)
				}
			})

		}

	}

	private var imagePath: String? = null
	private var imageUri: Uri? = null;
	private var imgName: String? = null
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode != Activity.RESULT_OK)
			return
		when (requestCode) {
			// Uses only the first selected path, clears img and resets isUpdate so submission
			// waits for the new upload, then uploads under the current mode.
			7200 -> {//相册
				data ?: return
				val photos: ArrayList<String>? =
					data.getStringArrayListExtra("SELECTED_PHOTOS")
				if (photos == null || photos.isEmpty()) {
					return
				}
				imgBean.localPath = photos[0]
				imgBean.isUpdate = 0
				imgBean.img = null
				changeImg()
				OSSUtil.instance()?.ossUpload(imgBean, even?.type!!)

			}
			// The "data" thumbnail, if present, is shown at once. The full-size path is then
			// resolved from imageUri and replaces it.
			7100 -> {//照相
				val extras: Bundle? = data?.extras
				val bmp = extras?.get("data") as Bitmap?
				if (bmp != null) {
					// The thumbnail is saved under a millisecond-stamped name in the hschefu
					// folder of the storage directory.
					imgName = System.currentTimeMillis().toString() + ".jpg"
					ImageUtil.saveBitmapFile(bmp, imgName)
					var path = ImageUtil.getStorageDirectory(AppManager.getInstance()) + "/hschefu/" + imgName
					imgBean.localPath = path
					changeImg()
				}
				var cursor: Cursor? = contentResolver.query(imageUri, null, null, null, null)
				val notFoundTip = resources.getString(R.string.error_cant_find_pictures)
				if (cursor != null) {
					try {
						cursor.moveToFirst()
						val filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
						// A literal "null" string is treated the same as a missing path.
						if (filePath != null && filePath != "null") {
							imgBean.localPath = filePath
						} else {
							cToast(this, notFoundTip)
							return
						}
					} catch (e: Exception) {
						// Falls back to the absolute path recorded in toTakePhoto when the query
						// row cannot be read, for example if the DATA column is absent.
						var file = File(imagePath)
						if (!file.exists()) {
							cToast(this, notFoundTip)
							return
						}
						imgBean.localPath = file.absolutePath
					} finally {
						cursor.close()
					}
				} else {
					var file = File(imageUri?.path)
					if (!file.exists()) {
						cToast(this, notFoundTip)
						return
					}
					imgBean.localPath = file.absolutePath
				}
				// Clears img and resets isUpdate so reserveCar blocks until the upload completes.
				// The upload starts only when the mode is known.
				changeImg()
				imgBean.isUpdate = 0
				imgBean.img = null
				if (null != even?.type) {
					OSSUtil.instance()?.ossUpload(imgBean, even?.type!!)

				}
				// Asks the media scanner to index the new photo so it appears in the gallery.
				sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(imgBean.localPath))))


			}
		}
	}

	/**
	 * Item 0 opens the camera and item 1 opens the gallery. The position doubles as the permission
	 * request code, so onRequestPermissionsResult can resume the same action after a grant.
	 */
	private fun showActionSheetDialog() {
		val mdialog = ActionSheetDialog(this@ReserveActivity,
			arrayOf("拍照", "从手机相册选择"), null
		)
		mdialog.isTitleShow(false)
			.layoutAnimation(null)
			.show()
		mdialog.setOnOperItemClickL(object : OnOperItemClickL {
			override fun onOperItemClick(
				parent: AdapterView<*>?,
				view: View?,
				position: Int,
				id: Long
			) {
				when (position) {
					0 -> {
						if (checkPermission(0)) {
							toTakePhoto()
						}
					}
					1 -> {
						if (checkPermission(1)) {
							toPickPhoto()
						}
					}
				}
				mdialog.dismiss()
			}
		})
	}

	/**
	 * The "add" label hides once a local path exists and reappears when it is null.
	 */
	private fun changeImg() {
		findViewById<ImageView>(R.id.show_img).loadLocalImaWithManager(requstManager,imgBean.localPath)
		if (null != imgBean.localPath) {
			findViewById<TextView>(R.id.add_img).visibility = View.GONE
		} else {//本地图片还没有上传显示加号
			findViewById<TextView>(R.id.add_img).visibility = View.VISIBLE
		}
	}

	@Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
	public fun refreshImg(imgEven: CarImgBean) {
		if (imgBean != imgEven) {
			return
		}//不是本图片更新
		if (imgBean.isUpdate == 500) {
			findViewById<LinearLayout>(R.id.readd_img).visibility = View.VISIBLE
			findViewById<TextView>(R.id.try_again).setOnClickListener {
				OSSUtil.instance()?.ossUpload(imgBean, even?.type!!)
			}
			findViewById<TextView>(R.id.try_other).setOnClickListener {
				showActionSheetDialog()
			}
		}
	}

	override fun getLayoutResource(): Int {
		return R.layout.act_reserve
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putParcelable("imageUri", imageUri)
		outState.putString("imagePath", imagePath)
	}

	override fun onDestroy() {
		super.onDestroy()
		AppManager.getInstance().unregister(this)
	}

	//add photo
	private fun checkPermission(pos: Int): Boolean {
		//检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
		val p = ArrayList<String>()
		if ((PermissionUtils.has(this, "android.permission.CAMERA")) == false) {
			p.add("android.permission.CAMERA")
		}
		if ((PermissionUtils.has(this, "android.permission-group.STORAGE")) == false) {
			p.add("android.permission.WRITE_EXTERNAL_STORAGE")
		}
		// Requests any missing permissions and returns false. The chosen action then runs only
		// from onRequestPermissionsResult.
		if (p.isNotEmpty()) {
			//请求权限方法
			val permissions: Array<String> = p.toTypedArray()//将List转为数组
			ActivityCompat.requestPermissions(this, permissions, pos)
			return false
		}
		return true
	}

	//请求权限回调
	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		//处理请求权限的响应
		//requestCode即所声明的权限请求码，permissions所请求的权限，grantResults授权结果
		var grant: Boolean = true
		// Grant stays true unless CAMERA or WRITE_EXTERNAL_STORAGE was denied. An empty result, as
		// when the request is cancelled, counts as a denial, and other permissions are ignored.
		permissions.forEachIndexed { index, permission ->
			when (permission) {
				"android.permission.CAMERA" ->
					if (grantResults.isEmpty() || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
						grant = false
					}
				"android.permission.WRITE_EXTERNAL_STORAGE" ->
					if (grantResults.isEmpty() || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
						grant = false
					}
			}
		}
		// Request codes 0 and 1 match the positions passed by showActionSheetDialog.
		if (requestCode == 0 && grant) {
			toTakePhoto()
		}
		if (requestCode == 1 && grant) {
			toPickPhoto()
		}
	}

	/**
	 * Single selection with an in-picker camera; the result returns under request code 7200.
	 */
	private fun toPickPhoto() {
		PhotoPicker.builder()
			.setPhotoCount(1)
			.setShowCamera(true)
			.setPreviewEnabled(false)
			.start(this, 7200)

	}

	/**
	 * Needs mounted external storage. Creates an empty DCIM/hschefu/<millis>.jpg for the camera to
	 * write into and records both its uri and its path.
	 */
	private fun toTakePhoto() {
		val status = Environment.getExternalStorageState()
		if (status != Environment.MEDIA_MOUNTED) {
			TToast(this, "SDcard不可用")
			return
		}
		intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
		imgName = "hschefu/" + System.currentTimeMillis() + ".jpg"
		val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
		val vFile = File(path, imgName)
		try {
			// mkdirs on the file path creates the parent folders plus a directory at the target
			// itself. The exists/delete step removes that directory before createNewFile.
			vFile.mkdirs()
			if (vFile.exists()) {
				vFile.delete()
			}
			vFile.createNewFile()
		} catch (e: IOException) {
			e.printStackTrace()
		}
		// From API 24 a content uri from FileProvider is used, with authority package name plus
		// ".provider"; older versions use a plain file uri.
		imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			val authority = AppManager.getInstance().packageName + ".provider"
			FileProvider.getUriForFile(this, authority, vFile)
		} else {
			Uri.fromFile(vFile)
		}
		// Kept as the fallback for onActivityResult and saved across recreation in
		// onSaveInstanceState.
		imagePath = vFile.absolutePath
		val loggerTag = loggerTag
		if (Log.isLoggable(loggerTag, Log.ERROR)) {
			Log.e(loggerTag, imageUri?.toString() ?: "null")
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
		// The result comes back under request code 7100.
		startActivityForResult(intent, 7100)
	}
}
