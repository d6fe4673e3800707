/*
 * Shows a search screen with a text field, a right-hand button and a list of saved search history.
 * onCreate loads history from DBManager into a private adapter whose first row is a clear-all
 * header and whose other rows are entries that can be tapped or deleted. Tapping an entry only
 * fills the text field. The button either just closes the screen or saves the keyword, passes it
 * on, and finishes with RESULT_OK.
 */
package com.elnoria.hschefu.staff.core.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.hideKeyboard
import com.elnoria.hschefu.staff.bean.FilterData
import com.elnoria.hschefu.staff.bean.SearchBean
import com.elnoria.hschefu.staff.bean.even.OnSearchEven
import com.elnoria.hschefu.staff.db.DBManager
import com.elnoria.hschefu.staff.utils.FilterManager
import com.elnoria.hschefu.staff.utils.StringUtils

import kotlinx.android.synthetic.main.act_search.*

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.error

class SearchActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.act_search
    }

    /**
     * Holds the same list that onCreate loaded, and changes it in place when entries are cleared
     * or deleted.
     */
    private class searchActivityAdapter(var list: MutableList<SearchBean>) :
        RecyclerView.Adapter<searchActivityAdapter.ViewHolder>(), AnkoLogger {

        /**
         * Cached from the first parent passed to onCreateViewHolder and reused for every later
         * inflate.
         */
        var context: Context? = null
        /**
         * Gets the tapped entry's search text; stays null until setOnItemClickListener is called.
         */
        var listener: ((String) -> Unit)? = null

        fun setOnItemClickListener(listener: (String) -> Unit) {
            this.listener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (context == null) context = parent.context
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_search_item, parent, false)
            )
        }

        // Position 0 is the header row with the "clear all" action; history entries follow it.
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position == 0) {
                holder.start.visibility = View.VISIBLE
                holder.his.visibility = View.GONE
                // Clears both the in-memory list and the stored history, so getItemCount then
                // returns 0 and the header row goes away too.
                holder.end.setOnClickListener {
                    list.clear()
                    DBManager.getInstance(AppManager.getInstance()).clearSearch()
                    notifyDataSetChanged()
                }
            } else {
                // Rows are shifted by one for the header, so with three entries row 2 shows
                // list[1].
                val bean = list[position - 1]
                holder.his.visibility = View.VISIBLE
                holder.start.visibility = View.GONE
                holder.title.text = bean.search
                holder.title.setOnClickListener {
                    listener?.invoke(bean.search)
                }
                // The row's position is captured when it is bound, and notifyDataSetChanged
                // rebinds every row, so the captured positions line up with the shortened list
                // again.
                holder.delect.setOnClickListener {
                    // The database delete runs inside the lazy log block.
                    error { DBManager.getInstance(AppManager.getInstance()).delectSearchBySearch(bean) }
                    list.removeAt(position - 1)
                    notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int {
            error { list.size }
            // An empty history gives no rows at all, not even a header. Three entries give four
            // rows.
            return when {
                list.isEmpty() -> 0
                else -> list.size + 1
            }
        }

        /**
         * Every row inflates the same layout, and onBindViewHolder shows either the start section
         * (header) or the his section (entry).
         */
        class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
            var title: TextView = itemView.findViewById<View>(R.id.title) as TextView
            var delect: View = itemView.findViewById(R.id.delete)
            var his: View = itemView.findViewById(R.id.his)
            var end: View = itemView.findViewById(R.id.end)
            var start: View = itemView.findViewById(R.id.start)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        search_list.layoutManager = LinearLayoutManager(this)
        val list = DBManager.getInstance(AppManager.getInstance())
            .loadSearch("car", 6)
        val adapter = searchActivityAdapter(list)
        search_list.adapter = adapter

        // Only fills the field and does not submit. The text watcher then updates the button
        // label.
        adapter.setOnItemClickListener {
            to_search.setText(it)
        }
        // Decides what happens to a submitted keyword; the value is -1 when the extra is absent.
        val from = IntentUtils.getIntExtra(intent, "1000", -1)
        btnRight.text = "取消"
        to_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The label depends on whether the text is blank, and the click handler below uses the
            // same check to decide between saving and just finishing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && !s.toString().isBlank()) {
                    btnRight.text = "搜索"
                } else {
                    btnRight.text = "取消"
                }
            }

        })
        btnRight.setOnClickListener {
            hideKeyboard()
            val keyword = to_search.text.toString()
            if (!StringUtils.isEmpty(keyword)) {
                DBManager.getInstance(AppManager.getInstance()).saveSearch(keyword)
                // A positive from posts the keyword as an event. Any other value stores it as a
                // filter whose name and code are both the keyword.
                if (from > 0) AppManager.getInstance().post(OnSearchEven(keyword))
                else {
                    val data = FilterData()
                    data.name = keyword
                    data.code = to_search.text.toString()
                    FilterManager.addFilter("key_word", data)
                }

                // RESULT_OK is set only after a non-empty keyword was saved. An empty field
                // finishes without setting any result.
                setResult(Activity.RESULT_OK)
                finish()
            } else finish()

        }
    }
}
