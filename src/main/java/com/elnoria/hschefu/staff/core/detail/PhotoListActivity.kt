/*
 * Shows every image from CarDetailUtil.getImaList() grouped by type: an outer vertical list has
 * one row per type, and each row holds a three-column grid of that type's images. A tap in a grid
 * sends the image's img URL up through the grid adapter's listener to the outer adapter's
 * listener. The activity then turns that URL back into an index in the full list and returns it as
 * the "pos" extra with RESULT_OK. Both adapters share one Glide RequestManager.
 */
package com.elnoria.hschefu.staff.core.detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.loadImgUrlWithThumbnail
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.utils.CarDetailUtil
import com.elnoria.hschefu.staff.widget.MyRecycler
import java.util.NoSuchElementException

class PhotoListActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.act_photolist
    }

    /**
     * Read once when the activity is built; the same list feeds the grouping and the index lookup,
     * so "pos" always indexes into this list.
     */
    private val imaList = CarDetailUtil.getImaList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_label).setText("全部图片")
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.btnRight).visibility = View.INVISIBLE
        // With an empty list the toast shows and finish is requested, but the setup below still
        // runs, giving the outer adapter zero rows.
        if (imaList.isEmpty()) {
            TToast("图片加载错误")
            finish()
        }
        findViewById<RecyclerView>(R.id.photo_list).layoutManager = LinearLayoutManager(this)
        val adapter = PhotoListActivityAdapter(imaList, requstManager)
        findViewById<RecyclerView>(R.id.photo_list).adapter =adapter
        // Return the index of the clicked image to the caller
        adapter.setOnItemClickListener {
            // Matching is by img URL and the first match wins, so for [A(url1), B(url2), C(url1)]
            // a tap on C returns pos 0; a URL with no match throws.
            for ((pos, bean) in imaList.withIndex()) {
                if (bean.img == it) {
                    // The index is put on this activity's own launching intent, which then goes
                    // back to the caller as the result data.
                    setResult(Activity.RESULT_OK, intent.putExtra("pos", pos))
                    finish()
                    return@setOnItemClickListener
                }
            }
            throw NoSuchElementException("Collection contains no element matching the predicate.")
        }
    }

    private class PhotoListActivityAdapter(imalist: List<CarImgBean>, val requestManager: RequestManager) : RecyclerView.Adapter<PhotoListActivityAdapter.ViewHolder>() {


        var context: Context? = null

        var listener: ((url: String) -> Unit)? = null

        /**
         * LinkedTreeMap keeps insertion order, so types appear in the order they first occur in
         * the list.
         */
        val map = LinkedTreeMap<String, MutableList<CarImgBean>>()

        /**
         * Mirrors the map's keys in the same order so a row position can be turned into its type
         * key.
         */
        val keylist: MutableList<String> = ArrayList()

        /**
         * Example: types [ext, int, ext] give map {ext: [1st, 3rd], int: [2nd]}, keylist [ext,
         * int] and two rows.
         */
        init {
            for (bean in imalist) {
                addMap(bean)
            }
            val set = map.keys
            for (s in set) {
                keylist.add(s)
            }
        }

        // Groups the images by their type
        private fun addMap(bean: CarImgBean) {
            // A type seen for the first time gets a new list; putting back a list that already
            // exists changes nothing.
            var l = map[bean.type]
            if (l == null) {
                l = ArrayList()
            }
            l.add(bean)
            map[bean.type] = l
        }

        fun setOnItemClickListener(l: (url: String) -> Unit) {
            this@PhotoListActivityAdapter.listener = l
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = keylist[position]
            // Each bind makes a new grid adapter whose listener reads this adapter's listener at
            // click time, so a listener set after construction still receives taps.
            val adapter = PhotoGridListAdapter(map[keylist[position]], requestManager)
            // The context is set in onCreateViewHolder, which always runs before any holder it
            // creates is bound.
            holder.grid.layoutManager = GridLayoutManager(context, 3)
            holder.grid.adapter = adapter
            adapter.setOnItemClickListener {
                listener?.invoke(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (context == null) {
                context = parent.context
            }
            return ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.layout_photo_all_list_item, parent, false))
        }

        override fun getItemCount(): Int {
            return map.size
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var title: TextView

            var grid: MyRecycler

            init {
                title = view.findViewById(com.ellezo.sign.R.id.title)
                grid = view.findViewById(R.id.list)
            }
        }
    }

    private class PhotoGridListAdapter(var imaList: List<CarImgBean>?, val requestManager: RequestManager) : RecyclerView.Adapter<PhotoGridListAdapter.ViewHolder>() {

        var listener: ((url: String) -> Unit)? = null

        fun setOnItemClickListener(l: (url: String) -> Unit) {
            this@PhotoGridListAdapter.listener = l
        }

        var context: Context? = null
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val ima = imaList!![position]
            // A non-blank localPath wins over the remote URL; a null localPath counts as blank.
            if(ima.localPath?.isNotBlank() ?:false){
                holder.image.loadLocalImaWithManager(requestManager, ima.localPath)
            }else {
                holder.image.loadImgUrlWithThumbnail(requestManager, ima.img)
            }

            holder.rootView.setOnClickListener {
                if (listener != null) {
                    // The position is captured at bind time, and img must be non-null or the tap
                    // throws.
                    listener?.invoke(imaList!![position].img!!)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (context == null) {
                context = parent.context
            }
            val rootView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_photolist_item, parent, false)
            return ViewHolder(rootView)
        }

        override fun getItemCount(): Int {
            // A type with no list, for example a key missing from the map, shows zero images.
            return imaList?.size ?: 0
        }


        class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

            var image: ImageView = rootView.findViewById(R.id.ima)
        }

    }
}
