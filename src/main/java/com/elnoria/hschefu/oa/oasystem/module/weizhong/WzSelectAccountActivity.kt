/*
 * Lets the user pick a payee account for one business record and hands the choice back by posting
 * it on the default EventBus, not through an activity result. On start it reads the business id
 * from the launching intent, binds an adapter over the shared mData list, then requests the payee
 * accounts for that id. The loaded accounts are appended into mData and the adapter is told to
 * redraw. Tapping a row opens a confirmation dialog, and confirming posts that Payee and closes
 * the screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.weizhong.bean.Payee
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.onClick

class WzSelectAccountActivity:BaseActivity() {

    private var mId:String = ""
    /**
     * The adapter is built over this same list instance, so adding to it and notifying is enough
     * to show rows without replacing the adapter.
     */
    private val mData = ArrayList<Payee>()

    override fun getLayoutId(): Int  = R.layout.activity_wz_select_account

    override fun onViewInit() {
        mId = intent.getStringExtra(WzDetailActivity.BUSINESS_ID).toString()
        findViewById<ImageView>(R.id.ivBarBack).setOnClickListener{ finish() }
        // The adapter is set up before the request starts, so the success callback always finds
        // one to notify.
        initRecycleView()
        getPayee()
    }

    private fun initRecycleView(){

        findViewById<RecyclerView>(R.id.rvSelect).adapter = object : BaseQuickAdapter<Payee,BaseViewHolder>(R.layout.item_account_select, mData) {
            override fun convert(helper: BaseViewHolder , item: Payee) {
                helper.itemView.findViewById<TextView>(R.id.tv_account).text = item.payeeAccount
                helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.payeeName
                helper.itemView.findViewById<TextView>(R.id.tv_phone).text = item.payeePhone
                helper.itemView.findViewById<TextView>(R.id.tv_bank).text = item.openingBank

                // The listener is reattached on every bind, so a recycled row always confirms the
                // item it currently shows.
                helper.itemView.onClick {
                    showConfirm(item)
                }
            }
        }
    }

    fun showConfirm(payee: Payee){
        AlertDialog.Builder(this).setTitle("提示")
            .setMessage("确认选择账户！")
            .setCancelable(false)
            .setPositiveButton("确认", object: DialogInterface.OnClickListener{
                override fun onClick(di: DialogInterface?, i: Int) {
                    // Posts the chosen payee and finishes the activity before the dialog is
                    // dismissed.
                    submit(payee)
                    di?.dismiss()
                }
            })
            .setNegativeButton("取消", DialogInterface.OnClickListener{ di: DialogInterface?, i: Int -> di?.dismiss() })
            .create().show()
    }

    private fun getPayee(){
        val map = HashMap<String,String>()
        map.put("id",mId)

        RxHttpPost2.getInstance()
                .post("getWZPayeeAccount",map)
                .subscribe(object : TempObserver<MutableList<Payee>>(){
                    override fun onSuccess(data: MutableList<Payee>?) {
                        // A null list leaves mData and the display unchanged.
                        if(data != null){
                            // Appends rather than replaces, which works because this request is
                            // made only once, from onViewInit.
                            mData.addAll(data)
                            findViewById<RecyclerView>(R.id.rvSelect).adapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onFailure(exception: HttpException?) {
                        // A failure with no exception object shows no message.
                        if (exception != null) {
                            ToastUtil.showToast(exception.msg)
                        }
                    }
                })
    }

    private fun submit(payee: Payee){
        EventBus.getDefault().post(payee)
        finish()
    }

    override fun onViewRefresh() {
    }
}
