/*
 * Shows the people tied to the request whose id arrives as the "lId" extra, and what each one
 * still has to do. onViewInit builds a RecyclerView adapter over the shared list and calls
 * getData, which posts "querySignStatus" and refills that list in place. Each row is drawn from
 * two fields: status picks the signed badge, and authStatus with status picks the tag, button
 * style and click target. onResume reloads the list once the first request has finished. Leaving
 * posts a refresh event only when every entry has status 1.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.model.event.RefreshTaskListAndCloseDetailEvent
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PeopleBean
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class SelectPeopleActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_select_people
    }

    /**
     * Built in onViewInit, so getData and any code that uses it must run after that call; it wraps
     * list directly rather than a copy.
     */
    lateinit var adapter: BaseQuickAdapter<PeopleBean, BaseViewHolder>
    /**
     * Backing list handed to the adapter; getData clears and refills it instead of replacing it,
     * so the adapter keeps seeing the same object.
     */
    var list = ArrayList<PeopleBean>()
    override fun onViewInit() {
        val ivBack = findViewById<ImageView>(R.id.iv_back_step1)
        ivBack.onClick {
            onBackPressed()
        }
        adapter = object : BaseQuickAdapter<PeopleBean,BaseViewHolder> (R.layout.item_select_people,list){
            override fun convert(helper: BaseViewHolder, item: PeopleBean) {
                val itemView = helper.itemView
                // status 1 or -1 counts as done: the badge is shown and the action button hidden,
                // e.g. status -1 shows the badge with its own label and no button.
                val hasSignType = if (1 == item.status || -1 == item.status) 1 else 0
                itemView.findViewById<TextView>(R.id.tv_name).text = String.format(item.userTypeName + "：" + item.name)
                // userType 2 through 6 share one icon pair, 0, 1 and 7 each have their own, and
                // every branch picks the blue or gray variant from hasSignType.
                when (item.userType) {
                    0 -> {
                        itemView.findViewById<ImageView>(R.id.iv_header)
                                .setImageResource(if (1 == hasSignType) R.drawable.ic_main_header_blue else R.drawable.ic_main_header_gray)
                    }
                    1 -> {
                        itemView.findViewById<ImageView>(R.id.iv_header)
                                .setImageResource(if (1 == hasSignType) R.drawable.ic_spouse_header_blue else R.drawable.ic_spouse_header_gray)
                    }
                    2 -> {
                        itemView.findViewById<ImageView>(R.id.iv_header)
                                .setImageResource(if (1 == hasSignType) R.drawable.ic_warrantor_header_blue else R.drawable.ic_warrantor_header_gray)
                    }
                    3 -> {
                        itemView.findViewById<ImageView>(R.id.iv_header)
                                .setImageResource(if (1 == hasSignType) R.drawable.ic_warrantor_header_blue else R.drawable.ic_warrantor_header_gray)
                    }
                    4 -> {
                        itemView.findViewById<ImageView>(R.id.iv_header)
                                .setImageResource(if (1 == hasSignType) R.drawable.ic_warrantor_header_blue else R.drawable.ic_warrantor_header_gray)
                    }
                    5 -> {
                        itemView.findViewById<ImageView>(R.id.iv_header)
                                .setImageResource(if (1 == hasSignType) R.drawable.ic_warrantor_header_blue else R.drawable.ic_warrantor_header_gray)
                    }
                    6 -> {
                        itemView.findViewById<ImageView>(R.id.iv_header)
                                .setImageResource(if (1 == hasSignType) R.drawable.ic_warrantor_header_blue else R.drawable.ic_warrantor_header_gray)
                    }
                    7 -> {
                        itemView.findViewById<ImageView>(R.id.iv_header)
                                .setImageResource(if (1 == hasSignType) R.drawable.ic_sign_gong_blue else R.drawable.ic_sign_gong_gray)
                    }
                }
                itemView.findViewById<TextView>(R.id.tv_id_num).text = String.format("身份证号：" + item.credential)
                val tvHasSigned = itemView.findViewById<TextView>(R.id.tv_has_signed)
                tvHasSigned.visibility = if (1 == hasSignType) View.VISIBLE else View.GONE
                // The text is set even when the badge is GONE; only the -1 case gets a different
                // label from the other statuses.
                itemView.findViewById<TextView>(R.id.tv_has_signed).text = if (-1 == item.status) "无需签约" else "已签约"
                val tvAction = itemView.findViewById<TextView>(R.id.tv_action)
                tvAction.visibility = if (1 == hasSignType) View.GONE else View.VISIBLE
                // Keep the layout's own action label so a reused row starts from it again.
                if (tvAction.getTag(R.id.tv_action) == null) tvAction.setTag(R.id.tv_action, tvAction.text)
                tvAction.text = tvAction.getTag(R.id.tv_action) as CharSequence
                //当前状态页面统一管理
                when(item.authStatus){
                    -1 -> {
                        // With authStatus -1 the auth tag is hidden and the button target depends
                        // on status alone; any other status keeps the button's restored label and
                        // attaches no new click handler here.
                        when(item.status){
                            0 -> {
                                changAuthenTvStatus(itemView.findViewById(R.id.tv_authStatus), View.GONE)
                                itemView.findViewById<TextView>(R.id.tv_action).onClick {
                                    //去签约前，去核对合同信息
                                    intent.getStringExtra("lId")?.let {
                                        // If the activity has no "lId" extra, the click does
                                        // nothing; the userType, mobile, credential and name of
                                        // the item must all be non-null or the call throws.
                                        ElectronicContractActivity.start(this@SelectPeopleActivity, it,item.userType!!,item.mobile!!,item.credential!!,item.name!!,signerId = item.signerId)
                                    }
                                }
                            }
                            2 -> {
                                changAuthenTvStatus(itemView.findViewById(R.id.tv_authStatus), View.GONE)
                                itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.shape_sd_4188f2_rd_2_5)
                                itemView.findViewById<TextView>(R.id.tv_action).onClick {
                                    //去签约前，去核对合同信息
                                    if(null != item.signerId){
                                        // lId must be a decimal integer string, since it is parsed
                                        // to an Int here and a null or non-numeric value throws.
                                        startActivity<HoldIdCardActivity>("requestId" to Integer.parseInt(intent.getStringExtra("lId")!!),"userType" to item.userType,"signerId" to item.signerId!!)
                                    }
                                    else{
                                        // With no signerId on the item, 0 is sent in its place so
                                        // the key is still present.
                                        startActivity<HoldIdCardActivity>("requestId" to Integer.parseInt(intent.getStringExtra("lId")!!),"userType" to item.userType,"signerId" to 0)
                                    }

                                }
                            }
                            3 -> {
                                changAuthenTvStatus(itemView.findViewById(R.id.tv_authStatus), View.GONE)
                                itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.shape_sd_4188f2_rd_2_5)
                                itemView.findViewById<TextView>(R.id.tv_action).text = "重新签署"
                                itemView.findViewById<TextView>(R.id.tv_action).onClick {
                                    //去重新签约，要传签约id
                                    ContractChangeActivity.start(this@SelectPeopleActivity, intent.getStringExtra("lId")!!,item.userType!!,item.mobile!!,item.credential!!,item.name!!)
                                }
                            }
                            else -> {

                            }
                        }
                    }
                    0 -> {
                        // An authStatus of 0 shows the tag with the yellow style and a gray
                        // button, whatever status is.
                        changAuthenTvStatus(itemView.findViewById(R.id.tv_authStatus), View.VISIBLE,"认证中",R.color.c_FFC303,R.drawable.shape_sd_ffc303_rd_1)
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.shape_sd_ccc_rd_2_5)
                        itemView.findViewById<TextView>(R.id.tv_action).onClick {
                            //跳转身份证回传
                            startActivity<HoldIdCardActivity>("type" to 1)
                        }
                    }
                    1 -> {
                        // With authStatus 1 the tag shows success in green; status then decides
                        // whether the button signs or re-signs.
                        changAuthenTvStatus(itemView.findViewById(R.id.tv_authStatus), View.VISIBLE,"认证成功",R.color.c_00BA713,R.drawable.shape_sd_00ba71_rd_1)
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.shape_sd_4188f2_rd_2_5)
                        when(item.status){
                            0, 2 -> {
                                itemView.findViewById<TextView>(R.id.tv_action).onClick {
                                    //去签约
                                    ElectronicContractActivity.start(this@SelectPeopleActivity, intent.getStringExtra("lId")!!,item.userType!!,item.mobile!!,item.credential!!,item.name!!,1,item.signerId)
                                }
                            }
                            3 -> {
                                // Status 3 hides the tag again even though authentication
                                // succeeded, so this row looks like the authStatus -1 re-sign row.
                                changAuthenTvStatus(itemView.findViewById(R.id.tv_authStatus), View.GONE)
                                itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.shape_sd_4188f2_rd_2_5)
                                itemView.findViewById<TextView>(R.id.tv_action).text = "重新签署"
                                itemView.findViewById<TextView>(R.id.tv_action).onClick {
                                    //去重新签约，要传签约id
                                    ContractChangeActivity.start(this@SelectPeopleActivity, intent.getStringExtra("lId")!!,item.userType!!,item.mobile!!,item.credential!!,item.name!!)
                                }
                            }
                            else->{

                            }
                        }

                    }
                    2 -> {
                        // A failed check shows the orange tag and sends the user to
                        // HoldIdCardActivity with the same extras as the authStatus -1, status 2
                        // case.
                        changAuthenTvStatus(itemView.findViewById(R.id.tv_authStatus), View.VISIBLE,"认证失败",R.color.c_FF6600,R.drawable.shape_sd_ff6600_rd_1)
                        itemView.findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.shape_sd_4188f2_rd_2_5)
                        itemView.findViewById<TextView>(R.id.tv_action).onClick {
                            if(null != item.signerId){
                                startActivity<HoldIdCardActivity>("requestId" to Integer.parseInt(intent.getStringExtra("lId")!!),"userType" to item.userType,"signerId" to item.signerId!!)
                            }
                            else{
                                startActivity<HoldIdCardActivity>("requestId" to Integer.parseInt(intent.getStringExtra("lId")!!),"userType" to item.userType,"signerId" to 0)
                            }

                        }
                        //跳转身份证回传。需要传签约id
                    }
                }
            }
        }
        val rvPeople = findViewById<RecyclerView>(R.id.rv_people)
        rvPeople.layoutManager = LinearLayoutManager(this)
        rvPeople.adapter = adapter
        getData()
    }
    /**
     * Hides the tag and returns at once when visibility is GONE, so the defaults for str, color
     * and bgResource apply only to callers hiding it. Any caller that shows it must pass real
     * color and drawable ids, because ContextCompat.getColor throws Resources.NotFoundException
     * for id 0.
     */
    fun changAuthenTvStatus(tv:TextView,visibility:Int,str:String = "",color:Int = 0,bgResource:Int = 0){
        tv.visibility = visibility
        if(visibility == View.GONE){
            return
        }
        tv.text = str
        tv.setTextColor(ContextCompat.getColor(this,color))
        tv.setBackgroundResource(bgResource)
    }
    /**
     * The request is keyed by the same "lId" extra that start() stores.
     */
    private fun getData(){
        RxHttpPost2.getInstance().post<List<PeopleBean>>("querySignStatus", mapOf("requestId" to intent.getStringExtra("lId")))
                .subscribe({
                    // Clear and addAll keep the adapter's list reference; notifyDataSetChanged
                    // then rebinds every row from the new data.
                    list.clear()
                    list.addAll(it)
                    adapter.notifyDataSetChanged()
                    // Both the success and error callbacks clear firstRequest, so a failed first
                    // load still lets onResume retry.
                    firstRequest = false
                }, {
                    firstRequest = false
                })
    }
    /**
     * Stays true until the first getData call answers, so onResume does not send a second request
     * while the one from onViewInit is still pending.
     */
    var firstRequest = true
    /**
     * The back arrow comes here too. Any entry whose status is not 1 exits without the event, e.g.
     * statuses [1, -1] post nothing. An all-1 list, or an empty one, posts
     * RefreshTaskListAndCloseDetailEvent first.
     */
    override fun onBackPressed() {
        list.forEach {
            if(1 != it.status){
                // Returning right after super.onBackPressed stops the code below from calling it a
                // second time.
                super.onBackPressed()
                return
            }
        }
        EventBus.getDefault().post(RefreshTaskListAndCloseDetailEvent())
        super.onBackPressed()
    }
    override fun onResume() {
        super.onResume()
        // Reloads when the user comes back from a signing or ID-card screen, so rows reflect the
        // new status.
        if(!firstRequest){
            getData()
        }

    }
    override fun onViewRefresh() {
    }

    companion object {
        /**
         * The only place the "lId" extra is set; getData and the row click handlers all read it
         * back from the intent.
         */
        fun start(context: Context,lId:String) {
            val intent = Intent(context,SelectPeopleActivity::class.java)
            intent.putExtra("lId",lId)
            context.startActivity(intent)
        }
    }
}
