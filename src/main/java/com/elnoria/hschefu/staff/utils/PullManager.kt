package com.elnoria.hschefu.staff.utils

import android.util.Log
import com.google.gson.Gson
import com.elnoria.hschefu.base.StrUtil
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.bean.CarDetailBean
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.DraftBean
import com.elnoria.hschefu.staff.bean.PullCar
import com.elnoria.hschefu.staff.bean.car.CstBean
import com.elnoria.hschefu.staff.bean.dict.CarImgModule
import com.elnoria.hschefu.staff.bean.exam.CarExam
import com.elnoria.hschefu.staff.bean.exam.PullCarExam
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.db.DBManager
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.error

@Deprecated("过时了")
class PullManager : AnkoLogger {

    /**
     * Image folder name shared by all images of the current draft. firstPull sets it to a new
     * UUID. editPull(Long, String) can pass one in. Otherwise addImgToList takes the third
     * "/"-separated segment of the first image path, e.g. "/a/pkg/1.jpg" splits to ["", "a",
     * "pkg", "1.jpg"] and gives "pkg".
     */
    var imgPackageName: String? = null
    /**
     * Set false at the start of getImaList and true once a package name is chosen, so later images
     * in addImgToList cannot replace it.
     */
    private var isSelecterPakage: Boolean = false
    private var pullCar: PullCar? = null
    var pullCarExam: PullCarExam? = null
    /**
     * Millisecond timestamp that keys the PullCar, its image rows and its "S" draft in DBManager.
     */
    var pull_ID: Long = 0
    /**
     * Image slot types from the dictionary, loaded when the singleton is built. Only firstPull
     * reloads them (through refreshIma), so editPull(car) uses whatever was loaded last.
     */
    private var defaultIma: List<CarImgModule> = DBDict.getInstance(AppManager.instance).loadCarImgType()
    /**
     * One slot per dictionary module except "其他", plus one appended entry for each "其他" image.
     */
    private val ImaList: MutableList<CarImgBean> = ArrayList()
    fun defaultSize(): Int = defaultIma.size

    var isEdit: Boolean = true
    /**
     * Replaced by editDetector(CarDetailBean, Int); editPull(car) passes EXAM_TYPE_S.
     */
    var examType = EXAM_TYPE_D_T

    companion object {
        private var manager: PullManager? = null
        val EXAM_TYPE_D_T = 100
        val EXAM_TYPE_D_F = 200
        val EXAM_TYPE_S = 300

        /**
         * Built on the first call and returned on every later call, so all callers share one draft
         * state and each first/edit call replaces the previous one.
         */
        @JvmStatic
        fun manager(): PullManager? {
            if (manager == null) {
                manager = PullManager()
            }
            return manager
        }
    }

    /**
     * Starts an empty new draft. refreshIma runs before the slots are built so that newly added
     * dictionary types get a slot.
     */
    fun firstPull() {
        isEdit = true
        imgPackageName = StrUtil.genUUID()
        pull_ID = System.currentTimeMillis()
        pullCar = PullCar()
        pullCar!!.user = PreUtils.loadPhone()
        pullCar!!.pullid = pull_ID
        ImaList.clear()
        pullCar?.labels = ArrayList<String>()
        refreshIma()
        defaultIma.forEach { module ->
            if (module.name != "其他")
                ImaList.add(CarImgBean(pull_ID, module.name, module.type, module.sensitive))
        }
    }

    private fun refreshIma() {
        defaultIma = DBDict.getInstance(AppManager.instance).loadCarImgType()

    }

    /**
     * Copies a server car detail into a new PullCar under a fresh pull_ID, rebuilds the image
     * slots and the exam, then stores car and images on a background thread.
     */
    fun editPull(car: CarDetailBean) {
        isEdit = false
        pull_ID = System.currentTimeMillis()
        pullCar = PullCar()
        pullCar?.user = PreUtils.loadPhone()
        pullCar?.pullid = pull_ID
        pullCar?.id = car.car_id
        pullCar?.detailId = car.car_detail_id
        pullCar?.carDetailName = car.car_detail_name
        pullCar?.carBrandName = car.car_brand_name_cn
        pullCar?.carBrandId = car.car_brand_id
        pullCar?.carModelName = car.car_model_name
        pullCar?.carModelId = car.car_model_id
        pullCar?.carBox = car.car_detail_gearbox
        pullCar?.carEmission = car.car_detail_emission.toString()
        pullCar?.labels = car.car_labels ?: ArrayList<String>()
        // Turns the label list into the two flags. editPull(Long, String) does the reverse when
        // loading from the database.
        pullCar?.labels?.forEach {
            if (it == "C")
                pullCar?.laber_C = true
            if (it == "J")
                pullCar?.laber_j = true
        }

        // toInt truncates, so a price of 12.8 is stored as "12".
        if (car.car_appraise_price != null)
            pullCar?.appraisePrice = (car.car_appraise_price).toInt().toString()
        if (car.car_price != null)
            pullCar?.price = (car.car_price).toInt().toString()
        pullCar?.car_appraiser = car.car_appraiser
        pullCar?.car_appraiser_img = car.car_appraiser_img
        pullCar?.car_appraiser_name = car.car_appraiser_name
        pullCar?.car_appraiser_mobile = car.car_appraiser_mobile
        if (car.car_appraiser != null) pullCar?.assess = "Y"
        pullCar?.car_detector = car.car_detector
        pullCar?.car_detector_name = car.car_detector_name
        pullCar?.car_detector_mobile = car.car_detector_mobile
        pullCar?.car_detector_img = car.car_detector_img
        pullCar?.car_level = car.car_level
        // test becomes "Y" for any level other than "0", including null.
        if (car.car_level != "0") pullCar?.test = "Y"

        pullCar?.car_audit_A_note = car.car_audit
        pullCar?.car_audit_A_result = car.car_audit
        pullCar?.car_audit_C_note = car.car_audit
        pullCar?.car_audit_C_result = car.car_audit
        pullCar?.car_audit_S_note = car.car_shelf_audit?.note
        pullCar?.car_audit_S_result = car.car_shelf_audit?.result
        pullCar?.car_stat = car.car_stat
        pullCar?.car_sn = car.car_sn
        pullCar?.vendorPrice = car.car_vendor_price?.toInt()?.toString()
        pullCar?.certExpire = car.car_info?.certExpire
        pullCar?.desc = car.car_info?.desc
        pullCar?.transferTimes = car.car_info?.transferTimes?.toInt()?.toString()
        pullCar?.insuranceExpire = car.car_info?.insuranceExpire
        pullCar?.liabilityExpire = car.car_info?.liabilityExpire
        pullCar?.color = car.car_color
        pullCar?.city = car.car_city
        pullCar?.regDate = car.car_reg_date
        pullCar?.lpn = car.car_sensitive?.lpn
        pullCar?.vin = car.car_sensitive?.vin
        pullCar?.mobile = car.car_sensitive?.ownerMobile
        pullCar?.ownerName = car.car_sensitive?.ownerName
        pullCar?.mileage = car.car_mileage?.toInt()?.toString()
        getImaList(car.car_imgs, car.car_sensitive, car.car_id)
        editDetector(car, EXAM_TYPE_S)
        // The list is copied so that a later clear or refill of ImaList does not change what the
        // background save writes. The PullCar and image beans are still the same objects.
        val savedCar = pullCar
        val savedImgs = ArrayList(ImaList)
        doAsync {
            DBManager.getInstance(AppManager.instance)
                    .applyPull(savedCar)
            DBManager.getInstance(AppManager.instance)
                    .applyPull(savedImgs)
        }
    }

    /**
     * Mutates ImaList and imgPackageName as its real output; editPull(car) ignores the returned
     * list.
     */
    private fun getImaList(imgs: List<CarImgBean>?, sensitive: CstBean?, carID: String): List<CarImgBean> {
        ImaList.clear()
        imgPackageName = null
        isSelecterPakage = false
        defaultIma.forEach { module ->
            if (module.name != "其他")
                ImaList.add(CarImgBean(carID, pull_ID, null, module.name, module.type, module.sensitive))
        }
        imgs?.forEach {
            addImgToList(carID, it.img, it.name)
        }
        // Used when no image path produced a package name, e.g. when imgs is null or every path is
        // null.
        if (imgPackageName == null) {
            imgPackageName = StrUtil.genUUID()
        }
        isSelecterPakage = true
        return ImaList
    }

    /**
     * A named image fills the slot with the same name; a name with no slot is dropped because find
     * returns null. A "其他" image is appended with type "其他" and sensitive "false".
     */
    private fun addImgToList(carID: String, path: String?, name: String) {
        when {
            name != "其他" -> ImaList.find {
                it.name == name
            }?.img = path
            name == "其他" -> ImaList.add(CarImgBean(carID, pull_ID, path, "其他", "其他", "false"))
        }
        // Only the first non-null path sets the package name. Paths with fewer than three segments
        // are only logged.
        if (imgPackageName == null && !isSelecterPakage && path != null) try {
            imgPackageName = path?.split("/")?.get(2)
            isSelecterPakage = true
        } catch (e: IndexOutOfBoundsException) {
            error(e.toString())
        }
    }

    /**
     * Reopens a stored draft. Null arguments keep the current pull_ID or package name. The labels
     * are rebuilt by appending "C" and "J" from the stored flags to whatever label list was
     * loaded.
     */
    fun editPull(pull_id: Long?, imgPackageName: String?): PullCar? {
        if (pull_id != null)
            pull_ID = pull_id
        if (imgPackageName != null)
            this.imgPackageName = imgPackageName

        isEdit = false
        pullCar = DBManager.getInstance(AppManager.instance)
                .LoadPullCarByPullId(pull_ID)
        if (pullCar?.labels == null)
            pullCar?.labels = ArrayList()

        if (pullCar?.laber_C == true)
            pullCar?.labels?.add("C")
        if (pullCar?.laber_j == true)
            pullCar?.labels?.add("J")
        ImaList.clear()
        ImaList.addAll(DBManager.getInstance(AppManager.instance)
                .loadPullImgByPullId(pull_ID))
        // Images that have a local file but no uploaded URL are queued for upload with OSSUtil.
        // The folder falls back to "error" when no package name is set.
        ImaList.forEach {
            if (it.img == null && it.localPath != null) {
                OSSUtil.instance()?.addQueue(it, this.imgPackageName ?: "error")
            }
        }
        return pullCar
    }


    fun PullBean(): PullCar? {
        return pullCar
    }

    fun ListBean(): MutableList<CarImgBean> {
        return ImaList
    }

    /**
     * Saves car and images in the background, then writes an "S" draft on the calling thread. The
     * thumbnail is the first "外观" slot: its remote img if set, otherwise its local path. first
     * throws when no slot has that type, and pullCar must already exist.
     */
    fun applyPull() {
        val savedCar = pullCar
        val savedImgs = ArrayList(ImaList)
        doAsync {
            DBManager.getInstance(AppManager.instance)
                    .applyPull(savedCar)
            DBManager.getInstance(AppManager.instance)
                    .applyPull(savedImgs)


        }
        var path: String? = null
        var file: String? = null
        ImaList.first { it ->
            it.type == "外观"
        }.let {
            if (it.img != null) {
                path = it.img
            } else {
                file = it.localPath
            }
            Log.e("tag", "$path" + "==========" + "$file")

            DBManager.getInstance(AppManager.instance).applyPull(DraftBean(pullCar!!.pullid!!, pullCar?.id, "S", path, file, pullCar!!.carDetailName, System.currentTimeMillis(), pullCar?.ownerName, imgPackageName))
        }

    }

    /**
     * Builds a fresh exam from server data. Its pullid is a new timestamp and does not depend on
     * pull_ID.
     */
    fun editDetector(carDetailBean: CarDetailBean, type: Int = EXAM_TYPE_D_T) {
        examType = type
        pullCarExam = PullCarExam()
        pullCarExam?.carExam = carDetailBean.car_exam ?: CarExam()
        error(carDetailBean.car_exam?.toString())
        error(pullCarExam?.carExam.toString())
        pullCarExam?.carDetailName = carDetailBean.car_detail_name
        pullCarExam?.pullid = System.currentTimeMillis()
        pullCarExam?.id = carDetailBean.car_id
        pullCarExam?.level = carDetailBean.car_level
        pullCarExam?.detectorName = carDetailBean.car_detector_name
    }

    /**
     * Loads the stored exam and parses strCarExam back into carExam, the reverse of applyDetector.
     */
    fun editDetector(pull_id: Long = pull_ID) {
        pullCarExam = DBManager.getInstance(AppManager.instance)
                .loadPullCarExamByPullId(pull_id)
        pullCarExam?.let {
            val gson = Gson()
            it.carExam = gson.fromJson(it.strCarExam, CarExam::class.java)
        }

    }

    /**
     * Serializes carExam into strCarExam before saving, so editDetector(Long) can parse it back.
     * It then records a "D" draft keyed by the exam's pullid; the !! throws after the save if
     * pullCarExam is null.
     */
    fun applyDetector() {
        if (pullCarExam != null) {
            val gson = Gson()
            pullCarExam?.strCarExam = gson.toJson(pullCarExam?.carExam)
        }
        DBManager.getInstance(AppManager.instance)
                .savePullCarExam(pullCarExam)
        DBManager.getInstance(AppManager.instance).applyPull(DraftBean(pullCarExam!!.pullid!!, pullCar?.id, "D", null, null, pullCarExam!!.carDetailName, System.currentTimeMillis(), pullCar?.ownerName, null))
    }

    /**
     * Deletes the draft by pull_ID and car id, plus the image rows currently held in ImaList.
     */
    fun removeDraft() {
        DBManager.getInstance(AppManager.instance).apply {
            removeDraft(this@PullManager.pull_ID, pullCar?.id)
        }
        DBManager.getInstance(AppManager.instance)
                .removePullImg(ImaList)
    }
}
