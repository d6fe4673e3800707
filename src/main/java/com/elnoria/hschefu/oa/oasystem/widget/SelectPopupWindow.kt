/*
 * A bottom popup that lists strings, returns the tapped one through callback, and dims the host
 * activity while it is open. The constructor stores list, context and callback, sizes the window
 * to full width and a fraction of the display height, then calls initAdapter. initAdapter binds
 * the list to the RecyclerView with dividers and a click handler. showPop dims the activity and
 * shows the popup, and the overridden dismiss restores full opacity on every close, including
 * outside taps.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.utils.ScreenUtil
import com.elnoria.hschefu.oa.oasystem.ui.decoration.HorizontalDividerItemDecoration

class SelectPopupWindow : PopupWindow {
    constructor(
        list: List<String>,
        context: Context,
        f: Float,
        callback: (String) -> Unit
    ) : super(context) {
        this.context = context
        this.callback = callback
        this.list = list
        //设置弹出窗口动画效果
        this.animationStyle = R.style.select_address_animation
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wz_first_pay, null)
        //宽度铺满屏幕，高度按屏幕高度的比例（f为0时取0.8）
        width = WindowManager.LayoutParams.MATCH_PARENT
        // A zero f picks 0.8; otherwise the height is display height times f, so a 1920-pixel
        // display with f 0.5 gives 960.
        if (f == 0F) {
            height =
                ((context.getSystemService(
                    Context.WINDOW_SERVICE
                ) as WindowManager).defaultDisplay.height.toDouble() * 0.8).toInt()
        } else {
            height =
                ((context.getSystemService(
                    Context.WINDOW_SERVICE
                ) as WindowManager).defaultDisplay.height * f).toInt()
        }
        //点击外面消失
        isOutsideTouchable = true
        //实例化一个透明的ColorDrawable作为背景
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        // Resize mode lets the popup shrink when the soft keyboard appears.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Runs after contentView, context and list are assigned, since initAdapter reads all
        // three.
        initAdapter()
    }

    /**
     * Given to the adapter as its data; each row's text comes from one entry.
     */
    private var list: List<String>? = null

    private var callback: (String) -> Unit

    private var adapter: BaseQuickAdapter<String, BaseViewHolder>? = null

    private var context: Context? = null

    private fun initAdapter() {
        adapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_adapter_wz_item, list) {
                override fun convert(helper: BaseViewHolder, item: String) {
                    helper.setText(R.id.tvContent, item)
                }
            }
        adapter!!.onItemClickListener =
            (object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // Reads the item from this popup's adapter at the clicked index. A null entry
                    // skips the callback, but the popup still closes.
                    val dto = this@SelectPopupWindow.adapter!!.data[i] as String?
                    if (dto != null) {
                        callback(dto)
                    }
                    dismiss()
                }
            })
        // Adds a 1 dp divider in gray_a30 between rows before the adapter is attached.
        contentView.findViewById<RecyclerView>(R.id.cyview)
            .addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context).size(ScreenUtil.dp2px(1))
                    .color(
                        context!!.resources
                            .getColor(R.color.gray_a30)
                    ).build()
            )
        contentView.findViewById<RecyclerView>(R.id.cyview).adapter = adapter
    }

    /**
     * 显示popupWindow
     */
    fun showPop(view: View) {
        // Exceptions from the cast or from showing are printed, not thrown to the caller.
        try {
            val lp = (context as Activity).window.attributes
            // Dims the activity window to 0.2 alpha behind the popup; dismiss sets it back to 1.
            lp.alpha = 0.2f
            (context as Activity).window.attributes = lp
            showAtLocation(view, Gravity.BOTTOM, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        // This cast has no guard, so the context given to the constructor has to be an Activity.
        val lp = (context as Activity).window.attributes
        lp.alpha = 1f
        (context as Activity).window.attributes = lp
        super.dismiss()
    }

}
