/*
 * Shows a grid of car image slots from a mutable list of CarImgBean, with one extra "add" cell
 * after them while the list holds fewer than 36 entries. Drag callbacks only record the source and
 * target positions in onItemMove. On release, onItemClear swaps the images of the two slots and
 * refreshes both cells. Binding picks which title, overlay, retry panel and delete button are
 * visible from each bean's image fields and its isUpdate value. Click, delete and retry taps go to
 * lambdas set through the setters, each given the bean and its bound position.
 */
package com.elnoria.hschefu.staff.core.sendcar.adapter

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.interfaces.ItemTouchHelperAdapter

import java.util.Collections

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.error

class ImgGridListAdapter(var list: MutableList<CarImgBean>?, val requestManager: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger, ItemTouchHelperAdapter {
    /**
     * The list is not changed during the drag; each call overwrites both fields, so the last
     * target seen before release wins. A null holder yields -1, which onItemClear treats as no
     * move.
     */
    override fun onItemMove(source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?) {
        fromPosition = source?.adapterPosition ?: -1
        toPosition = target?.adapterPosition ?: -1
        error { "[onItemMove]======\nstart ===============${fromPosition}=====end====${toPosition}" }
    }

    /**
     * Scales the picked-up cell up by 5%; onItemClear puts it back to 1.0.
     */
    override fun onItemSelect(source: RecyclerView.ViewHolder?) {
        source?.itemView?.scaleX = 1.05f
        source?.itemView?.scaleY = 1.05f
    }

    /**
     * @param view         执行抖动动画的View。
     * @param scaleSmall   缩小倍数。
     * @param scaleLarge   放大倍数。
     * @param shakeDegrees 旋转角度。
     * @param duration     抖动时长。
     */
    fun startShakeByPropertyAnim(view: View?, scaleSmall: Float = 0.9f, scaleLarge: Float = 1.2f,
                                 shakeDegrees: Float = 0.5f, duration: Long = 1000L) {
        // A null view returns without animating. Scale and rotation run together for the duration.
        // With the defaults, the scale shrinks to 0.9 by 250 ms, grows to 1.2 by 500 ms, holds
        // until 750 ms and returns to 1.0 at 1000 ms.
        if (view == null) return
        val pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1.0f))
        val pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1.0f))
        // Rotation flips between -shakeDegrees and +shakeDegrees every tenth of the duration and
        // ends at 0, so the view comes back upright.
        val pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(.0f, .0f),//初始位置。
                Keyframe.ofFloat(.1f, -shakeDegrees),//旋转的角度。
                Keyframe.ofFloat(.2f, shakeDegrees),
                Keyframe.ofFloat(.3f, -shakeDegrees),
                Keyframe.ofFloat(.4f, shakeDegrees),
                Keyframe.ofFloat(.5f, -shakeDegrees),
                Keyframe.ofFloat(.6f, shakeDegrees),
                Keyframe.ofFloat(.7f, -shakeDegrees),
                Keyframe.ofFloat(.8f, shakeDegrees),
                Keyframe.ofFloat(.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, .0f))//回到初始位置。
        val rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhRotate)
        rotateAnimator.duration = duration
        rotateAnimator.start()
    }

    /**
     * The scale is reset before the guards, so even an aborted drag leaves the cell at normal
     * size. A position of -1 or one at or past the list size ends the method; the add cell, which
     * sits at index list.size, cannot be swapped.
     */
    override fun onItemClear(source: RecyclerView.ViewHolder?) {
        error { "start ===============${fromPosition}=====end====${toPosition}" }
        source?.itemView?.scaleX = 1.0f
        source?.itemView?.scaleY = 1.0f
        if (fromPosition < 0 || toPosition < 0) {
            return
        }
        if (fromPosition >= (list?.size ?: 0)) {
            return
        }
        if (toPosition >= (list?.size ?: 0)) {
            return
        }
        // Name and type stay with their slot; only the images move
        val toName = list?.get(toPosition)?.name
        val fromName = list?.get(fromPosition)?.name
        val toType = list?.get(toPosition)?.type
        val fromType = list?.get(fromPosition)?.type
        // Example: slot 0 holds bean A with image a and slot 2 holds bean C with image c. After
        // the name and type writes and the swap, slot 0 holds the bean with image c under name A.
        // Its other fields move with the bean.
        list?.get(fromPosition)?.name = toName
        list?.get(toPosition)?.name = fromName
        list?.get(fromPosition)?.type = toType
        list?.get(toPosition)?.type = fromType
        Collections.swap(list, fromPosition, toPosition)
        notifyItemChanged(fromPosition)
        notifyItemChanged(toPosition)
        // Clearing the positions means a later onItemClear without an onItemMove swaps nothing.
        fromPosition = -1
        toPosition = -1
    }

    /**
     * Receives the position of the add cell, which equals the current list size.
     */
    private var addmore: ((Int) -> Unit)? = null
    fun setAddMoreListener(listener: (Int) -> Unit) {
        this.addmore = listener
    }

    /**
     * Captured from the first parent seen in onCreateViewHolder and then used for every inflation.
     */
    private var act: Context? = null
    /**
     * 设置item点击事件
     * @param listener 点击事件
     */
    fun setOnItemClickListener(listener: ((CarImgBean, Int) -> Unit)) {
        this.listener = listener
    }

    /**
     * 设置item长按点击事件
     * @param listener 长按点击事件
     */
    fun setOnItemLongClickListener(listener: ((CarImgBean, Int) -> Unit)) {
        this.longListener = listener
    }

    fun addTryAgainListener(tryAgainListener: (CarImgBean, Int) -> Unit) {
        this.tryAgainListener = tryAgainListener
    }

    fun addTryOtherListener(tryOtherListener: (CarImgBean, Int) -> Unit) {
        this.tryOtherListener = tryOtherListener
    }

    /**
     * Public, so it can be set directly as well as through setOnItemClickListener.
     */
    var listener: ((CarImgBean, Int) -> Unit)? = null
    private var longListener: ((CarImgBean, Int) -> Unit)? = null
    private var tryAgainListener: ((CarImgBean, Int) -> Unit)? = null
    private var tryOtherListener: ((CarImgBean, Int) -> Unit)? = null
    /**
     * A value of -1 means no drag is pending.
     */
    private var fromPosition = -1
    private var toPosition = -1
    private val TYPE_MORE = 1000
    private val TYPE_NORMAL = 2000
    /**
     * Must agree with getItemCount. With 3 items, positions 0 to 2 are normal and 3 is the add
     * cell; with 36 or more there is no add cell. A null list makes its only cell the add cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list == null || (list!!.size < 36 && position == list!!.size)) {
            TYPE_MORE
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * Removes the first element equal to the bean. A full refresh is used because every later
     * position shifts.
     */
    fun removeData(carImgBean: CarImgBean) {
        list?.remove(carImgBean)
        notifyDataSetChanged()
    }

    /**
     * Overloads RecyclerView's notifyItemChanged(Int). If the bean's postition is in range, the
     * list entry at that index takes the passed isUpdate, even if it is a different object.
     * Otherwise every index holding an equal bean is refreshed; a null list refreshes nothing.
     */
    fun notifyItemChanged(carImgBean: CarImgBean) {
        val position = carImgBean.postition
        if (position != null && position >= 0 && (list?.size ?: 0) > position) {
            list!![position].isUpdate = carImgBean.isUpdate
            notifyItemChanged(position)
        } else {
            for ((index, value) in list.orEmpty().withIndex()) {
                if (carImgBean == value) notifyItemChanged(index)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            bingN(holder, position)
        } else if (holder is MoreHolder) {
            bingM(holder, position)
        }
    }

    /**
     * A bean with neither localPath nor img is an empty slot: its image is cleared, the plain
     * title is shown, and the overlays and delete button are hidden. Otherwise localPath is loaded
     * in preference to img.
     */
    private fun bingN(holder: ViewHolder, position: Int) {
        val bean = list!!.get(position)
        val title = bean.name ?: "其他"
        holder.title.text = title
        holder.titleT.text = title
        if (bean.localPath == null && bean.img == null) {
            holder.titleT.visibility = View.INVISIBLE
            holder.title.visibility = View.VISIBLE
            holder.shadowFl.visibility = View.GONE
            holder.reImg.visibility = View.GONE
            holder.showImg.setImageBitmap(null)
        } else {
            holder.titleT.visibility = View.VISIBLE
            holder.title.visibility = View.INVISIBLE
            if (bean.localPath != null) {
                holder.showImg.loadLocalImaWithManager(requestManager, bean.localPath)
            } else {
                holder.showImg.loadImgUrlWithManager(requestManager, bean.img)
            }
            // isUpdate 500 shows the retry panel, 0 shows the shadow overlay, and any other value
            // hides both. The retry lambdas capture this bind's bean and position, so they are
            // reset on each bind to replace captures left by a recycled view.
            if (bean.isUpdate == 500) {
                holder.reImg.visibility = View.VISIBLE
                holder.tryAgain.setOnClickListener {
                    tryAgainListener?.invoke(bean, position)
                }
                holder.tryOther.setOnClickListener {
                    tryOtherListener?.invoke(bean, position)
                }
                holder.shadowFl.visibility = View.GONE
                holder.titleT.visibility = View.GONE
            } else if (bean.isUpdate == 0) {
                holder.shadowFl.visibility = View.VISIBLE
                holder.reImg.visibility = View.GONE
            } else {
                holder.shadowFl.visibility = View.GONE
                holder.reImg.visibility = View.GONE
            }
        }
        holder.showImg.setOnClickListener {
            listener?.invoke(bean, position)
        }
        // The delete button appears only for slots with an image. The same empty test as above
        // decides this.
        if (bean.localPath == null && bean.img == null) {
            holder.del.visibility = View.GONE
        } else {
            holder.del.visibility = View.VISIBLE
            // Hides the overlays at once, then reports the tap through the long-click listener,
            // not a delete-specific one.
            holder.del.setOnClickListener {
                holder.shadowFl.visibility = View.GONE
                holder.reImg.visibility = View.GONE
                longListener?.invoke(bean, position)
            }
        }
    }

    /**
     * The add cell reports its own position, which is the list size at bind time.
     */
    private fun bingM(holder: MoreHolder, position: Int) {
        holder.rootView.setOnClickListener {
            addmore?.invoke(position)
        }
    }

    /**
     * viewType is one of the two constants returned by getItemViewType. Any value other than
     * TYPE_MORE gets an image cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (act == null) {
            act = parent.context
        }
        val holder: RecyclerView.ViewHolder
        if (TYPE_MORE == viewType) {
            val view = LayoutInflater.from(act).inflate(R.layout.layout_pull_add_img, parent, false)
            holder = MoreHolder(view)
        } else {
            val view = LayoutInflater.from(act).inflate(R.layout.layout_pull_img, parent, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    /**
     * Capped at 36 cells: a list of 10 gives 11 cells with the add cell, and a list of 36 or more
     * gives 36 cells, so items past the 36th are not shown.
     */
    override fun getItemCount(): Int {
        return if (list == null) 1 else if (list!!.size < 36) list!!.size + 1 else 36
    }

    /**
     * Looks up each child view once per holder. Both layouts must contain these ids, or creating
     * the holder fails.
     */
    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var showImg: ImageView = rootView.findViewById(R.id.show_img) as ImageView
        var title: TextView = rootView.findViewById(R.id.title) as TextView
        var titleT: TextView = rootView.findViewById(R.id.title_t) as TextView
        var del: ImageView = rootView.findViewById(R.id.del) as ImageView
        var reImg: View = rootView.findViewById(R.id.readd_img)
        var shadowFl: View = rootView.findViewById(R.id.shadow_Fl)
        var tryAgain: View = rootView.findViewById(R.id.try_again)
        var tryOther: View = rootView.findViewById(R.id.try_other)
    }

    class MoreHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onItemDissmiss(source: RecyclerView.ViewHolder?) {

    }
}
