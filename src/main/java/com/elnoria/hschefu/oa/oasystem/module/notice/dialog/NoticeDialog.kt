/*
 * Shows the notices passed in the arguments under "list", either as one notice with its title and
 * body or as a clickable list, and opens NoticeDetail for the chosen notice. The back key is held
 * and the close icon hidden while any notice has readCount 0. An UpdateReadNoticeEvent from
 * EventBus marks the matching notice read and rechecks the close icon. Registration happens in
 * onCreateView and is undone in onDestroy.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.dialog

import android.app.DialogFragment
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.notice.activity.NoticeDetail
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.NoticeCommonBean
import com.elnoria.hschefu.oa.oasystem.module.notice.bean.UpdateReadNoticeEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.onClick

class NoticeDialog : DialogFragment() {
    private lateinit var adapter: BaseQuickAdapter<NoticeCommonBean, BaseViewHolder>
    /**
     * Null until onViewCreated reads the arguments. The key listener and updateNoticeList
     * dereference it with !!, so they rely on onViewCreated having run first.
     */
    private var list: ArrayList<NoticeCommonBean>? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Paired with the unregister in onDestroy. updateNoticeList needs this registration to
        // receive read updates.
        EventBus.getDefault().register(this)
        // The back key is consumed while any notice is still unread
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) list!!.any { it.readCount == 0 }
            else false
        }
        // Outside taps never cancel the dialog, whatever the read state.
        dialog.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_notice, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The height is set in dp and converted to pixels. An empty list gets the shorter 384dp
        // window, while a null or non-empty list gets 446dp.
        dialog.window?.attributes = dialog.window?.attributes?.apply {
            val height =
                if (list != null && list!!.size == 0) 384f else 446f
            this.height = DisplayUtil.dip2px(dialog.context, height)
            this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = arguments.getParcelableArrayList<NoticeCommonBean>("list")
        // sortBy on a Boolean key puts false before true, so unread notices come first and become
        // list[0], the one the see button opens. Because the sort is stable, read counts [2, 0, 1]
        // become [0, 2, 1].
        list?.apply { if (this.size > 1) this.sortBy { it -> it.readCount > 0 } }
        list?.forEach {
            System.out.println(it.toString())
        }
        // The close icon shows only when every notice has been read. With read counts [0, 3] it
        // stays invisible, and INVISIBLE still keeps its space in the layout.
        getView().findViewById<ImageView>(R.id.dialog_notice_close).visibility =
            if (list!!.all { it.readCount != 0 })
                View.VISIBLE else View.INVISIBLE

        //退出就是退出通知
        getView().findViewById<ImageView>(R.id.dialog_notice_close).onClick {
            dismiss()
        }

        //查看,进入对应的界面
        getView().findViewById<Button>(R.id.dialog_notice_see).onClick {
            var intent = Intent(dialog.context, NoticeDetail::class.java)
            // The extras are sent as strings. A null id becomes the text "null" through Kotlin's
            // nullable toString.
            intent.putExtra("noticeId", list?.get(0)?.id.toString())
            intent.putExtra("readTime", list!![0].readTime.toString())
            intent.putExtra("readCount", list!![0].readCount.toString())
            startActivity(intent)
        }
        // The arguments are read again here, and the choice between the single layout and the list
        // layout below depends on this value.
        val beans = arguments.getParcelableArrayList<NoticeCommonBean>("list")
        // Exactly one notice uses the detail layout. Zero notices, several notices or a missing
        // list all go to the RecyclerView branch.
        if (beans?.size == 1) {
            val bean = beans[0]
            val hasRead = bean.readCount > 0
            // This only turns the icon on and never hides it, so the earlier all-read check still
            // decides when it is hidden.
            if (hasRead) getView().findViewById<ImageView>(R.id.dialog_notice_close)
                .visibility = View.VISIBLE
            // Type 1 shows the video image as it is. Other types show contentTxt if it is
            // non-empty, or else the same image view with the fallback notice_dialog_iv.
            if (bean.type == 1) {
                getView().findViewById<ImageView>(R.id.dialog_notice_video).visibility =
                    View.VISIBLE
            } else if (!bean.contentTxt.isNullOrEmpty()) {
                getView().findViewById<TextView>(R.id.dialog_notice_content).visibility =
                    View.VISIBLE
                getView().findViewById<TextView>(R.id.dialog_notice_content).text =
                    bean.contentTxt
            } else {
                getView().findViewById<ImageView>(R.id.dialog_notice_video).visibility =
                    View.VISIBLE
                getView().findViewById<ImageView>(R.id.dialog_notice_video).imageResource =
                    R.mipmap.notice_dialog_iv
            }
            getView().findViewById<TextView>(R.id.dialog_notice_title).text = bean.title
        } else {
            // In list mode the single title and the see button are hidden, because each row opens
            // its own notice.
            getView().findViewById<TextView>(R.id.dialog_notice_title).visibility = View.GONE
            getView().findViewById<Button>(R.id.dialog_notice_see).visibility = View.GONE
            getView().findViewById<RecyclerView>(R.id.dialog_notice_rv).visibility =
                View.VISIBLE
            getView().findViewById<TextView>(R.id.tv_list_title).visibility = View.VISIBLE
            adapter = object :
                BaseQuickAdapter<NoticeCommonBean, BaseViewHolder>(R.layout.item_dialog_notice, beans) {
                override fun convert(helper: BaseViewHolder, item: NoticeCommonBean) {
                    helper.apply {
                        setText(R.id.item_dialog_notice_title, item.title)
                        // Each row shows exactly one of the unread and read markers while
                        // readCount is 0 or positive.
                        setVisible(R.id.item_notice_list_unread, item.readCount == 0)
                        setVisible(R.id.item_notice_list_read, item.readCount > 0)
                    }
                }
            }

            // position indexes into beans, the adapter's data, so the notice that opens matches
            // the tapped row.
            adapter.setOnItemClickListener { _, _, position ->
                val intent = Intent(dialog.context, NoticeDetail::class.java)
                intent.putExtra("readTime", beans?.get(position)?.readTime.toString())
                intent.putExtra("noticeId", beans?.get(position)?.id.toString())
                intent.putExtra("readCount", beans!![position].readCount.toString())
                startActivity(intent)
            }
            getView().findViewById<RecyclerView>(R.id.dialog_notice_rv).layoutManager =
                CustomLayoutManager(dialog.context)
            getView().findViewById<RecyclerView>(R.id.dialog_notice_rv).adapter = adapter
        }
    }

    /**
     * Events are delivered on the main thread, so the views can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateNoticeList(event: UpdateReadNoticeEvent) {
        //修改本地状态
        System.out.println("对话框")
        var list = list
        list!!.forEach {
            // Only a count of 0 is raised, to 1. A repeated event for the same id changes nothing.
            if (it.id.toString() == event.noticeId && it.readCount == 0) it.readCount++
        }
        // With one notice only the close icon needs updating, since the single layout has no read
        // markers.
        if (list.size == 1) {
            getView().findViewById<ImageView>(R.id.dialog_notice_close).visibility =
                if (list.all { it.readCount != 0 })
                    View.VISIBLE else View.INVISIBLE
        } else {
            list.forEach {
                if (it.id == event.noticeId && it.readCount == 0) it.readCount++
            }
            // Rebinds every row so that the read and unread markers are drawn again.
            adapter.notifyDataSetChanged()
            getView().findViewById<ImageView>(R.id.dialog_notice_close).visibility =
                if (list.all { it.readCount != 0 })
                    View.VISIBLE else View.INVISIBLE

        }

    }

    override fun onDestroy() {
        // Unregistering here stops events from reaching the fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
