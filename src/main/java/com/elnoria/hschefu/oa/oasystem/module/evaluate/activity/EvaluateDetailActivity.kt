/*
 * Shows a read-only valuation detail screen for one car. start stores the car id in a companion
 * field and launches the activity. onViewInit then posts "getCarDetail" with that id. On success
 * it fills the image grid from the returned image list and the form fields from the rest of the
 * value. Each image becomes a display-only item (scene 1) in imagesList, which backs the adapter,
 * and tapping an image opens an enlarged view built by magnify.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.context.UserManager
import com.elnoria.hschefu.oa.oasystem.module.evaluate.bean.EvaluateDetailVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_evaluate_detail.*

/**
 * 车辆详情
 */
class EvaluateDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, carId: String) {
            // The id is passed through a static field rather than an Intent extra, so it must be
            // set before the activity reads it in onViewInit, and a second call overwrites it.
            EvaluateDetailActivity.id = carId
            context.startActivity(Intent(context, EvaluateDetailActivity::class.java))
        }

        var id: String? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluate_detail
    }

    private val imagesList = ArrayList<ImageSection>()

    private var adapter = NewImagesAdapter(R.layout.item_upload_image_layout, R.layout.item_image_section_header, imagesList)

    override fun onViewInit() {
        toolbar_back.setOnClickListener(View.OnClickListener { onBackPressed() })
        title_label.text = "系统估价"
        btnRight.text = "估价记录"
        // The right button, despite its label, only closes the screen, like the back arrow.
        btnRight.setOnClickListener(View.OnClickListener { onBackPressed() })

        rv_img.layoutManager = GridLayoutManager(this, 2)
        rv_img.isNestedScrollingEnabled = false
        rv_img.adapter = adapter
        adapter.setOnItemClickListener(object : NewImagesAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val section = adapter.data.get(position)
                // Every item added by initImagesList wraps a CustomImageItem.Data, so this cast
                // holds for those items.
                val imageData = section.t as CustomImageItem.Data

                magnify(imageData, position)
            }
        })


        LoadingDialog.showLoadingDialog(this, "", true)
        // The request body maps "args" to the car id, which is still null if start was never
        // called.
        RxHttpPost2.getInstance().post("getCarDetail", mapOf("args" to id))
                ?.subscribe(object : TempObserver<EvaluateDetailVo>() {
                    override fun onSuccess(results: EvaluateDetailVo?) {
                        LoadingDialog.hideLoadingDialog()
                        initImagesList(results?.imageList)
                        setCarVo(results)
                    }

                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        // On failure the grid is refreshed with no images added, and the form
                        // fields keep their layout values.
                        initImagesList(null)
                    }
                })
    }

    private fun initImagesList(list: ArrayList<EvaluateDetailVo.ImageListBean>?) {
        try {
            list?.forEach {
                // Entries with a null or empty path are skipped, so the grid can show fewer images
                // than the response lists.
                if (TextUtils.isEmpty(it.path)) return@forEach
                val data = CustomImageItem.Data()
                data.uploadImageBean.apply {
                    type = it.code
                    name = it.codeName
                    idCard = UserManager.getUserId()
                    // Removes each occurrence of the oss.oa.url property value from the path,
                    // matching case, before storing it as img.
                    img = it.path.replace(PropertyHelper.getProperties("oss.oa.url"), "", false)
                    setIsUpdate(200)
                }
                data.setOptional(false)
                // scene 1: display only, no delete
                data.scene = 1
                imagesList.add(ImageSection(data))
            }
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun magnify(imageItemData: CustomImageItem.Data, positon: Int) {
        // A non-empty local image path wins; otherwise the stored img is passed through
        // StringUtils.checkImgUrl.
        var url = imageItemData.uploadImageBean.localImg

        if (TextUtils.isEmpty(url)) {
            url = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }

        // The second argument is false for scene 1 items, which is every item built here; the
        // delete callback restores the item and redraws only its cell.
        ImageDetailDialog(this, imageItemData.scene != 1, object : ImageDetailDialog.OnDeleteListener {
            override fun onDelete(type: Int) {
                imageItemData.restore()
                adapter.notifyItemChanged(positon)
            }
        }).setImage(url).show()
    }

    private fun setCarVo(results: EvaluateDetailVo?) {
        if (results != null) {
            try {

                tv_car_type.text = results.carModel   //车型
                et_vin.setText(results.vin)   //车架号
                et_odometer.setText(results.km)  //公里数
                tv_registered_date.text = results.regdate   //注册日期
                tv_registered_city.text = results.cityName  //所在城市
                tv_car_color.text = results.color //车辆颜色
                tv_as_endtime.text = results.yearCheckDate  //AS检到期时间
                tv_commercial_insurance_endtime.text = results.buessCheckDate  //商业险到期时间
                tv_sali_endtime.text = results.strongRiskDate   //交强险到期时间
                et_car_intro.setText(results.carDes)     //车辆简介
                // Only 1 (non-operating) and 2 (operating) set a label; any other value leaves the
                // text unchanged.
                when (results.useType) {//车辆使用性质
                1 -> tv_using_properties.text = "非营运"//（1：非营运，2：营运）
                2 -> tv_using_properties.text = "营运"
                }
                // Codes run from 1 (excellent) to 5 (very poor); any other value leaves the status
                // text unchanged.
                when (results.carCondition) {         //车辆情况
                1 -> tv_car_status.text = "极好"
                2 -> tv_car_status.text = "好"
                3 -> tv_car_status.text = "一般"
                4 -> tv_car_status.text = "差"
                5 -> tv_car_status.text = "极差"
                }
                // The intro field is hidden when carDes is null or empty.
                et_car_intro.visibility = if (TextUtils.isEmpty(results.carDes)) View.GONE else View.VISIBLE

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // These refresh hooks do nothing here; the data is requested only once, in onViewInit.
    override fun onViewRefresh() {

    }

    override fun stopRefresh() {

    }
}
