/*
 * Shows one car record as it stands after an edit, and marks which parts of it changed. The screen
 * takes a ModifyCarDetailVo from the launching intent, which holds both an old and a new car
 * snapshot plus a modifyInfo map. processData turns the new car's images into ImageVo items,
 * flagging those whose image differs from the old snapshot. initView feeds those items to a
 * swipeable banner and then fills every field from the new car. Fields named in modifyInfo are
 * tinted red, and tapping one opens a dialog comparing the old and new values. The calls must run
 * in the order onCreate uses, because each step reads state the one before it set.
 */
package com.elnoria.hschefu.staff.core.message.modify

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.CarImaRollBannerAdapter
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.widget.IOSCompareDialog

/**
 * Read-only detail screen for a single modification entry, so the toolbar's right-hand button is
 * hidden.
 */
class ModifyCarDetailActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_modify_car_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launching intent must carry a serializable ModifyCarDetailVo under the key "vo"; if
        // it is missing, the forced unwrap or the cast fails. The value must be assigned first,
        // because every later step reads the lateinit vo.
        vo = intent.extras!!.getSerializable("vo") as ModifyCarDetailVo

        initToolbar()
        // processData must run before initView, because initView hands the lateinit imgList to the
        // banner adapter and reads its size.
        processData()
        initView()
    }

    private fun initToolbar() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.title_label).text = "修改历史"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
    }



    /**
     * Builds the image banner with its page counter and tap handling, then fills in all the text
     * fields.
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {

        //banner图片
        val adapter = CarImaRollBannerAdapter(imgList, requstManager)
        // The same ViewPager is looked up twice here: once to attach the adapter and once to
        // attach the page listener.
        findViewById<ViewPager>(R.id.vp_banner).adapter = adapter
        findViewById<ViewPager>(R.id.vp_banner).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page positions are zero-based, so the first page selected (position 0) out of 5
            // images shows "1/5".
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.tv_pageNumber).text = "${position+1}/${imgList.size}"
            }

        })

        // The full image list is handed over through the static ModifyImageTemp.tempList rather
        // than through the intent. It must be assigned before startActivity so the next screen
        // finds it in place.
        adapter.setOnItemListener { position ->
            val intent = Intent(this,ModifyImageDetailActivity::class.java)
            ModifyImageTemp.tempList = imgList
            startActivity(intent)
        }
        //分页和车辆编号
        findViewById<TextView>(R.id.tv_pageNumber).text = "1/${imgList.size}"
        // The counter starts at "1/n" because onPageSelected only fires on a page change, not for
        // the page shown first.
        findViewById<TextView>(R.id.tv_carNumber).text = "车辆编号:${vo.newCar.car_sn}"

        fillMutableData()


    }

    /**
     * Fills every field from the new car snapshot. For each field that modifyInfo reports as
     * changed, it colours the text red and attaches a before/after dialog.
     */
    @SuppressLint("SetTextI18n")
    private fun fillMutableData() {
        // Red is the colour that marks a changed field. Fields that did not change keep the colour
        // set in the layout.
        val defaultColor = baseContext.resources.getColor(R.color.red)
        //车辆类型
        findViewById<TextView>(R.id.tv_carName).text = vo.newCar.carDetailName
        //车主报价
        findViewById<TextView>(R.id.tv_ownerOffer).text = "${StringUtils.formatPrice(vo.newCar.price.toInt())}万"
        //建档时间
        val newDate = vo.newCar.car_st
        // Only the part before the first space is shown, so a value of the form "D T" displays as
        // "D". The value must contain a space, or substring receives -1.
        val dateIndex = newDate.indexOf(" ")
        findViewById<TextView>(R.id.tv_createDate).text = newDate.substring(0,dateIndex)
        //修改时间
        val modifyDate = vo.newCar.car_ot
        val modifyDateIndex = modifyDate.indexOf(" ")
        findViewById<TextView>(R.id.tv_modifyDate).text = modifyDate.substring(0,modifyDateIndex)
        //里程数
        findViewById<TextView>(R.id.tv_kilometer).text = "${StringUtils.formatMileage(vo.newCar.mileage.toInt())}万公里"
        //排放标准
        findViewById<TextView>(R.id.tv_emission).text = "${vo.newCar.car_detail_emission.toInt()}L"
        //车龄
        findViewById<TextView>(R.id.tv_age).text = "${vo.newCar.car_life}年"
        //姓名
        findViewById<TextView>(R.id.tv_ownerName).text = vo.newCar.cst.ownerName
        //联系电话
        findViewById<TextView>(R.id.tv_contactPhone).text = vo.newCar.cst.ownerMobile
        //描述
        findViewById<TextView>(R.id.tv_ownerDescription).text = vo.newCar.carInfo.desc
        //上牌时间
        findViewById<TextView>(R.id.tv_regDate).text = vo.newCar.regDate
        //城市
        findViewById<TextView>(R.id.tv_carCity).text = DBDict.getInstance(AppManager.getInstance()).getCityName(vo.newCar.city.toInt())
        //年检到期
        findViewById<TextView>(R.id.tv_certExpire).text = vo.newCar.carInfo.certExpire
        //交强险到期
        findViewById<TextView>(R.id.tv_liabilityExpire).text = vo.newCar.carInfo.liabilityExpire
        //商业险到期
        findViewById<TextView>(R.id.tv_insuranceExpire).text = vo.newCar.carInfo.insuranceExpire
        //颜色
        findViewById<TextView>(R.id.tv_color).text = DBDict.getInstance(AppManager.getInstance()).loadColorByKey(vo.newCar.color)
        //车商归属
        findViewById<TextView>(R.id.tv_belongTo).text = vo.newCar.storeName
        //车牌
        findViewById<TextView>(R.id.tv_lpn).text = vo.newCar.cst.lpn
        //过户次数
        findViewById<TextView>(R.id.tv_transferTimes).text = "${vo.newCar.carInfo.transferTimes}次"
        //底价
        val newMinPrice = if (vo.newCar.minPrice != null) vo.newCar.minPrice.toInt() else 0
        // A null minPrice is shown as a formatted 0. The old value at the change check further
        // down is treated the same way.
        findViewById<TextView>(R.id.tv_minPrice).text = "${StringUtils.formatPrice(newMinPrice)}万"
        //标签
        val label = if(vo.newCar.labels.isEmpty()) "无" else if(vo.newCar.labels[0]=="C") "超值" else "急售"
        findViewById<TextView>(R.id.tv_carLabel).text = label
        //是否需要检测和评估
        findViewById<TextView>(R.id.tv_needDetection).text = vo.newCar.test
        findViewById<TextView>(R.id.tv_needEvaluation).text = vo.newCar.assess

        //改变修改处颜色和点击事件
        if(checkData("car_car_detail_id")) {
            findViewById<TextView>(R.id.tv_carName).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_carName),"车型",vo.oldCar.carDetailName,vo.newCar.carDetailName)
        }
        if(checkData("car_price")) {
            findViewById<TextView>(R.id.tv_ownerOffer).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_ownerOffer),"车主报价","${StringUtils.formatPrice(vo.oldCar.price.toInt())}万","${StringUtils.formatPrice(vo.newCar.price.toInt())}万")
        }
        if(checkData("car_st")){
            findViewById<TextView>(R.id.tv_createDate).setTextColor(defaultColor)

            // Applies the same cut at the first space as the display text, so the dialog compares
            // only the part before it.
            setChangeClickListener(findViewById<TextView>(R.id.tv_createDate),"建档时间",vo.oldCar.car_st.substring(0,vo.oldCar.car_st.indexOf(" ")),vo.newCar.car_st.substring(0,vo.newCar.car_st.indexOf(" ")))
        }
        if(checkData("car_ot")){
            findViewById<TextView>(R.id.tv_modifyDate).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_modifyDate),"修改时间",vo.oldCar.car_ot.substring(0,vo.oldCar.car_ot.indexOf(" ")),vo.newCar.car_ot.substring(0,vo.newCar.car_ot.indexOf(" ")))
        }
        if(checkData("car_mileage")) {
            findViewById<TextView>(R.id.tv_kilometer).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_kilometer),"里程数","${StringUtils.formatMileage(vo.oldCar.mileage.toInt())}万公里","${StringUtils.formatMileage(vo.newCar.mileage.toInt())}万公里")
        }
        if(checkData("car_detail_emission")) {
            findViewById<TextView>(R.id.tv_emission).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_emission),"排放标准","${vo.oldCar.car_detail_emission.toInt()}L","${vo.newCar.car_detail_emission.toInt()}L")
        }
        if(checkData("car_life")) {
            findViewById<TextView>(R.id.tv_age).setTextColor(defaultColor)

            // Unlike the display text, both values here go through toInt() before the "年" suffix
            // is added.
            setChangeClickListener(findViewById<TextView>(R.id.tv_age),"车龄","${vo.oldCar.car_life.toInt()}年","${vo.newCar.car_life.toInt()}年")
        }
        if(checkData("car_sensitive","ownerName")) {
            findViewById<TextView>(R.id.tv_ownerName).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_ownerName),"车主姓名",vo.oldCar.cst.ownerName,vo.newCar.cst.ownerName)
        }
        if(checkData("car_sensitive","ownerMobile")) {
            findViewById<TextView>(R.id.tv_contactPhone).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_contactPhone),"联系电话",vo.oldCar.cst.ownerMobile,vo.newCar.cst.ownerMobile)
        }
        if(checkData("car_info","desc")) {
            findViewById<TextView>(R.id.tv_ownerDescription).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_ownerDescription),"车主描述",vo.oldCar.carInfo.desc,vo.newCar.carInfo.desc)
        }
        if(checkData("car_reg_date")) {
            findViewById<TextView>(R.id.tv_regDate).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_regDate),"上牌时间",vo.oldCar.regDate,vo.newCar.regDate)
        }
        if(checkData("car_city")) {
            findViewById<TextView>(R.id.tv_carCity).setTextColor(defaultColor)
            // If the old city code cannot be parsed, the exception is swallowed and code 0 is
            // passed to the lookup, so the dialog still opens. The new code is parsed without this
            // guard.
            var oldCityCode = 0
            try {
                oldCityCode = vo.oldCar.city.toInt()
            } catch (e:Exception){

            }
            setChangeClickListener(findViewById<TextView>(R.id.tv_carCity),"车辆所在地",DBDict.getInstance(AppManager.getInstance()).getCityName(oldCityCode),DBDict.getInstance(AppManager.getInstance()).getCityName(vo.newCar.city.toInt()))
        }
        if(checkData("car_info","certExpire")) {
            findViewById<TextView>(R.id.tv_certExpire).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_certExpire),"年检到期日",vo.oldCar.carInfo.certExpire,vo.newCar.carInfo.certExpire)
        }
        if(checkData("car_info","liabilityExpire")) {
            findViewById<TextView>(R.id.tv_liabilityExpire).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_liabilityExpire),"交强险到期日",vo.oldCar.carInfo.liabilityExpire,vo.newCar.carInfo.liabilityExpire)
        }
        if(checkData("car_info","insuranceExpire")) {
            findViewById<TextView>(R.id.tv_insuranceExpire).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_insuranceExpire),"商业险到期日",vo.oldCar.carInfo.insuranceExpire,vo.newCar.carInfo.insuranceExpire)
        }
        if(checkData("car_color")) {
            findViewById<TextView>(R.id.tv_color).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_color),"颜色",DBDict.getInstance(AppManager.getInstance()).loadColorByKey(vo.oldCar.color),DBDict.getInstance(AppManager.getInstance()).loadColorByKey(vo.newCar.color))
        }
        if(checkData("car_store_name")) {
            findViewById<TextView>(R.id.tv_belongTo).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_belongTo),"车商归属",vo.oldCar.storeName,vo.newCar.storeName)
        }
        if(checkData("car_sensitive","lpn")) {
            findViewById<TextView>(R.id.tv_lpn).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_lpn),"车牌号",vo.oldCar.cst.lpn,vo.newCar.cst.lpn)
        }
        if(checkData("car_info","transferTimes")) {
            findViewById<TextView>(R.id.tv_transferTimes).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_transferTimes),"过户次数","${vo.oldCar.carInfo.transferTimes}次","${vo.newCar.carInfo.transferTimes}次")
        }
        if(checkData("car_min_price")) {
            findViewById<TextView>(R.id.tv_minPrice).setTextColor(defaultColor)

            // Uses the same null-to-0 rule as newMinPrice, so the old and new floor prices are
            // formatted alike.
            val oldMinPrice = if (vo.oldCar.minPrice != null) vo.oldCar.minPrice.toInt() else 0
            setChangeClickListener(findViewById<TextView>(R.id.tv_minPrice),"底价","${StringUtils.formatPrice(oldMinPrice)}万","${StringUtils.formatPrice(newMinPrice)}万")
        }
        if(checkData("car_labels")) {
            findViewById<TextView>(R.id.tv_carLabel).setTextColor(defaultColor)
            // Both labels are mapped with the same first-element rule used for the display text,
            // so the dialog and the screen agree.
            val oldLabel = if(vo.oldCar.labels.isEmpty()) "无" else if(vo.oldCar.labels[0]=="C") "超值" else "急售"
            val newLabel = if(vo.newCar.labels.isEmpty()) "无" else if(vo.newCar.labels[0]=="C") "超值" else "急售"
            setChangeClickListener(findViewById<TextView>(R.id.tv_carLabel),"车辆标签",oldLabel,newLabel)
        }
        if(checkData("test")) {
            findViewById<TextView>(R.id.tv_needDetection).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_needDetection),"是否需要检测",vo.oldCar.test,vo.newCar.test)
        }
        if(checkData("assess")) {
            findViewById<TextView>(R.id.tv_needEvaluation).setTextColor(defaultColor)

            setChangeClickListener(findViewById<TextView>(R.id.tv_needEvaluation),"是否需要评估",vo.oldCar.assess,vo.newCar.assess)
        }
    }

    /**
     * 为改动的文本添加监听
     * @param tv 文本View
     * @param updateTitle 需要展示的字段名称
     * @param oldValue 原被修改的值
     * @param newValue 现在被修改的值
     */
    private fun setChangeClickListener(tv: TextView,updateTitle:String,oldValue:String,newValue:String){
        // The dialog texts are captured when the listener is set. Tapping again shows the same
        // pair and does not re-read vo.
        tv.setOnClickListener {
            IOSCompareDialog.Builder(this)
                    .setTitleText(updateTitle)
                    .setBeforeText(oldValue)
                    .setAfterText(newValue)
                    .create()
                    .show()
        }
    }

    /**
     * 检查一个字段是否有修改过并判断nodeName是否相同
     * @param fieldName 表名
     * @param itemName 需要对比的字段,若为空则不看字段
     */
    private fun checkData(fieldName:String,itemName:String? = null):Boolean{
        // A missing modifyInfo map means nothing is marked as changed, so every field keeps its
        // layout colour and gets no listener.
        val modigyInfoMap = vo.modifyInfo ?: return false
        if(modigyInfoMap.containsKey(fieldName)){
            val modifyInfo = modigyInfoMap[fieldName]
            // With a sub-field name, the key alone is not enough. The entry's nodeName must list
            // that exact name. With no sub-field name, the presence of the key returns true.
            if(itemName!=null){
                // A null map entry or a null nodeName counts as unchanged.
                val nodeName = modifyInfo?.nodeName ?: return false
                // Keeps the nodeName entries equal to itemName. Any match, even a duplicate, makes
                // the field count as changed.
                val result = nodeName.filter { it == itemName }
                return result.isNotEmpty()
            }

            return true
        }
        return false
    }

    /**
     * Builds imgList only from the new snapshot's images, in their original order. Each item
     * copies the image fields, and sensitive is parsed from text with toBoolean.
     */
    private fun processData(){
        imgList = arrayListOf()
        for (newImageInfo in vo.newCar.carImgs) {
            val imgItem = vo.ImageVo()
            imgItem.img = newImageInfo.img
            imgItem.localPath = newImageInfo.localPath
            imgItem.name = newImageInfo.name
            // toBoolean yields true only for "true", ignoring case. Any other text, such as "1",
            // gives false.
            imgItem.sensitive = newImageInfo.sensitive.toBoolean()
            imgItem.type = newImageInfo.type

            // If no old image has the same name, isUpdate is never set here and keeps whatever
            // value ImageVo starts with.
            for (oldImageInfo in vo.oldCar.carImgs) {
                // For an image with a specific name, the first old image with that name decides:
                // the item is marked updated if the image references differ.
                if(newImageInfo.name == oldImageInfo.name && newImageInfo.name != "其他"){
                    imgItem.isUpdate = newImageInfo.img != oldImageInfo.img
                    break
                }else if(newImageInfo.name == oldImageInfo.name && newImageInfo.name == "其他"){
                    imgItem.isUpdate = newImageInfo.img != oldImageInfo.img
                    if(!imgItem.isUpdate){
                        break
                    }
                }
            }

            imgList.add(imgItem)
        }
    }

    /**
     * Assigned in onCreate from the intent. Read by every later method.
     */
    private lateinit var vo: ModifyCarDetailVo
    /**
     * Filled by processData. The same list is shown in the banner and handed to
     * ModifyImageDetailActivity.
     */
    private lateinit var imgList:ArrayList<ModifyCarDetailVo.ImageVo>
}
