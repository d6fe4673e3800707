/*
 * Shows one customer-service clue on an Android screen: onCreate reads the clue id from the
 * launching intent, getClueDetail fetches the record, and the success callback stores it in
 * clueDetail and calls bindDetail to fill every view. bindDetail also starts a TimerTool whose
 * messages reach countdownHandler, which keeps rewriting the expiry label until onDestroy cancels
 * the timer. The extra contacts split out in bindDetail are kept in otherContact, and the
 * copy…Contact handlers later read that list by position. Each call action first reports the
 * contact to the server through contactClueCustomer and dials only after that request succeeds.
 */
package com.elnoria.hschefu.staff.core.message.clue

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.bean.message.ClueDetailBean
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.utils.DensityUtils
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.SystemUtil
import com.elnoria.hschefu.staff.utils.TimeUtils
import com.elnoria.hschefu.staff.utils.TimerTool
import retrofit2.Call

class ClueDetailActivity : BaseActivity() {
    /**
     * Set once in onCreate and reused by every server request, both to fetch the detail and to
     * report each call.
     */
    private var clueId: String? = null
    /**
     * Null until the detail request succeeds. Every reader goes through safe calls or a null
     * check, because click handlers and the copy actions can fire before data arrives.
     */
    private var clueDetail: ClueDetailBean? = null
    /**
     * Kept as a field so onDestroy can cancel the countdown that bindDetail starts.
     */
    private var timertool: TimerTool? = null

    /**
     * Created while the activity is constructed on the main thread, so the handler posts to the
     * main looper and can touch views directly.
     */
    private val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only messages with what == 1 are handled, and arg1 is the number of minutes shown.
            // For example, arg1 = 5 turns the label into "(5分钟后线索过期）".
            if (msg.what == 1) {
                val tv = findViewById<TextView>(R.id.overdue_time)
                tv.text = "(" + msg.arg1 + "分钟后线索过期）"
            }
            super.handleMessage(msg)
        }
    }
    /**
     * Filled by splitting clueDetail.otherContact on ';' in bindDetail. Its order decides which of
     * the three contact rows and copy handlers an entry belongs to.
     */
    private val otherContact = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The right-hand toolbar button is hidden because this screen has no action for it.
        findViewById<TextView>(R.id.btnRight).visibility = View.GONE
        findViewById<TextView>(R.id.title_label).text = "客服线索"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        try {
            val intent = intent
            // The !! throws when the intent has no extras at all, so that case lands in the catch
            // below. A missing key returns null and is handled by the check that follows.
            clueId = intent.extras!!.getString("clueId")
            if (clueId == null) {
                // 没有线索id
                TToast(this, "未知线索")
                finish()
                return
            }
        } catch (e: Exception) {
            // 没有线索id
            TToast(this, "未知线索")
            finish()
            return
        }
        // The network request is started only once a clue id is known, so the request never runs
        // without an id.
        getClueDetail()
    }

    /**
     * Called only from the detail success callback. The views are filled in from top to bottom,
     * and a label value of 2 ends the method early.
     */
    fun bindDetail() {
        (findViewById<TextView>(R.id.create_time))
            .text = TimeUtils.dateFormat(
            clueDetail?.createTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")

        (findViewById<TextView>(R.id.send_way)).text = clueDetail?.transferType
        // Only clues of type 2 show the previous salesperson row. Any other value, including null,
        // hides it.
        if (clueDetail?.clueType != null && clueDetail?.clueType == 2) {
            findViewById<LinearLayout>(R.id.last_saleman).visibility = View.VISIBLE
            findViewById<TextView>(R.id.last_saleman_name).text = clueDetail?.lastOwnerName
        } else {
            findViewById<LinearLayout>(R.id.last_saleman).visibility = View.GONE
        }
        (findViewById<TextView>(R.id.customer_name))
            .text = clueDetail?.customerName
        try {
            // Any exception from formatting the phone number is caught and logged, so the phone
            // field is simply left unset and the rest of the screen still binds.
            val phoneNum = StringUtils.formatPhone(clueDetail?.phoneNum)
            findViewById<TextView>(R.id.customer_phone).text = phoneNum
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // When againEnableFlag is 1, the remark and the again-remark are joined with a newline,
        // and the again-remark part is drawn in red.
        if (clueDetail?.againEnableFlag != null && clueDetail?.againEnableFlag == 1) {
            val text = clueDetail?.remark + "\n" + clueDetail?.againRemark
            val ssb = SpannableString(text)
            val red = ForegroundColorSpan(Color.RED)                //设置部分文字颜色
            // The start index is text length minus the again-remark length minus 1, so the newline
            // is coloured too. For example, remark "abc" and again-remark "de" give "abc\nde" of
            // length 6, so the span starts at 6 - 2 - 1 = 3 and covers "\nde".
            ssb.setSpan(red, text.length - (clueDetail?.againRemark?.length
                ?: 0) - 1, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            (findViewById<TextView>(R.id.remarks_text)).text = ssb
        } else {
            (findViewById<TextView>(R.id.remarks_text))
                .text = clueDetail?.remark
        }
        // Shows the remaining send count with the value concatenated directly between the two
        // literals.
        findViewById<TextView>(R.id.send_number).text = "剩余" + clueDetail?.remainCount + '次'
        // TimerTool gets the server clock together with nextOverTime, so the countdown is measured
        // against server time rather than the device clock. It also gets 60 and countdownHandler, which
        // receives the updates.
        timertool = TimerTool(clueDetail?.serverTime, clueDetail?.nextOverTime, 60, countdownHandler)
        // startTimer returns an initial minute count that is shown at once, so the label is filled
        // before the first handler message arrives. A return of -1 leaves the label untouched.
        val left = timertool!!.startTimer()
        if (left != -1) {
            findViewById<TextView>(R.id.overdue_time).text = "(" + left + "分钟后线索过期）"
        }

        try {
            // A null otherContact produces no split and leaves the list empty, which falls through
            // to hiding all three zones.
            val otherPhone = clueDetail?.otherContact?.split(";")
            if (otherPhone != null) {
                otherContact.addAll(otherPhone)
            }
            // Each entry is masked as its first six characters, then "****", then its last four. A
            // 15-character entry shows characters 0–5 and 11–14. An entry shorter than six
            // characters throws here, and the catch hides all three zones.
            if (otherContact.size == 3) {
                findViewById<TextView>(R.id.other_content1)
                    .text = otherContact[0].substring(0, 6) + "****" + otherContact[0].substring(otherContact[0].length - 4, otherContact[0].length)
                findViewById<TextView>(R.id.other_content2)
                    .text = otherContact[1].substring(0, 6) + "****" + otherContact[1].substring(otherContact[1].length - 4, otherContact[1].length)
                findViewById<TextView>(R.id.other_content3)
                    .text = otherContact[2].substring(0, 6) + "****" + otherContact[2].substring(otherContact[2].length - 4, otherContact[2].length)
                findViewById<LinearLayout>(R.id.other_zone1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.other_zone2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.other_zone3).visibility = View.VISIBLE
                // An entry containing "电话" gets the call icon and is dialled on tap. Any other
                // entry gets the copy icon and is copied to the clipboard instead.
                if (otherContact[0].contains("电话")) {
                    findViewById<ImageView>(R.id.other_image1).setImageResource(R.mipmap.call_phone_imgae)
                } else {
                    findViewById<ImageView>(R.id.other_image1).setImageResource(R.mipmap.ic_copy)
                }
                if (otherContact[1].contains("电话")) {
                    findViewById<ImageView>(R.id.other_image2).setImageResource(R.mipmap.call_phone_imgae)
                } else {
                    findViewById<ImageView>(R.id.other_image2).setImageResource(R.mipmap.ic_copy)
                }
                if (otherContact[2].contains("电话")) {
                    findViewById<ImageView>(R.id.other_image3).setImageResource(R.mipmap.call_phone_imgae)
                } else {
                    findViewById<ImageView>(R.id.other_image3).setImageResource(R.mipmap.ic_copy)
                }
            } else if (otherContact.size == 2) {
                findViewById<TextView>(R.id.other_content1)
                    .text = otherContact[0].substring(0, 6) + "****" + otherContact[0].substring(otherContact[0].length - 4, otherContact[0].length)
                findViewById<TextView>(R.id.other_content2)
                    .text = otherContact[1].substring(0, 6) + "****" + otherContact[1].substring(otherContact[1].length - 4, otherContact[1].length)
                findViewById<LinearLayout>(R.id.other_zone1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.other_zone2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.other_zone3).visibility = View.GONE
                if (otherContact[0].contains("电话")) {
                    findViewById<ImageView>(R.id.other_image1).setImageResource(R.mipmap.call_phone_imgae)
                } else {
                    findViewById<ImageView>(R.id.other_image1).setImageResource(R.mipmap.ic_copy)
                }
                if (otherContact[1].contains("电话")) {
                    findViewById<ImageView>(R.id.other_image2).setImageResource(R.mipmap.call_phone_imgae)
                } else {
                    findViewById<ImageView>(R.id.other_image2).setImageResource(R.mipmap.ic_copy)
                }
            } else if (otherContact.size == 1) {
                findViewById<TextView>(R.id.other_content1)
                    .text = otherContact[0].substring(0, 6) + "****" +
                        otherContact[0].substring(otherContact[0].length - 4, otherContact[0].length)
                findViewById<LinearLayout>(R.id.other_zone1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.other_zone2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.other_zone3).visibility = View.GONE
                if (otherContact[0].contains("电话")) {
                    findViewById<ImageView>(R.id.other_image1).setImageResource(R.mipmap.call_phone_imgae)
                } else {
                    findViewById<ImageView>(R.id.other_image1).setImageResource(R.mipmap.ic_copy)
                }
            } else {
                findViewById<LinearLayout>(R.id.other_zone1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.other_zone2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.other_zone3).visibility = View.GONE
            }
        } catch (e: Exception) {
            // 有误就隐藏整个view
            findViewById<LinearLayout>(R.id.other_zone1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.other_zone2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.other_zone3).visibility = View.GONE
        }


        // Label 2 hides the whole message area and returns. The interest car, the extra cars, the
        // appointment, the price and mileage views and their click listeners are then never bound.
        if (clueDetail?.label != null && clueDetail?.label == 2) {
            findViewById<LinearLayout>(R.id.message_zone).visibility = View.GONE
            return
        }

        findViewById<LinearLayout>(R.id.message_zone).visibility = View.VISIBLE

        (findViewById<TextView>(R.id.interest_car))
            .text = clueDetail?.interestModelName
        findViewById<TextView>(R.id.interest_car)
            .setOnClickListener(View.OnClickListener {
                // Only a carStatus of exactly "P" opens the car card, and any other value,
                // including null, shows the delisted toast. The card is opened with carId and type
                // 5.
                if (clueDetail?.carStatus != "P") {
                    ToastUtil.showToast("该车辆已下架")
                    return@OnClickListener
                }
                startActivity(Intent(this@ClueDetailActivity, CarCardActivity::class.java)
                    .putExtra("carId", clueDetail?.interestModelId)
                    .putExtra("type", 5)
                )
            })
        // Up to three extra cars are shown, and the divider lines and unused text views are hidden
        // so that no empty slots appear. A null, empty or longer list hides the whole car_ext
        // block.
        if (clueDetail != null) {
            if (clueDetail?.interestModelExtInfo != null) {
                val size = clueDetail?.interestModelExtInfo?.size
                if (size == null || size == 0) {
                    findViewById<LinearLayout>(R.id.car_ext).visibility = View.GONE
                } else if (size == 1) {
                    findViewById<LinearLayout>(R.id.car_ext).visibility = View.VISIBLE
                    findViewById<View>(R.id.line1).visibility = View.GONE
                    findViewById<View>(R.id.line2).visibility = View.GONE
                    findViewById<TextView>(R.id.other_car2).visibility = View.GONE
                    findViewById<TextView>(R.id.other_car3).visibility = View.GONE
                    findViewById<TextView>(R.id.other_car1)
                        .text = clueDetail!!.interestModelExtInfo!![0].carSn
                } else if (size == 2) {
                    findViewById<LinearLayout>(R.id.car_ext).visibility = View.VISIBLE
                    findViewById<View>(R.id.line2).visibility = View.GONE
                    findViewById<TextView>(R.id.other_car3).visibility = View.GONE
                    findViewById<TextView>(R.id.other_car1)
                        .text = clueDetail!!.interestModelExtInfo!![0].carSn
                    findViewById<TextView>(R.id.other_car2)
                        .text = clueDetail!!.interestModelExtInfo!![1].carSn
                } else if (size == 3) {
                    findViewById<LinearLayout>(R.id.car_ext).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.other_car1)
                        .text = clueDetail!!.interestModelExtInfo!![0].carSn
                    findViewById<TextView>(R.id.other_car2)
                        .text = clueDetail!!.interestModelExtInfo!![1].carSn
                    findViewById<TextView>(R.id.other_car3)
                        .text = clueDetail!!.interestModelExtInfo!![2].carSn
                } else {
                    findViewById<LinearLayout>(R.id.car_ext).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.car_ext).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.car_ext).visibility = View.GONE
        }

        // Each extra-car row re-checks its own interestModelExtStatus when tapped, so the check
        // uses the current data rather than the state at bind time. Only "P" opens the car card.
        findViewById<TextView>(R.id.other_car1).setOnClickListener {
            if (clueDetail == null) {
                return@setOnClickListener
            }
            if (clueDetail!!.interestModelExtInfo!![0].interestModelExtStatus != "P") {
                ToastUtil.showToast("该车辆已下架")
                return@setOnClickListener
            }
            startActivity(Intent(this@ClueDetailActivity, CarCardActivity::class.java)
                .putExtra("carId", clueDetail!!.interestModelExtInfo!![0].carId)
                .putExtra("type", 5)
            )
        }
        findViewById<TextView>(R.id.other_car2).setOnClickListener {
            if (clueDetail == null) {
                return@setOnClickListener
            }
            if (clueDetail!!.interestModelExtInfo!![1].interestModelExtStatus != "P") {
                ToastUtil.showToast("该车辆已下架")
                return@setOnClickListener
            }
            startActivity(Intent(this@ClueDetailActivity, CarCardActivity::class.java)
                .putExtra("carId", clueDetail!!.interestModelExtInfo!![1].carId)
                .putExtra("type", 5)
            )
        }
        findViewById<TextView>(R.id.other_car3).setOnClickListener {
            if (clueDetail == null) {
                return@setOnClickListener
            }
            if (clueDetail!!.interestModelExtInfo!![2].interestModelExtStatus != "P") {
                ToastUtil.showToast("该车辆已下架")
                return@setOnClickListener
            }
            startActivity(Intent(this@ClueDetailActivity, CarCardActivity::class.java)
                .putExtra("carId", clueDetail!!.interestModelExtInfo!![2].carId)
                .putExtra("type", 5)
            )
        }
        (findViewById<TextView>(R.id.appointment_time))
            .text = clueDetail?.bespeakTime

        // The elvis binds before the comparison, so a null address counts as length 0. An address
        // longer than 10 characters gets a 75dp row, and any other address gets a 50dp row, both
        // converted to pixels with DensityUtils.
        if (clueDetail?.bespeakAddress?.length ?: 0 > 10) {
            val rl = findViewById<RelativeLayout>(R.id.address_zone)
            rl.layoutParams = (LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(this, 75)))
        } else {
            val rl = findViewById<RelativeLayout>(R.id.address_zone)
            rl.layoutParams = (
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(this, 50)))
        }
        (findViewById<TextView>(
            R.id.appointment_address)).text = clueDetail?.bespeakAddress

        (findViewById<TextView>(R.id.register_time))
            .text = TimeUtils.dateFormat(
            clueDetail?.registerTime, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd")


        findViewById<TextView>(R.id.color).text = clueDetail?.color
        // A null price or mileage is formatted as 0. Any exception is only logged, so the payment
        // method below is still bound.
        try {
            val price = clueDetail?.price
            (findViewById<TextView>(R.id.price))
                .text = StringUtils.formatPrice(price ?: 0) + '万'
            val mileage = clueDetail?.mileage
            (findViewById<TextView>(R.id.mileage))
                .text = StringUtils.formatMileage(mileage ?: 0) + "万公里"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (findViewById<TextView>(R.id.pay_method))
            .text = clueDetail?.buyWay
    }

    /**
     * Cancelling in onDestroy stops countdown messages once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timertool?.cancelTimer()
    }

    /**
     * The contact is reported to the server before dialling, so a failed report means no call is
     * placed and a retry toast appears instead.
     */
    fun callPhone(view: View) {
        ApiService.getInstance().contactClueCustomer(clueId)
            .enqueue(object : BaseCallBack<Resps<Any>>() {
                override fun onSuccess(response: Resps<Any>) {
                    // The phone number is checked only after the report succeeds. When it is null,
                    // the contact is still recorded but nothing is dialled.
                    if (clueDetail?.phoneNum == null) {
                        // 线索电话号码为空时提示联系管理员
                        ToastUtil.showToast("电话号码异常，请联系管理员解决")
                    } else {
                        // RESULT_OK is set before dialling so that the calling screen can tell a
                        // contact attempt went through.
                        setResult(Activity.RESULT_OK)
                        SystemUtil.callPhone(this@ClueDetailActivity, clueDetail!!.phoneNum)
                    }
                }

                override fun onFailure(call: Call<Resps<Any>>, t: Throwable) {
                    TToast(this@ClueDetailActivity, "系统繁忙。为保证线索正常，请稍后再试")
                }
            })
    }

    /**
     * Follows the same report-then-dial order as callPhone, but it dials a number taken from
     * otherContact rather than the clue's main number.
     */
    private fun callOtherPhone(phone: String) {
        ApiService.getInstance().contactClueCustomer(clueId)
            .enqueue(object : BaseCallBack<Resps<Any>>() {
                // This checks the phone argument that is about to be dialed.
                override fun onSuccess(response: Resps<Any>) {
                    if (phone.isEmpty()) {
                        // 线索电话号码为空时提示联系管理员
                        ToastUtil.showToast("电话号码异常，请联系管理员解决")
                    } else {
                        setResult(Activity.RESULT_OK)
                        SystemUtil.callPhone(this@ClueDetailActivity, phone)
                    }
                }

                override fun onFailure(call: Call<Resps<Any>>, t: Throwable) {
                    TToast(this@ClueDetailActivity, "系统繁忙。为保证线索正常，请稍后再试")
                }
            })
    }

    /**
     * 复制按钮点击事件
     */
    fun copyAddress(v: View) {
        // The clipboard is written even when the address is null, but the success toast appears
        // only when there is an address.
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = clueDetail?.bespeakAddress
        if (clueDetail?.bespeakAddress != null) {
            ToastUtil.showToast("已成功复制到剪贴板")
        }
    }
    fun copyFirstContact(v: View) {
        // Entries containing "电话" are dialled with their first three characters removed. Other
        // entries are copied whole, including any text that the row display masked.
        if (otherContact[0].contains("电话")) {
            callOtherPhone(otherContact[0].substring(3))
        } else {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = otherContact[0]
            ToastUtil.showToast("已成功复制到剪贴板")
        }
    }
    fun copySecondContact(v: View) {
        // Handles the second contact entry with the same call-or-copy rule, using index 1.
        if (otherContact[1].contains("电话")) {
            callOtherPhone(otherContact[1].substring(3))
        } else {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = otherContact[1]
            ToastUtil.showToast("已成功复制到剪贴板")
        }
    }
    fun copyThirdContact(v: View) {
        // Handles the third contact entry with the same call-or-copy rule, using index 2.
        if (otherContact[2].contains("电话")) {
            callOtherPhone(otherContact[2].substring(3))
        } else {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = otherContact[2]
            ToastUtil.showToast("已成功复制到剪贴板")
        }
    }
    /**
     * 网络请求
     */
    private fun getClueDetail() {
        // Only onSuccess is overridden here. The stored response.data may still be null, and
        // bindDetail reads it only through safe calls.
        ApiService.getInstance().getClueDetail(clueId)
            .enqueue(object : BaseCallBack<Resps<ClueDetailBean>>() {
                override fun onSuccess(response: Resps<ClueDetailBean>) {
                    clueDetail = response.data
                    bindDetail()
                }
            })
    }

    override fun getLayoutResource(): Int {
        // Returns the layout resource for this screen to BaseActivity, so the views that onCreate
        // and bindDetail look up by id come from activity_clue_detail.
        return R.layout.activity_clue_detail
    }
}
