/*
 * Shows a swipeable gallery of images whose paths arrive as one comma-separated intent extra, with
 * a page counter in the toolbar's right button. onViewInit splits the extra into images and builds
 * ImagePagerAdapter, which creates one ImageView per entry up front. The adapter fills a view
 * through Glide when its page is instantiated, and onDestroy detaches and clears those views.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_credit_image.*

class CreditImageActivity : BaseActivity() {
    var images = arrayListOf<String>()
    private var adapter: ImagePagerAdapter? = null


    override fun onViewInit() {

        toolbar_back.setOnClickListener {
            onBackPressed()
        }

        title_label.text = intent.getStringExtra("barTitle")
        // The trailing comma is dropped first, so "a.jpg,b.jpg," yields two entries rather than a
        // third empty one.
        images.addAll(intent.getStringExtra("creditPaths")!!.removeSuffix(",").split(","))

        btnRight.text = "1/${images.size}"
        adapter = ImagePagerAdapter(this, images)

        image_pager.adapter = adapter
        image_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so page 0 of 3 reads "1/3".
                btnRight.text = "${position + 1}/${images.size}"
            }
        })
    }

    override fun onViewRefresh() {

    }

    override fun getLayoutId() = R.layout.activity_credit_image

    private class ImagePagerAdapter(var context: Context, var list: ArrayList<String>) : PagerAdapter() {
        /**
         * Indexed by page position, so imageViews[i] always shows list[i].
         */
        var imageViews = arrayListOf<ImageView>()

        init {
            list.forEach {
                imageViews.add(createImage())
            }
        }

        fun recycleImages() {
            for (view in imageViews) {
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
            }
            imageViews.clear()
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the ImageView itself as the page key, so plain equality
            // matches a page to its view.
            return view == obj
        }

        override fun getCount(): Int {
            return list.size
        }

        fun createImage(): ImageView {
            val image = ImageView(context)
            // Each image fills its page.
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.layoutParams = params
            return image
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A View can have only one parent, so the reused view is detached from any earlier
            // container before addView.
            val image = imageViews[position]
            if (image.parent != null) {
                (image.parent as ViewGroup).removeView(image)
            }

            Glide.with(context).load(list[position]).into(image)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view stays in imageViews and is reused if the page is instantiated again.
            container.removeView(obj as View)
        }
    }

    override fun onDestroy() {
        // adapter is still null if onViewInit never ran.
        adapter?.recycleImages()
        super.onDestroy()
    }

    override fun stopRefresh() {
    }
}
