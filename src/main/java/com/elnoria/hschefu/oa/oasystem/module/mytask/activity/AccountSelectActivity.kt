/*
 * Shows payee accounts loaded from the server and returns the one the user taps to the activity
 * that launched it. startForResult opens the screen with request code 751. onViewInit binds a
 * RecyclerView adapter to the shared accounts list, then posts "queryFinanceAccount" while a
 * loading dialog is shown. A successful reply is appended to that list and the adapter is
 * refreshed. Tapping a row sets RESULT_OK with that AccountForm under the "account" extra and
 * closes the screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.mytask.form.AccountForm
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.onClick

class AccountSelectActivity : BaseActivity() {
    companion object {
        fun startForResult(activity: Activity) {
            // The caller's onActivityResult must match 751; only a row tap sets RESULT_OK, while
            // the toolbar back button finishes without setting a result.
            activity.startActivityForResult(Intent(activity, AccountSelectActivity::class.java), 751)
        }
    }

    /**
     * The adapter wraps this same list instance, so any change made here shows only after
     * notifyDataSetChanged.
     */
    val accounts = ArrayList<AccountForm>()

    override fun getLayoutId(): Int {
        return R.layout.activity_account_select
    }

    override fun onViewInit() {
        findViewById<ImageView>(R.id.toolbar_back).onClick { finish() }
        findViewById<TextView>(R.id.title_label).text = "选择收款人账户"
        findViewById<RecyclerView>(R.id.rv_account).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_account).adapter =
                object : BaseQuickAdapter<AccountForm, BaseViewHolder>(R.layout.item_account_select, accounts) {
                    override fun convert(helper: BaseViewHolder, item: AccountForm) {
                        with(helper.itemView) {
                            findViewById<TextView>(R.id.tv_account).text = item.payeeAccount
                            findViewById<TextView>(R.id.tv_name).text = item.payeeName
                            findViewById<TextView>(R.id.tv_phone).text = item.payeePhone
                            findViewById<TextView>(R.id.tv_bank).text = item.openingBank
                            // Return the chosen account to the caller
                            onClick {
                                setResult(Activity.RESULT_OK, Intent().apply {
                                    putExtra("account", item)
                                })
                                finish()
                            }
                        }
                    }
                }

        LoadingDialog.showLoadingDialog(this@AccountSelectActivity, "加载中...", false)
        RxHttpPost2.getInstance().post<List<AccountForm>>("queryFinanceAccount", null)
                ?.subscribe(object : TempObserver<List<AccountForm>>() {
                    // The dialog is hidden first, so it closes even when the result list is empty.
                    override fun onSuccess(result: List<AccountForm>) {
                        LoadingDialog.hideLoadingDialog()
                        // addAll appends rather than replaces, so any entries already in the list
                        // stay and the new ones follow them.
                        accounts.addAll(result)
                        findViewById<RecyclerView>(R.id.rv_account).adapter!!.notifyDataSetChanged()
                    }

                    // On failure the list stays as it was and the screen stays open, showing the
                    // error's message in a toast.
                    override fun onFailure(e: HttpException) {
                        LoadingDialog.hideLoadingDialog()
                        ToastUtil.showToast(e.msg)
                    }
                })
    }

    override fun onViewRefresh() {

    }


}
