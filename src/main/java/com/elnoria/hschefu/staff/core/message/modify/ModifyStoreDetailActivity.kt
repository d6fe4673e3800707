/*
 * Shows a store's modification history by reading a serialized ModifyStoreDetailVo from the
 * launching intent, filling the layout with the new store values and marking changed values in
 * red. onCreate must assign vo before initToolbar and initView run, because every later method
 * reads it. Top-level fields count as changed when checkData finds their key in vo.modifyInfo.
 * Spare contacts are instead compared value by value, by position, against oldStore.moreAd.
 * Tapping a marked field opens a before/after dialog through setChangeClickListener, and tapping
 * an image opens OriginalPicActivity with the local path preferred over the remote one.
 */
package com.elnoria.hschefu.staff.core.message.modify

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.loadImgUrlWithThumbnail
import com.elnoria.hschefu.staff.bean.ModifyStoreDetailVo
import com.elnoria.hschefu.staff.core.photo.OriginalPicActivity
import com.elnoria.hschefu.staff.widget.IOSCompareDialog

class ModifyStoreDetailActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_modify_store_detail

    /**
     * Assigned once in onCreate; reading it before that throws
     * UninitializedPropertyAccessException, so nothing may touch it before super.onCreate returns
     * and the extra is read.
     */
    private lateinit var vo: ModifyStoreDetailVo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Callers must put a ModifyStoreDetailVo under the key "vo". Without an extras bundle the
        // !! throws NullPointerException, and a value of another type makes the cast throw
        // ClassCastException.
        vo = intent.extras!!.getSerializable("vo") as ModifyStoreDetailVo

        // Both init steps run after vo is set, because initView and fillMutableData read it on
        // every line.
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.title_label).text = "修改历史"
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The banner is loaded through the inherited requstManager from the remote imgs value,
        // while a tap below prefers localImg.
        findViewById<ImageView>(R.id.iv_banner).loadImgUrlWithThumbnail(
            requstManager,
            vo.newStore.imgs
        )
        findViewById<ImageView>(R.id.iv_banner).setOnClickListener{
            val intent = Intent(this, OriginalPicActivity::class.java)
            // The Elvis operator sends localImg when it is not null and falls back to imgs
            // otherwise.
            intent.putExtra("extra_photo_url",
                vo.newStore.localImg ?: vo.newStore.imgs)
            startActivity(intent)
        }
        // The status icon carries no value comparison; it is visible only when modifyInfo has the
        // "store_imgs" key.
        findViewById<ImageView>(R.id.iv_bannerStatus).visibility = if(checkData("store_imgs")) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_storeNumber).text = "门店编号：" + vo.newStore.store_sn

        fillMutableData()
    }

    private fun fillMutableData(){
        // This one colour marks every changed value on the screen, both for spare contacts and for
        // top-level fields.
        val color: Int = baseContext.resources.getColor(R.color.red)
        // With a null or empty new list, no contact rows are inflated, and any contacts in the old
        // list are never shown.
        if (vo.newStore.moreAd != null && vo.newStore.moreAd.isNotEmpty()) {
            vo.newStore.moreAd.forEachIndexed { index, spareAd ->
                val spareView =
                    LayoutInflater.from(this)
                        .inflate(
                            R.layout.item_spare_contact,
                            findViewById<LinearLayout>(R.id.ll_spareContact_container),
                            false
                        )
                val tvSpareContactName: TextView =
                    spareView.findViewById(R.id.tv_spareContactName)
                val ivSpareContactPhoto: ImageView =
                    spareView.findViewById(R.id.iv_spareContactPhoto)
                val tvSpareContactPhone: TextView =
                    spareView.findViewById(R.id.tv_spareContactPhone)
                val tvSpareContactPost: TextView =
                    spareView.findViewById(R.id.tv_spareContactPost)

                tvSpareContactName.text = spareAd.name
                tvSpareContactPhone.text = spareAd.mobile
                tvSpareContactPost.text = spareAd.post
                // When the contact has no img, the tap does nothing; otherwise localImg is
                // preferred as for the banner.
                ivSpareContactPhoto.setOnClickListener {
                    if (spareAd.img != null) {
                        val intent = Intent(this, OriginalPicActivity::class.java)
                        intent.putExtra("extra_photo_url", spareAd.localImg ?: spareAd.img)
                        startActivity(intent)
                    }
                }


                when {
                    // With no old contacts at all, every field of each new contact is shown as
                    // added: red text, a red photo icon and a dialog whose before text is the
                    // literal "空".
                    vo.oldStore.moreAd == null || vo.oldStore.moreAd.isEmpty() -> {
                        tvSpareContactName.setTextColor(color)
                        setChangeClickListener(
                            tvSpareContactName,
                            "备选联系人${index + 1}姓名",
                            "空",
                            spareAd.name
                        )
                        tvSpareContactPhone.setTextColor(color)
                        setChangeClickListener(
                            tvSpareContactPhone,
                            "备选联系人${index + 1}电话",
                            "空",
                            spareAd.mobile
                        )
                        tvSpareContactPost.setTextColor(color)
                        setChangeClickListener(
                            tvSpareContactPost,
                            "备选联系人${index + 1}职位",
                            "空",
                            spareAd.post
                        )
                        ivSpareContactPhoto.setImageResource(R.mipmap.red_rect_contact)
                    }
                    // Contacts are paired by position. For example, with 3 new and 2 old contacts,
                    // indexes 0 and 1 are compared with old[0] and old[1], and index 2 falls to
                    // the else branch.
                    index < vo.oldStore.moreAd.size -> {
                        val oldSpareAd = vo.oldStore.moreAd[index]
                        // Kotlin != on these values is structural equality, so only a real content
                        // difference marks the field; equal fields keep the layout's default
                        // colour and get no listener.
                        if (spareAd.name != oldSpareAd.name) {
                            tvSpareContactName.setTextColor(color)
                            setChangeClickListener(
                                tvSpareContactName,
                                "备选联系人${index + 1}姓名",
                                oldSpareAd.name,
                                spareAd.name
                            )
                        }
                        if (spareAd.mobile != oldSpareAd.mobile) {
                            tvSpareContactPhone.setTextColor(color)
                            setChangeClickListener(
                                tvSpareContactPhone,
                                "备选联系人${index + 1}电话",
                                oldSpareAd.mobile,
                                spareAd.mobile
                            )
                        }
                        if (spareAd.post != oldSpareAd.post) {
                            tvSpareContactPost.setTextColor(color)
                            setChangeClickListener(
                                tvSpareContactPost,
                                "备选联系人${index + 1}职位",
                                oldSpareAd.post,
                                spareAd.post
                            )
                        }
                        // The photo icon is always set here, red when the image reference differs
                        // and gray when it matches.
                        if (spareAd.img != oldSpareAd.img) {
                            ivSpareContactPhoto.setImageResource(R.mipmap.red_rect_contact)
                        } else {
                            ivSpareContactPhoto.setImageResource(R.mipmap.gray_rect_contact)
                        }
                    }
                    else -> {
                        tvSpareContactName.setTextColor(color)
                        setChangeClickListener(
                            tvSpareContactName,
                            "备选联系人${index + 1}姓名",
                            "空",
                            spareAd.name
                        )
                        tvSpareContactPhone.setTextColor(color)
                        setChangeClickListener(
                            tvSpareContactPhone,
                            "备选联系人${index + 1}电话",
                            "空",
                            spareAd.mobile
                        )
                        tvSpareContactPost.setTextColor(color)
                        setChangeClickListener(
                            tvSpareContactPost,
                            "备选联系人${index + 1}职位",
                            "空",
                            spareAd.post
                        )
                        ivSpareContactPhoto.setImageResource(R.mipmap.red_rect_contact)
                    }
                }

                // Rows are appended in list order, so row n in the container matches moreAd[n] and
                // its label "${index + 1}".
                findViewById<LinearLayout>(R.id.ll_spareContact_container).addView(spareView)
            }
        }

        findViewById<TextView>(R.id.tv_principal).text = vo.newStore.adName
        findViewById<TextView>(R.id.tv_storeName).text = vo.newStore.name
        findViewById<TextView>(R.id.tv_address).text = vo.newStore.addr
        findViewById<TextView>(R.id.tv_contactPhone).text = vo.newStore.adMobile
        findViewById<TextView>(R.id.tv_principalPost).text = vo.newStore.adPost
        findViewById<TextView>(R.id.tv_createDate).text =
            vo.newStore.store_st.substring(0, vo.newStore.store_st.indexOf(" "))
        findViewById<TextView>(R.id.tv_modifyDate).text =
            vo.newStore.store_ot.substring(0, vo.newStore.store_ot.indexOf(" "))
        findViewById<TextView>(R.id.tv_remark).text = vo.newStore.remark

        findViewById<TextView>(R.id.tv_marketName).text = vo.newStore.marketName
        findViewById<TextView>(R.id.tv_isPhysical).text =
            if (vo.newStore.isHc == "Y") "是" else "否"

        // Unlike spare contacts, top-level fields are marked only by key presence in modifyInfo. A
        // value that differs between old and new stays unmarked when its key is absent.
        if (checkData("store_name")) {
            findViewById<TextView>(R.id.tv_storeName).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_storeName),
                "门店名称",
                vo.oldStore.name,
                vo.newStore.name
            )
        }
        if (checkData("store_addr")) {
            findViewById<TextView>(R.id.tv_address).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_address),
                "门店地址",
                vo.oldStore.addr,
                vo.newStore.addr
            )
        }
        if (checkData("store_ad_name")) {
            findViewById<TextView>(R.id.tv_principal).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_principal),
                "门店负责人",
                vo.oldStore.adName,
                vo.newStore.adName
            )
        }
        if (checkData("store_ad_mobile")) {
            findViewById<TextView>(R.id.tv_contactPhone).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_contactPhone),
                "联系方式",
                vo.oldStore.adMobile,
                vo.newStore.adMobile
            )
        }
        if (checkData("store_ad_post")) {
            findViewById<TextView>(R.id.tv_principalPost).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_principalPost),
                "负责人职位",
                vo.oldStore.adPost,
                vo.newStore.adPost
            )
        }
        // The same space-based trim is applied to the old value, so oldStore.store_st must also
        // contain a space whenever this key is present.
        if (checkData("store_st")) {
            findViewById<TextView>(R.id.tv_createDate).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_createDate),
                "创建时间",
                vo.oldStore.store_st.substring(
                    0,
                    vo.oldStore.store_st.indexOf(" ")
                ),
                vo.newStore.store_st.substring(0, vo.newStore.store_st.indexOf(" "))
            )
        }
        // The same trimming rule applies to both store_ot values here.
        if (checkData("store_ot")) {
            findViewById<TextView>(R.id.tv_modifyDate).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_modifyDate),
                "修改时间",
                vo.oldStore.store_ot.substring(0, vo.oldStore.store_ot.indexOf(" ")),
                vo.newStore.store_ot.substring(0, vo.newStore.store_ot.indexOf(" "))
            )
        }
        if (checkData("store_remark")) {
            findViewById<TextView>(R.id.tv_remark).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_remark),
                "门店备注",
                vo.oldStore.remark,
                vo.newStore.remark
            )
        }
        if (checkData("bazaar_name")) {
            findViewById<TextView>(R.id.tv_marketName).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_marketName),
                "所在市场",
                vo.oldStore.marketName,
                vo.newStore.marketName
            )
        }
        // The before and after texts are mapped from isHc the same way as the displayed value, so
        // the dialog shows yes/no rather than the raw flag.
        if (checkData("store_is_hypostatic")) {
            findViewById<TextView>(R.id.tv_isPhysical).setTextColor(color)
            setChangeClickListener(
                findViewById<TextView>(R.id.tv_isPhysical),
                "是否有实体店",
                if (vo.oldStore.isHc == "Y") "是" else "否",
                if (vo.newStore.isHc == "Y") "是" else "否"
            )
        }
    }

    /**
     * Each call replaces any earlier click listener on tv. Every tap builds and shows a fresh
     * dialog, and null texts are passed through to the builder unchanged.
     */
    private fun setChangeClickListener(tv: TextView, updateTitle: String?, preData: String?, nowData: String?) {
        tv.setOnClickListener {
            IOSCompareDialog.Builder(this@ModifyStoreDetailActivity).setTitleText(updateTitle)
                .setBeforeText(preData)
                .setAfterText(nowData)
                .create().show()
        }
    }

    /**
     * Returns false for every field when modifyInfo is null, so nothing is marked. Otherwise only
     * the presence of the key counts, and the mapped value is ignored.
     */
    private fun checkData(fieldName: String) : Boolean{
        if (vo.modifyInfo == null)
            return false
        return vo.modifyInfo.containsKey(fieldName)
    }

}
