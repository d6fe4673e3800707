package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.DraftDataVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CheckDialog
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.InterceptTouchLinearLayout
import org.jetbrains.anko.onClick

class OnlyImageDataActivity : BaseActivity() {

    private var alterable = false

    internal lateinit var step: String
    private lateinit var taskId: String

    private var currentAuditStep : Int = 0

    private var isNewCar = false //是否新车

    // 最后保存时间
    private var lastSaveTime: Long = 0
    // 本次最新拍摄照片时间
    private var lastUploadTime: Long = 0

    private companion object {
        /**
         * saved lives in the companion object, so it is shared by every instance of this activity.
         */
        private var saved = false
    }



    private val imagesList = ArrayList<ImageSection>()
    lateinit var adapter: NewImagesAdapter

    private fun initImagesList(draftDataVos: ArrayList<DraftDataVo>?) {
        if (draftDataVos != null) {
            draftDataVos
                    .filter { Step.valueOf(step).value == it.step && 1 == it.isImg && (alterable || 1 == it.have) }
                    .groupBy { it.groupName  }
                    .forEach {
                        // Entries whose group name is null or empty get no header row.
                        if (!it.key.isNullOrEmpty()){
                            imagesList.add(ImageSection(true, it.key))
                        }
                        it.value.forEach {i-> //把i重新封装到imagesList
                            val data = CustomImageItem.Data()

                            if (!alterable) {
                                data.scene = 1
                            } else {
                                if (i.editable == false){
                                    data.scene = 1
                                }
                            }
                            data.uploadImageBean.type = i.code
                            data.uploadImageBean.name = if ("OTHER" == i.code) (if (i.imageName.isNullOrBlank()) i.name else i.imageName) else i.name
                            data.uploadImageBean.idCard = taskId
                            // The OSS base URL is stripped so img keeps a relative path; magnify
                            // rebuilds the full URL with StringUtils.checkImgUrl.
                            data.uploadImageBean.img = i.path.replace(PropertyHelper.getProperties("oss.oa.url"), "")
                            data.optional = 1 != i.isMust
                            data.max = i.maxCount
                            data.min = i.minCount

                            // isUpdate 200 marks rows that already have an image; onBackPressed
                            // counts these before asking to discard.
                            if (!TextUtils.isEmpty(i.path)){
                                data.uploadImageBean.isUpdate = 200
                            }
                            imagesList.add(ImageSection(data))
                        }
                    }
        }
        if (alterable) {
            // filter returns a new list, so checkAddButton can insert into imagesList while this
            // loop runs. Rows are not notified one by one because notifyDataSetChanged follows.
            imagesList.filter { !it.isHeader }.forEach {
                val data = it.t as CustomImageItem.Data
                val max = data.max
                val min = data.min
                val type = data.uploadImageBean.type
                val name = data.uploadImageBean.name
                checkAddButton(max, min, type, name, false)
            }
        }
        adapter.notifyDataSetChanged()

        // For a new car at AFTER_FINISH, the empty view stays hidden even when there are no
        // images.
        if (imagesList.size == 0 && !(isNewCar && TextUtils.equals(step, "AFTER_FINISH"))) {
            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.rl_empty).visibility = View.GONE
        }

    }

    /**
     *检查图片添加按钮条件
     * @param max
     * @param min
     * @param type
     * @param name
     * @param addImmediately 是否通知ui刷新
     */
    private// 有同类图片
    fun checkAddButton(max: Int, min: Int, type: String, name: String, addImmediately: Boolean) {
        // A slot is added only for multi-image items (max > 1) in an alterable screen, and only
        // when at least one item already matches this type and name.
        if (max <= min || !alterable) return
        if (imagesList.filter { !it.isHeader }.count { haveImage(type, name, it.t as CustomImageItem.Data?) } == 0)
            return
        if (max > 1) {
            // idx is the last matching row. The check above guarantees a match, so the new slot
            // goes at idx + 1, directly after it. Example: matches at rows 2 and 3 put the new
            // slot at row 4.
            val idx =
                    imagesList.indices.reversed().firstOrNull {
                        !imagesList[it].isHeader && haveImage(
                            type,
                            name,
                            imagesList[it].t as CustomImageItem.Data?
                        )
                    } ?: -1


            val last = imagesList.last { !it.isHeader && (it.t as CustomImageItem.Data).uploadImageBean.type == type && (it.t as CustomImageItem.Data).uploadImageBean.name == name }
            (last.t as CustomImageItem.Data).let {
                //最后一张有图片才显示
                if (TextUtils.isEmpty(it.uploadImageBean.localImg)) {
                    if (TextUtils.isEmpty(it.uploadImageBean.img)) {
                        return
                    }
                }
            }

            val data = CustomImageItem.Data()
            data.uploadImageBean.type = type
            data.uploadImageBean.name = name
            data.uploadImageBean.idCard = taskId
            data.max = max
            data.min = min
            // The added slot copies optional from that last row and is marked dynamic, so
            // haveImage counts it only once it holds a local image.
            data.optional = (last.t as CustomImageItem.Data).isOptional
            data.isDynamic = true
            imagesList.add(idx + 1, ImageSection(data))
            if (addImmediately) {
                adapter.notifyItemInserted(idx + 1)
            }

            return
        }
    }

    /**
     * 该数据是否为指定类型和名称的图片
     */
    private fun haveImage(type: String, name: String, data: CustomImageItem.Data?): Boolean {
        if (data == null) return false


        data.let {
            // Dynamic rows match only after a local image is picked. Static rows match on type and
            // name alone, whether or not they hold an image.
            if (it.isDynamic) {
                if (!TextUtils.isEmpty(it.uploadImageBean.localImg)) {
                    if (it.uploadImageBean.type == type)
                        if (it.uploadImageBean.name == name)
                            return true
                }
            }
            if (it.isDynamic) return false

            return if (it.uploadImageBean.type != type) {
                false
            } else it.uploadImageBean.name == name
        }
    }


    /** 图片预览 */
    private fun magnify(imageItemData: CustomImageItem.Data, position: Int) {
        var url = imageItemData.uploadImageBean.localImg
        if (TextUtils.isEmpty(url)) {
            url = StringUtils.checkImgUrl(imageItemData.uploadImageBean.img)
        }

        ImageDetailDialog(this, imageItemData.scene != 1, object : ImageDetailDialog.OnDeleteListener{
            override fun onDelete(index: Int) {
                // Multi-image rows are removed. A single-image row is restored in place so its
                // slot stays.
                if (imageItemData.max > 1) {
                    imagesList.removeAt(position)
                    adapter.notifyDataSetChanged()
                } else {
                    imageItemData.restore()
                    adapter.notifyItemChanged(position)
                }
            }
        })
        .setImage(url)
        .show()


    }

    override fun onBackPressed() {
        // A nonzero audit step is first reset to 0; only a later back press leaves the activity.
        if (currentAuditStep != 0) {
            setAuditStep(0)
            return
        }

        if (!alterable || saved) {
            super.onBackPressed()
            return
        }
        //保存时间不早于上传照片时间时直接返回
        if (lastSaveTime >= lastUploadTime) {
            super.onBackPressed()
            return
        }


        if (imagesList.filter { !it.isHeader }.count { (it.t as CustomImageItem.Data).uploadImageBean.isUpdate == 200 } > 0) {
            // 如果更新过，才显示这个弹窗，否则直接退出，没有必要显示弹窗
            val builder = AlertDialog.Builder(this)
            builder.setMessage("是否放弃已上传的照片？")
            builder.setPositiveButton("是") { _, _ ->
                super@OnlyImageDataActivity.onBackPressed()
            }
            builder.setNegativeButton("否", null)
            builder.show()
        } else {
            super@OnlyImageDataActivity.onBackPressed()
        }
    }
    private fun initPhoneAuditData(){
        //核查表界面

        initClientAuditData()
        initContactAuditData()
        initClientHouseAuditData()
        initClientWorkAuditData()
        initLoanCarAuditData()

        findViewById<InterceptTouchLinearLayout>(R.id.ll_client_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_contact_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_car_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_loan_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_client_house_content).requestIntercept(!alterable)
        findViewById<InterceptTouchLinearLayout>(R.id.ll_client_work_content).requestIntercept(!alterable)
    }
    private fun setOperateClick(tvOperate: CheckedTextView, llContent: LinearLayout){
        tvOperate.setOnClickListener(
                object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Checked means the section is collapsed and shows the top-corner icon.
                        // Only the right-hand drawable (index 2) is replaced.
                        llContent.visibility = if (tvOperate.isChecked){
                            tvOperate.isChecked = false
                            View.VISIBLE
                        } else {
                            tvOperate.isChecked = true
                            View.GONE
                        }
                        val drawables = tvOperate.compoundDrawables
                        val drawable = if (tvOperate.isChecked) ContextCompat.getDrawable(
                                tvOperate.context,
                                R.mipmap.ic_top_corner
                        ) else ContextCompat.getDrawable(
                                tvOperate.context,
                                R.mipmap.ic_bottom_corner
                        )
                        tvOperate.setCompoundDrawablesWithIntrinsicBounds(
                                drawables[0], drawables[1], drawable, drawables[3])
                    }
                }
        )
    }

    private fun TextView.showCheckDialog(title: String, lineSize: Int, data: Map<Int, String>) {
        onClick {
            // tag 以位掩码保存已选项
            val checked = StringUtils.string2Int(tag?.toString())
            val selected = BooleanArray(data.size) { index ->
                val key = data.keys.elementAt(index)
                tag != null && checked.and(key) == key
            }

            CheckDialog(this@OnlyImageDataActivity)
                    .title(title)
                    .setLineSize(lineSize)
                    .setOnlyDialog(true)
                    .with(data.values.toTypedArray(), selected)
                    .setOnMessageClickListener(object : CheckDialog.OnMessageClickListener {
                        override fun cancel() {}

                        override fun confirm(result: String, index: Int) {
                            if (index == -1) {
                                return
                            }

                            // The last entry clears the whole selection instead of toggling a bit.
                            if (index == data.size - 1) {
                                text = "无"
                                tag = null
                                return
                            }

                            val key = data.keys.elementAt(index)
                            val oldVal = StringUtils.string2Int(tag?.toString())
                            // This toggles the bit of the chosen key. Example: old value 5 with
                            // key 4 gives 1, and with key 2 gives 7.
                            val newVal = if (oldVal.and(key) != key) oldVal or key else oldVal and key.inv()
                            tag = newVal
                            text = if (newVal == 0) "不选" else "选择项"
                        }

                    })
                    .show()
        }
    }

}
