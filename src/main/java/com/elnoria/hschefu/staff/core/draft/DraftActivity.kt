/*
 * Shows the saved drafts in a list, reloading them from DBManager off the main thread and building
 * the adapter and swipe handling on the UI thread. Tapping a draft passes its pull id to
 * PullManager and opens the sending or detecting screen, depending on the draft's type. Swiping a
 * row toward its start edge deletes that draft from the database. Because initList runs on every
 * onStart, the adapter, click listener and touch helper are rebuilt each time, and the previous
 * helper is detached first.
 */
package com.elnoria.hschefu.staff.core.draft

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.Log
import android.view.View

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.bean.DraftBean
import com.elnoria.hschefu.staff.core.detetor.DetetorCarActivity
import com.elnoria.hschefu.staff.core.sendcar.SendCarActivity
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.PullManager

import kotlinx.android.synthetic.main.act_draft.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class DraftActivity : BaseActivity() {

    /**
     * Kept so that the helper from the previous onStart can be detached before a new one is
     * attached.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun getLayoutResource(): Int {
        return R.layout.act_draft
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_label.text = "草稿"
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        // INVISIBLE hides the right toolbar button but keeps the space it takes in the layout.
        btnRight.visibility = View.INVISIBLE
    }

    /**
     * Loading here rather than in onCreate reloads the list each time the activity comes back to
     * the foreground.
     */
    override fun onStart() {
        super.onStart()
        initList()
    }

    // 加载草稿箱
    private fun initList() {
        doAsync {
            var beans = DBManager.getInstance(AppManager.getInstance()).loadAllDraft()
            // A separate copy of the loaded drafts; the swipe handler finds and removes drafts in
            // it by position.
            val data = ArrayList<DraftBean>()
            data.addAll(beans)
            uiThread {
                // Here "it" is the activity, which serves as the context for the layout manager
                // and for color lookup.
                draft_list.layoutManager = LinearLayoutManager(it)
                val adapter = DraftAdapter(beans)
                draft_list.adapter = adapter
                adapter.setOnItemClickListener { data ->
                    if (data.type == "S") {
                        PullManager.manager()?.editPull(data.pullID, data.imgPackge)
                        startActivity(Intent(this@DraftActivity, SendCarActivity::class.java))
                    } else {
                        PullManager.manager()?.editDetector(data.pullID)
                        startActivity(Intent(this@DraftActivity, DetetorCarActivity::class.java))
                    }
                }
                val paint = Paint().apply {
                    isAntiAlias = true
                    textSize = 20F
                    color = Color.BLACK
                }
                val onItemSwipeListener = object : OnItemSwipeListener {
                    override fun onItemSwipeMoving(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean) {
                        // Fills the canvas with the app color behind the row while it is being
                        // swiped.
                        canvas?.drawColor(ContextCompat.getColor(it, R.color.app_color))
                    }

                    override fun clearView(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                        // Logging happens only when the tag is loggable at ERROR level.
                        if (Log.isLoggable(loggerTag, Log.ERROR)) {
                            Log.e(loggerTag, pos.toString() + "======clearview")
                        }
                    }

                    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                        if (Log.isLoggable(loggerTag, Log.ERROR)) {
                            Log.e(loggerTag, pos.toString() + "======onItemSwiped")
                        }
                        // Guards the lookup: with three drafts, positions 0 to 2 are deleted and
                        // any other position is ignored.
                        if (pos in 0..(data.size - 1)) {
                            DBManager.getInstance(AppManager.getInstance()).removeDraft(data[pos])
                            data.removeAt(pos)
                        }
                    }

                    override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {}
                
                }

                val mItemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter)
                val mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback)
                // Detaches the earlier helper so that two helpers never handle gestures on the
                // same list after a restart.
                itemTouchHelper?.attachToRecyclerView(null)
                itemTouchHelper = mItemTouchHelper
                mItemTouchHelper.attachToRecyclerView(draft_list)
                // Rows can be swiped only toward the start edge.
                mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START)
                adapter.enableSwipeItem()
                adapter.setOnItemSwipeListener(onItemSwipeListener)
            }

        }
    }
}
