/*
 * Builds a row that shows an exam item's title, a result icon and a result label, with an
 * expandable list of strings beneath it. The two-argument constructor inflates the row layout and
 * caches its child views. setIma maps a CarExamItem's rs code to the icon and label. showCheck
 * toggles the list and creates its adapter once. A tap on a list entry goes from the adapter's
 * listener to the callback given to setClickLitener, which is looked up at tap time.
 */
package com.elnoria.hschefu.staff.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.exam.CarExamItem
import org.jetbrains.anko.AnkoLogger

class DetectorLayout : RelativeLayout,AnkoLogger {

    private var title: TextView? = null
    private var ima: ImageView? = null
    private var line: View? = null

    private var grid: MyRecycler? = null
    private var content: TextView? = null

     /**
      * Receives the string of a tapped list entry. It is read when the tap happens, so setting it
      * after showCheck still takes effect.
      */
     private var click: ((String) -> Unit)? = null
    fun setClickLitener(listener: (String) -> Unit) {
        click = listener
    }

    constructor(context: Context) : super(context)

    /**
     * Only this constructor inflates the layout. With the other constructors the child views stay
     * null, and every setter does nothing through its safe calls.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view =
            View.inflate(getContext(), R.layout.widget_decetor_item, this);
        title = view.findViewById<View>(R.id.title) as TextView;
        ima = view.findViewById(R.id.ima);
        line = view.findViewById(R.id.line);
        grid = view.findViewById(R.id.grid);
        content = view.findViewById<View>(R.id.text_content) as TextView;

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setText(string: String?) {
        title?.text = string
    }


    fun setIma(item: CarExamItem?) {
        // The rs code picks the result. For example, "Y" sets the ok icon and a fixed label, and
        // "O" sets another icon and label. Any unmatched code is shown as its own text, and a null
        // item or code sets the label to null.
        when (item?.rs) {
            "Y" -> {
                ima?.setImageResource(R.mipmap.edit_name_ok)
                content?.text = "合格"
            }
            "O" -> {
                ima?.setImageResource(R.mipmap.decetor_normal_null)
                content?.text = "无该项"

            }
            "A", "B", "C", "D" -> {
                if (item?.rs == "B") {
                    content?.text = "漆面修复"
                } else if (item?.rs == "C") {
                    content?.text = "钣金修复"
                } else if (item?.rs == "D") {
                    content?.text = "外观件更换"
                } else {
                    content?.text = "原厂漆"
                }
            }
            else -> {
                content?.text = item?.rs
            }
        }
    }

    companion object {
        var TYPE_N = 100
            private set
        var TYPE_E = 200
            private set
    }

    /**
     * A null list hides the list outright. Otherwise each call flips visibility, so calling twice
     * in a row opens and then closes it.
     */
    fun showCheck(list: List<String>?) {
        if (list == null) {
            grid?.visibility = View.GONE
            return
        }
        if (grid?.visibility == View.VISIBLE) {
            grid?.visibility = View.GONE
        } else {
            grid?.visibility = View.VISIBLE
            // The adapter is built only on the first opening. Later calls keep its original list,
            // even if a different one is passed.
            if (grid?.adapter == null) {
                val adapter = DetectorItemCheckAdapter(list)
                grid?.adapter = adapter
                adapter.setOnItemClickListener {
                    click?.invoke(it)
                }
            }
        }
    }

    /**
     * Binds each string in list to one row. The row's text and the value passed to listener are
     * the same string.
     */
    class DetectorItemCheckAdapter(var list: List<String>?) :
        RecyclerView.Adapter<DetectorItemCheckAdapter.ViewHolder>(), AnkoLogger {

        private var act: Context? = null

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Resets the row's layout params to full width and content height each time it is
            // bound, including when a row is reused.
            holder.setVisibility()
            val s = list?.get(position)
            holder.examItem.text = s
            holder.examItem.setOnClickListener {
                listener?.invoke(s!!)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            // The first parent's context is cached and then used to inflate every later row.
            if (act == null) {
                act = parent.context
            }
            val view =
                LayoutInflater.from(act)
                    .inflate(R.layout.layout_exam_item_item, parent, false)
            return ViewHolder(
                view
            )
        }

        override fun getItemCount(): Int {
            // A null list yields no rows.
            return list?.size ?: 0
        }


        var listener: ((String) -> Unit)? = null
        fun setOnItemClickListener(listener: (String) -> Unit) {
            this.listener = listener
        }


        class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var examItem: TextView

            fun setVisibility() {
                // Relies on the row carrying RecyclerView.LayoutParams, which inflating against
                // the RecyclerView parent in onCreateViewHolder provides.
                val params = rootView.layoutParams as RecyclerView.LayoutParams
                params.height = WRAP_CONTENT
                params.width = MATCH_PARENT
                itemView.layoutParams = params
            }

            init {
                examItem = rootView
                    .findViewById<View>(R.id.content) as TextView
            }
        }
    }

}
