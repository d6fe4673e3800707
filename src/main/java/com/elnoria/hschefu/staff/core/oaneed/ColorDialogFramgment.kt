/*
 * Shows a bottom-anchored dialog with a three-column grid of fourteen fixed color names and hands
 * the tapped one to another activity. onCreateView builds the list and setAdapter wires
 * ColorAdapter. The adapter highlights the row whose code equals the color stored in the shared
 * PullManager bean. A tap first writes code and name into that bean, then calls the listener,
 * which starts the activity named by clName with the choice as extras and dismisses the dialog.
 */
package com.elnoria.hschefu.staff.core.oaneed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.dict.ColorBean
import com.elnoria.hschefu.staff.utils.PullManager

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.onClick

class ColorDialogFramgment : DialogFragment() {
    var clName: String? = null
    private var rvColor: RecyclerView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_color_select, container, false)
        rvColor = root.findViewById(R.id.rv_color)
        val ivClose = root.findViewById<ImageView>(R.id.iv_close)
        // Three columns, so the fourteen entries lay out as four full rows and a last row of two.
        rvColor?.layoutManager = GridLayoutManager(context, 3)
        // The codes come from list position plus one, so the first name gets "1" and the
        // fourteenth "14". Img and color are set to empty strings, so the listener always receives
        // an empty color.
        val string = arrayOf("黑色", "白色", "银灰色", "深灰色", "红色", "橙色", "绿色", "蓝色", "咖啡色", "紫色", "香槟色", "多彩色", "黄色", "其他")
        val colorList = java.util.ArrayList<ColorBean>()
        for ((index, i) in string.withIndex()) {
            colorList.add(ColorBean().apply { text = i;code = (index + 1).toString();img = "";color = ""; });
        }
        setAdapter(colorList)

        ivClose.onClick { dismiss() }
        return root
    }

    override fun onStart() {
        super.onStart()
        var dialog = getDialog()
        var window = dialog.window
        // The transparent window background leaves only the layout's own drawable visible around
        // the bottom sheet.
        window.setBackgroundDrawableResource(R.color.transparent)
        var wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp
    }

    private fun setAdapter(typeList: List<ColorBean>) {
        // If the fragment has no context yet, no adapter is attached and the grid stays empty.
        context ?: return
        val requestManager = Glide.with(context!!)
        val productAdapter = ColorAdapter(typeList, requestManager)
        rvColor?.adapter = productAdapter
        productAdapter.setOnItemClickListener { text, color, code ->
            val mIntent = Intent()
            // clName must hold a class name in this app's package before any tap. The started
            // activity reads the color under the key "clolor", plus "code" and "text".
            val component = ComponentName(context!!.packageName, clName)
            mIntent.component = component
            mIntent.putExtra("clolor", color)
            mIntent.putExtra("code", code)
            mIntent.putExtra("text", text)
            startActivity(mIntent)
            dismiss()
        }
    }


    class ColorAdapter(val colorList: List<ColorBean>, val requestManager: RequestManager) : RecyclerView.Adapter<ColorAdapter.ColorHolder>(), AnkoLogger {
        /**
         * Set on the first onCreateViewHolder, which RecyclerView runs before any bind, so the
         * non-null assertions in bindColorType depend on that order.
         */
        var context: Context? = null
        var listener: ((String, String, String) -> Unit)? = null

        fun setOnItemClickListener(listener: (String, String, String) -> Unit) {
            this.listener = listener
        }

        override fun onBindViewHolder(holder: ColorHolder, position: Int) {
            bindColorType(holder, position)
        }

        fun bindColorType(holder: ColorHolder, position: Int) {
            holder.title.setText(colorList[position].text)
            holder.ima.loadImgUrlWithManager(requestManager, colorList[position].img)
            val key = colorList[position].code
            // Codes are compared as strings, so a stored "3" highlights the third entry. Both
            // branches reset background and text color because holders are recycled, and a reused
            // row would otherwise keep an old highlight.
            val carColorNum = PullManager.manager()?.PullBean()?.color
            // highlight the color currently stored on the car
            if (carColorNum == key) {
                holder.box.setBackgroundResource(R.drawable.city_item_bg_t)
                holder.title.setTextColor(context?.resources!!.getColor(R.color.app_color))
            } else {
                holder.title.setTextColor(context?.resources!!.getColor(R.color.txt_black_color))
                holder.box.setBackgroundResource(R.drawable.city_item_bg)
            }

            holder.rootView.setOnClickListener {
                // The choice is stored in the shared bean before the listener runs, so later
                // bindings highlight it. The listener gets the code captured as key.
                PullManager.manager()?.PullBean()?.color = colorList[position].code
                PullManager.manager()?.PullBean()?.colorName = colorList[position].text
                listener?.invoke(colorList[position].text, colorList[position].color, key)

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
            if (context == null) {
                context = parent.context
            }
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_car_color, parent, false);
            return ColorHolder(root)
        }

        override fun getItemCount(): Int {
            return colorList.size
        }

        class ColorHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: TextView = rootView.findViewById(com.ellezo.sign.R.id.title)
            var ima: ImageView = rootView.findViewById(R.id.ima)
            var box: View = rootView.findViewById(com.elnoria.hschefu.staff.R.id.type_box)
        }
    }


}
