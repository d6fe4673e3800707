/*
 * Builds a settings screen whose rows come from a RecyclerView adapter, with row taps sent back to
 * the activity as the row's title string. On creation the activity starts two background jobs, a
 * remote version check and a cache-size measurement. Each job writes its result into an adapter
 * field and refreshes one row by fixed position. The activity and the adapter each keep a version
 * string, and the update page opens only when both equal the outdated-version resource string.
 * Logging out goes through a remote call when the network is up and straight to the login flow
 * otherwise.
 */
package com.elnoria.hschefu.staff.core.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.oa.framework.config.Environment
import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.oasystem.module.user.activity.SecuritySettingActivity
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper
import com.elnoria.hschefu.oa.oasystem.remote.transfer.BaseResponse2
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.isNetworkConnected
import com.elnoria.hschefu.staff.bean.VerBean
import com.elnoria.hschefu.staff.utils.DataCleanManager
import com.elnoria.hschefu.staff.utils.HeaderUtil
import com.elnoria.hschefu.staff.utils.VersionUtil

import java.util.ArrayList

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Response

class SettingActivity : BaseActivity()
{
    /**
     * Set only by getVer and null until the version request succeeds, which keeps the version row
     * tap from opening the update page.
     */
    var strVer: String? = null
    /**
     * Created with the activity so the background callbacks can update it even if they finish
     * before the list is attached.
     */
    val adapter = SettingAdapter()
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val textTitle: TextView = findViewById(R.id.title_label)
        textTitle.text = "设置"
        val back: ImageView = findViewById(R.id.toolbar_back)
        back.setOnClickListener { this@SettingActivity.onBackPressed() }
        val vRight: TextView = findViewById(R.id.btnRight)
        vRight.visibility = View.INVISIBLE
        // Both jobs start before the adapter is attached; their results land in adapter fields and
        // appear whenever the rows bind.
        getVer()
        getCache()
        val listView: RecyclerView = findViewById(R.id.setting_list)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = adapter
        // Dispatch is by row title string, so a title changed in the adapter list but not here
        // leaves that row doing nothing.
        adapter.setOnItemClickListener {
            if ("清理缓存" == it)
            {
                showProgressDialog("正在清理缓存中")
                // Clearing runs off the main thread, and the dialog stays up until uiThread sets
                // the cache label to "0K" and refreshes row 3, the cache row in both title lists.
                doAsync {
                    DataCleanManager.clearAllCache(this@SettingActivity)
                    uiThread {
                        adapter.strCache = "0K"
                        adapter.notifyItemChanged(3)
                        proDialogDismiss()
                    }
                }
            } else if ("版本信息" == it && strVer == resources.getString(R.string.msg_ver_old))
            {
                // The activity repeats the adapter's outdated-version check, so the update page
                // opens only when the last successful check reported an old version.
                VersionUtil.skipToUpdateWeb(AppManager.getInstance())
            } else if ("安全设置" == it)
            {
                val intent = Intent(this, SecuritySettingActivity::class.java)
                startActivity(intent)
            } else if ("我的二维码" == it)
            {
                val intent = Intent(this, MyQrCodeActivity::class.java)
                startActivity(intent)
            } else if ("我的经理码" == it)
            {
                val intent = Intent(this, SalesManCodeActivity::class.java)
                startActivity(intent)
            } else if ("授权协议" == it)
            {
                // The agreement URL is the environment's static web base joined directly with
                // static/private.html, with no separator added here.
                WebActivity.startWithUrl(this@SettingActivity, "示例用户授权协议", "${EnvironmentHelper.staticWebUrl}static/private.html")
            } else if ("示例贷前业务端严令禁止行为" == it)
            {
                val intent = Intent(this, ProhibitScanActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Asks the server for version data and reduces it to one of two labels: the outdated-version
     * resource string when VersionUtil.checkUpdateVersion returns true, otherwise the up-to-date
     * text.
     */
    private fun getVer()
    {
        ApiService.getInstance().curVer()
                .enqueue(object : BaseCallBack<BaseResponse2<VerBean>>()
                {
                    override fun onSuccess(response: BaseResponse2<VerBean>)
                    {
                        super.onSuccess(response)
                        // Any exception is only printed, leaving strVer and the adapter's
                        // placeholder text unchanged.
                        try
                        {
                            strVer = if (VersionUtil.checkUpdateVersion(response.data.verVersion, response.data.verEarliest, this@SettingActivity))
                            {
                                resources.getString(R.string.msg_ver_old)
                            } else
                                "当前已是最新版本"
                            adapter.strVer = strVer
                            // Position 4 is the version row in both title lists.
                            adapter.notifyItemChanged(4)
                        } catch (e: Exception)
                        {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Measures the cache size on a background thread and sets the adapter field on the main thread
     * before refreshing row 3.
     */
    private fun getCache()
    {
        doAsync {
            val strCache = DataCleanManager.getTotalCacheSize(this@SettingActivity)
            uiThread {
                adapter.strCache = strCache
                adapter.notifyItemChanged(3)
            }
        }
    }

    /**
     * 退出登录
     */
    fun loginOut(view: View)
    {
        // With no connection the server is not contacted; the user is still told logout succeeded
        // and is sent to login.
        if (!isNetworkConnected(this))
        {
            TToast(this,"退出成功")
            AppManager.getInstance().toLogin()
        }else
        {
            ApiService.getInstance().toLoginOut().enqueue(object : BaseCallBack<Resps<Any>>()
            {
                // Once a response arrives, its body is not inspected; the toast and toLogin run
                // after the base class handling.
                override fun onResponse(call: Call<Resps<Any>>, response: Response<Resps<Any>>?)
                {
                    super.onResponse(call, response)
                    TToast(this@SettingActivity, "退出成功")
                    AppManager.getInstance().toLogin()
                }
            })
        }
    }

    override fun getLayoutResource() = R.layout.act_setting

    /**
     * Titles are fixed at construction, and the two status labels are updated by the activity;
     * only the cache and version rows show text, and the security row shows the image instead.
     */
    class SettingAdapter : RecyclerView.Adapter<SettingAdapter.ViewHolder>()
    {
        /**
         * Taken from the first parent in onCreateViewHolder and used to read the outdated-version
         * string when the version row is tapped.
         */
        private var act: Context? = null
        /**
         * The NAZHA environment gets five rows, without the agreement and prohibited-behavior
         * rows; the first five titles and their order are shared, which the fixed positions 3 and
         * 4 rely on.
         */
        private var strTile: ArrayList<String> = if (AppManager.getInstance().env != Environment.Env.NAZHA)
        {
            arrayListOf("我的经理码", "我的二维码", "安全设置", "清理缓存", "版本信息", "授权协议", "示例贷前业务端严令禁止行为")
        } else
            arrayListOf("我的经理码", "我的二维码", "安全设置", "清理缓存", "版本信息")
        /**
         * Placeholder shown until getVer stores a result.
         */
        var strVer: String? = "正在检测版本号"
        var strCache: String? = "这在检测应用缓存"
        var listener: ((String) -> Unit)? = null

        fun setOnItemClickListener(listener: ((String) -> Unit))
        {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int)
        {
            holder.textTitle.text = strTile[position]
            // The listener is set again on every bind and reads the title at the position captured
            // by that bind.
            holder.rootView.setOnClickListener {
                when (strTile[position])
                {
                    // the version row only reacts when an update is available
                    "版本信息" ->
                    {
                        if (strVer == act?.resources?.getString(R.string.msg_ver_old))
                            listener?.invoke(strTile[position])
                    }
                    else -> listener?.invoke(strTile[position])
                }
            }
            when (strTile[position])
            {
                "安全设置" ->
                {
                    holder.ima.visibility = View.VISIBLE
                    holder.textContent.visibility = View.GONE
                }
                "清理缓存" ->
                {
                    holder.ima.visibility = View.GONE
                    holder.textContent.visibility = View.VISIBLE
                    holder.textContent.text = strCache
                }
                "版本信息" ->
                {
                    // The title gets the header version in parentheses; for example, a header
                    // version of 2.1 shows 版本信息(2.1).
                    holder.textTitle.text = strTile[position] + "(" + HeaderUtil.getHeader().ver + ")"
                    holder.ima.visibility = View.GONE
                    holder.textContent.visibility = View.VISIBLE
                    holder.textContent.text = strVer
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
        {
            // Only the first parent's context is kept, and later calls reuse it for inflation.
            if (act == null)
            {
                act = parent.context
            }
            // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
            return ViewHolder(LayoutInflater.from(act).inflate(R.layout.layout_setting_item, parent, false))
        }

        override fun getItemCount(): Int = strTile.size

        class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
        {
            /**
             * Looks up the three child views once per holder so binding does not search the view
             * tree again.
             */
            var ima: ImageView = rootView.findViewById<View>(R.id.ima) as ImageView
            var textContent: TextView = rootView.findViewById<View>(R.id.content) as TextView
            var textTitle: TextView = rootView.findViewById<View>(R.id.title) as TextView
        }
    }
}
