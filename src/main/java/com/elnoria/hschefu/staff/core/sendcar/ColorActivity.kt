/*
 * Lets the user pick a car colour from a three-column grid and returns its code to the caller.
 * Colours come from the local dictionary database when it holds any; otherwise they are fetched
 * from the API, saved to the database and then shown. The adapter reads and writes the colour on
 * the bean held by PullManager, so the item matching its current colour is highlighted. A tap
 * records the new code and name on that bean before the activity puts the code into its intent and
 * finishes with RESULT_OK.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.dict.ColorBean
import com.elnoria.hschefu.staff.db.DBDict
import com.elnoria.hschefu.staff.utils.PullManager

import kotlinx.android.synthetic.main.act_draft.*

import org.jetbrains.anko.AnkoLogger

class ColorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //标题
        title_label.text = "颜色"
        toolbar_back.setOnClickListener { onBackPressed() }
        btnRight.visibility = View.INVISIBLE
        draft_list.layoutManager = GridLayoutManager(this, 3)

        val arr = DBDict.getInstance(AppManager.getInstance()).loadColor()
        if (arr == null || arr.isEmpty()) {
            ApiService.getInstance().loadDictColor().enqueue(object : BaseCallBack<Resps<List<ColorBean>>>() {
                override fun onSuccess(response: Resps<List<ColorBean>>) {
                    super.onSuccess(response)
                    val result = response.data
                    // The type check also rules out null data: only an ArrayList is cached and
                    // shown, and any other reply leaves the grid without an adapter.
                    if (result is ArrayList<ColorBean>) {
                        DBDict.getInstance(AppManager.getInstance()).saveColor(result)
                        setAdapter(result)
                    }
                }
            })
        } else {
            setAdapter(arr)
        }
    }

    //获取布局ID
    override fun getLayoutResource(): Int {
        return R.layout.act_draft
    }

    private fun setAdapter(colors: List<ColorBean>) {
        val adapter = ColorAdapter(colors, requstManager)

        draft_list.adapter = adapter
        // The first lambda argument, the item's color field, is ignored; only the code goes back
        // to the caller.
        adapter.setOnItemClickListener { _, code ->
            intent.putExtra("code", code)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    //adapter
    class ColorAdapter(val colorList: List<ColorBean>, val requestManager: RequestManager) : RecyclerView.Adapter<ColorAdapter.ColorHolder>(), AnkoLogger {
        var listener: ((String, String) -> Unit)? = null
        fun setOnItemClickListener(listener: (String, String) -> Unit) {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: ColorHolder, position: Int) {
            bindColorType(holder, position)
        }

        fun bindColorType(holder: ColorHolder, position: Int) {
            holder.title.text = colorList[position].text
            holder.ima.loadImgUrlWithManager(requestManager, colorList[position].img)
            val code = colorList[position].code
            // Comparing against the shared bean's colour marks the earlier choice; a null bean or
            // colour matches no item unless that item's code is also null.
            var color = PullManager.manager()?.PullBean()?.color
            if (color == code) {
                //选择的颜色
                holder.box.setBackgroundResource(R.drawable.city_item_bg_t)
                // The !! relies on context being set in onCreateViewHolder, which runs before any
                // bind.
                holder.title.setTextColor(context?.resources?.getColor(R.color.app_color)!!)
            } else {
                holder.title.setTextColor(context?.resources?.getColor(R.color.txt_black_color)!!)
                holder.box.setBackgroundResource(R.drawable.city_item_bg)
            }
            holder.rootView.setOnClickListener {
                // The shared bean is updated before the listener runs, so the caller sees the new
                // code and name there as well as in the result.
                PullManager.manager()?.PullBean()?.color = colorList[position].code
                PullManager.manager()?.PullBean()?.colorName = colorList[position].text
                listener?.invoke(colorList[position].color, code)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
            // The context is captured once from the first parent and reused for the colour lookups
            // made while binding.
            if (context == null)
                context = parent.context

            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_filter_carcolor_item, parent, false)
            return ColorHolder(view)
        }

        override fun getItemCount(): Int = colorList.size

        var context: Context? = null

        class ColorHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: TextView = rootView.findViewById<View>(com.ellezo.sign.R.id.title) as TextView
            var ima: ImageView = rootView.findViewById<View>(R.id.ima) as ImageView
            var box: View = rootView.findViewById(R.id.type_box)
        }
    }
}
