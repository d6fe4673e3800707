package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.model.other.BusinessDetailBean
import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.business.adapter.PsbcUploadAdapter
import com.elnoria.hschefu.oa.oasystem.module.business.callback.IPsbcChooseCallBack
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcViewModel
import com.elnoria.hschefu.oa.oasystem.module.psbc.activity.PsbcDetailActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseFragment
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import com.elnoria.hschefu.oa.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Upload and submission flow of the loan application: gathering the chosen images,
// sending the audit request, and handling photo selection, deletion and upload results.
class PsbcApplyLoanFragment : BaseFragment() {
    lateinit var mActivity: PsbcDetailActivity
    private var mFromBean: BusinessDetailBean? = null
    val mUploadList: ArrayList<PsbcUploadImage> = ArrayList()
    var mAdapter: PsbcUploadAdapter = PsbcUploadAdapter()
    val mList: ArrayList<PsbcViewModel> = ArrayList()

    var mClickIndex: Int = -1
    var mTag: String = ""

    /**
     * Throws if mFromBean is null, as it is dereferenced with !!.
     */
    private fun apply() {
        LoadingDialog.showLoadingDialog(context, "提交中，请耐心等待...", false)
        // Must run before the assignment below, since it rebuilds mUploadList from the current
        // slots.
        buildUploadData()
        mFromBean!!.driverLicenseImagePath = mActivity.mDriverLicenseImagePath
        mFromBean!!.auditRequiredImages = mUploadList

        RxHttpPost2.getInstance()
            .post("commitAudit", mFromBean)
            .doOnSubscribe { LoadingDialog.showLoadingDialog(context, "提交中，请耐心等待...", false) }
            .subscribe(object : TempObserver<String>() {
                override fun onSuccess(response: String?) {
                    LoadingDialog.hideLoadingDialog()
                    // On success the whole detail activity closes; on failure the form stays open
                    // for another attempt.
                    mActivity.finish()
                }

                override fun onFailure(e: HttpException?) {
                    LoadingDialog.hideLoadingDialog()
                    ToastUtil.showToast(e?.message)
                }
            })
    }

    private fun initRecycleView() {
        view!!.findViewById<RecyclerView>(R.id.rvUpload).layoutManager = LinearLayoutManager(context)

        mAdapter.setCallBack(object : IPsbcChooseCallBack {
            // Records the tapped category and slot; uploadComplete reads them to place the result.
            override fun choosePhoto(tag: String, data: CustomImageItem.Data, index: Int) {
                mActivity.choosePic(data)
                mTag = tag
                mClickIndex = index
            }

            override fun deleteCallBack(tag: String, data: CustomImageItem.Data) {
                var i = 0
                val size = mList.size
                while (i < size) {
                    // A category shrinks only while it holds more than one entry, so its last slot
                    // is never removed.
                    if (tag == mList[i].codeName && mList[i].paths.size > 1) {
                        mList[i].paths.remove(data)
                        mAdapter.notifyItemChanged(i)
                        break
                    }
                    i++
                }

                var j = 0
                val uploadSize = mUploadList.size
                while (j < uploadSize) {
                    val img = data.uploadImageBean.img
                    // Removes only the first pending upload whose category and path both match the
                    // deleted image.
                    if (tag == mUploadList[j].codeName && img == mUploadList[j].path) {
                        mUploadList.removeAt(j)
                        break
                    }
                    j++
                }
            }
        })

        view!!.findViewById<RecyclerView>(R.id.rvUpload).adapter = mAdapter
    }

    // Builds a single-image item with the given upload state.
    fun setImageData2(img: String?, name: String, state: Int, desc: String = "", type: String = "IDCard", idCard: String = "idCard"): CustomImageItem.Data {
        return CustomImageItem.Data().apply {
            uploadImageBean.name = name
            uploadImageBean.type = type
            uploadImageBean.idCard = idCard
            uploadImageBean.desc = desc
            if (null != img) {
                uploadImageBean.img = img
            }
            uploadImageBean.isUpdate = state
            setOperation(1)
            // Max and min of 1 make each item hold exactly one image.
            max = 1
            min = 1
        }
    }

    private var mIsClickDriver:Boolean = false
    @Subscribe(priority = 5, sticky = false, threadMode = ThreadMode.MAIN)
    fun uploadComplete(imageBean: UploadImageBean) {
        // Called before the status check so the item reflects failure as well as success.
        imageBean.imageItem?.showUpdate()
        // Any status other than 200 counts as a failed upload and leaves the slots unchanged.
        if (imageBean.isUpdate != 200) {
            ToastUtil.showToast("上传失败请重试")
            return
        }
        // When set, the result goes to the driver license path and mList is not touched.
        if(mIsClickDriver){
            mActivity.mDriverLicenseImagePath = imageBean.img
        }else if (mList.isNotEmpty()) {
            var i = 0
            val size = mList.size
            while (i < size) {
                if (mTag == mList[i].codeName) {
                    if (-1 != mClickIndex) {
                        // The slot is replaced only if it already holds an image value; the new
                        // item carries state 200.
                        if (null != mList[i].paths[mClickIndex].uploadImageBean.img) {
                            mList[i].paths[mClickIndex] = setImageData2(imageBean.img, mTag, 200)
                        }
                    }
                    // Without a per-category limit, up to 20 slots are allowed. Example: 3 slots,
                    // tap on index 2, 3 < 20, so a fourth empty slot with state -1 is appended.
                    val maxCount = mList[i].maxCount ?: 20
                    if (mList[i].paths.size < maxCount) {
                        if (mClickIndex == mList[i].paths.size - 1) {
                            mList[i].paths.add(setImageData2(null, mTag, -1))
                        }
                    }
                    // Reset so a later result without a fresh tap does not overwrite this slot.
                    mClickIndex = -1
                    mAdapter.notifyItemChanged(i)
                    break
                }
                i++
            }
        }
    }

    private fun buildUploadData() {
        // Cleared first so repeated submits do not duplicate entries.
        mUploadList.clear()
        if (mList.isNotEmpty()) {
            var i = 0
            val size = mList.size
            while (i < size) {
                if (mList[i].paths.isNotEmpty()) {
                    var j = 0
                    val pathCount = mList[i].paths.size
                    while (j < pathCount) {
                        val img: String? = mList[i].paths[j].uploadImageBean.img
                        // Slots without an image, such as the empty add slot, are skipped.
                        if (null != img && img.isNotEmpty()) {
                            val temp = PsbcUploadImage().apply {
                                code =  mList[i].code
                                codeName =  mList[i].codeName
                                imageName =  mList[i].imageName ?: ""
                                path = img
                            }
                            mUploadList.add(temp)
                        }
                        j++
                    }
                }
                i++
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops events from reaching the destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewRefresh() {}
}
