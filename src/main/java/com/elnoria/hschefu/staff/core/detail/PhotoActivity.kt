/*
 * Shows a set of car images in a full-screen ViewPager with a horizontal thumbnail strip kept in
 * step with it. The image list is read from CarDetailUtil when the activity is built, and both the
 * pager adapter and PhotoListAdapter use it; the starting index comes from the "pos" intent extra.
 * Swiping the pager updates the counter, the title and the highlighted thumbnail, while tapping a
 * thumbnail moves the pager. A result from PhotoListActivity carrying "pos" also moves the pager.
 */
package com.elnoria.hschefu.staff.core.detail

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
import android.support.v4.view.ViewPager

import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.oa.framework.utils.IntentUtils
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.adapter.CarImaRollBannerAdapter
import com.elnoria.hschefu.staff.base.BaseActivity
import com.elnoria.hschefu.staff.base.TToast
import com.elnoria.hschefu.staff.base.loadImgUrlWithThumbnail
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.utils.CarDetailUtil
import com.elnoria.hschefu.staff.utils.PreUtils

class PhotoActivity : BaseActivity() {

    /**
     * Read when the activity object is constructed, before onCreate runs.
     */
    private var imaList = CarDetailUtil.getImaList()

    var pos: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (imaList.isEmpty()) {
            TToast(this, "图片加载错误")
            finish()
        }

        pos = IntentUtils.getIntExtra(intent, "pos", 0)
        // A start index past the end of the list gets a generic title instead of a type lookup;
        // with 5 images, pos 5 takes the else branch.
        if (pos < imaList.size) {
            // The title comes from the "car-img-type" preference map, keyed by the image's type.
            findViewById<TextView>(R.id.title_label).text =
                PreUtils.readMapByKey("car-img-type", imaList[pos].type)
        } else {
            findViewById<TextView>(R.id.title_label).text = "图片"
        }



        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.btnRight).text = "全部图片"
        // The counter is 1-based, so pos 0 of 5 images shows "1/5".
        findViewById<TextView>(R.id.banner_num).text = "${pos + 1}/${imaList.size}"
        // Request code 1000 opens the full list; onActivityResult reads the chosen index back.
        findViewById<TextView>(R.id.btnRight).setOnClickListener {
            //跳转页面
            startActivityForResult(Intent(this, PhotoListActivity::class.java), 1000)
        }
        initdata()

    }


    private fun initdata() {
        // This single adapter instance is used by the pager listener and by its own click
        // callback, so the thumbnail highlight is kept in one place.
        val adapter = PhotoListAdapter(imaList, requstManager)

        findViewById<ViewPager>(R.id.photo_pager).adapter =
            CarImaRollBannerAdapter(imaList, requstManager)

        // The current item is set before the listener is added, so onPageSelected does not fire
        // for the first page; the title and counter for it are set in onCreate instead.
        findViewById<ViewPager>(R.id.photo_pager).currentItem = pos
        findViewById<ViewPager>(R.id.photo_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.banner_num).text =
                    "${position + 1}/${imaList.size}"

                findViewById<TextView>(R.id.title_label).text = PreUtils.readMapByKey("car-img-type", imaList[position].type)

                adapter.check(position)
                findViewById<RecyclerView>(R.id.photo_list).smoothScrollToPosition(position)
            }

        })

        findViewById<RecyclerView>(R.id.photo_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.photo_list).adapter = adapter
        // The adapter has already called check before this runs. Setting currentItem also fires
        // onPageSelected when the page changes, which repeats these updates.
        adapter.setOnItemClickListener { pos ->
            findViewById<TextView>(R.id.title_label).text = PreUtils.readMapByKey("car-img-type", imaList[pos].type)
            findViewById<TextView>(R.id.banner_num).text = "${pos + 1}/${imaList.size}"
            findViewById<ViewPager>(R.id.photo_pager).currentItem = pos
        }

        findViewById<RecyclerView>(R.id.photo_list).smoothScrollToPosition(pos)
        adapter.check(pos)
    }

    /**
     * Any non-null result moves the pager, whatever the request or result code, and a missing
     * "pos" counts as 0. The page change then fires onPageSelected, which refreshes the title and
     * thumbnails.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            findViewById<TextView>(R.id.banner_num).text =
                "${data.getIntExtra("pos", 0) + 1}/${imaList.size}"
            findViewById<ViewPager>(R.id.photo_pager).currentItem = data.getIntExtra("pos", 0)
        }
    }

    class PhotoListAdapter(private var imaList: List<CarImgBean>, val requestManager: RequestManager) :
        RecyclerView.Adapter<PhotoListAdapter.ViewHolder>() {


        /**
         * -5 matches no adapter position, so no thumbnail is marked until check is first called.
         */
        private var selectedPosition = -5

        var listener: ((Int) -> Unit)? = null

        fun setOnItemClickListener(l: (Int) -> Unit) {
            listener = l
        }

        /**
         * Rebinds the old row and the new row so that only one shows the marker; moving from 2 to
         * 4 rebinds rows 2 and 4.
         */
        fun check(int: Int) {
            notifyItemChanged(selectedPosition)
            selectedPosition = int
            notifyItemChanged(selectedPosition)
        }

        class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var image: ImageView = rootView.findViewById<View>(R.id.ima) as ImageView
            var selected: View = rootView.findViewById(R.id.iv_selected)
        }

        var context: Context? = null
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = imaList[position]
            // A non-blank local path is loaded first; otherwise the remote URL is loaded with a
            // thumbnail.
            if (bean.localPath != null && !bean.localPath.isBlank()) {
                holder.image.loadLocalImaWithManager(requestManager, bean.localPath)
            } else {
                holder.image.loadImgUrlWithThumbnail(requestManager, bean.img)
            }

            // The position is captured at bind time. check runs before the listener so that the
            // highlight updates first.
            holder.rootView.setOnClickListener {
                check(position)
                listener?.invoke(position)
            }

            if (selectedPosition == position) {
                holder.selected.visibility = View.VISIBLE
            } else {
                holder.selected.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The context is cached from the first parent and reused for later inflations.
            if (context == null) {
                context = parent.context
            }
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.layout_photolist_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return imaList.size
        }

    }

    /**
     * Gives BaseActivity the layout to inflate.
     */
    override fun getLayoutResource(): Int = R.layout.act_photo
}
