/*
 * Pager adapter for a banner of car images built from a mixed list. A CarImgBean becomes a plain
 * ImageView, a ModifyCarDetailVo.ImageVo becomes a RelativeLayout wrapping the image plus a badge
 * when isUpdate is set, and any other item becomes an empty View. Either image type loads from its
 * local path when one is present, else from its remote URL through the shared Glide
 * RequestManager. Clicks report the page position to the listener set with setOnItemListener.
 */
package com.elnoria.hschefu.staff.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithThumbnail
import com.elnoria.hschefu.staff.base.loadLocalImaWithManager
import com.elnoria.hschefu.staff.bean.CarImgBean
import com.elnoria.hschefu.staff.bean.ModifyCarDetailVo

class CarImaRollBannerAdapter(
    private val list: List<Any>,
    val requestManager: RequestManager
) : PagerAdapter() {


    /**
     * instantiateItem returns the page view itself as its key, so a page matches only its own
     * view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = list.size


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view that was added to the container, either the image or its wrapper
        // layout.
        container.removeView(`object` as View)
    }

    /**
     * Receives the page position; it is read at click time, so it may be set after pages exist.
     */
    private var lister: ((Int) -> Unit)? = null

    fun setOnItemListener(lister: (Int) -> Unit) {
        this.lister = lister
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val any = list[position]
        if (any is CarImgBean) {
            val view = ImageView(container.context)
            // A null, empty or whitespace-only local path falls back to loading the remote img
            // with a thumbnail.
            if (any.localPath != null && !any.localPath.isBlank()) {
                view.loadLocalImaWithManager(requestManager, any.localPath)
            } else {

                view.loadImgUrlWithThumbnail(requestManager, any.img)
            }

            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            container.addView(view)
            view.setOnClickListener { lister?.invoke(position) }
            return view
        } else if (any is ModifyCarDetailVo.ImageVo) {
            val view = ImageView(container.context)
            val frameLayout =
                RelativeLayout(container.context)

            if (any.localPath != null && !any.localPath.isBlank()) {
                view.loadLocalImaWithManager(requestManager, any.localPath)
            } else {

                view.loadImgUrlWithThumbnail(requestManager, any.img)
            }

            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The click is attached to the image, not to the wrapper or the badge.
            view.setOnClickListener { lister?.invoke(position) }
            frameLayout.addView(view)
            if (any.isUpdate) {
                // Badge in the top-right corner marking a modified image
                val imageView = ImageView(container.context)
                imageView.setImageResource(R.mipmap.car_modify_image)

                val params =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // RelativeLayout places children at the top by default, so only the
                // right-alignment rule is needed.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                imageView.layoutParams = params
                frameLayout.addView(imageView)

            }
            container.addView(frameLayout)
            // Returning the wrapper makes it the page key that destroyItem later removes.
            return frameLayout
        } else {
            return View(container.context)
        }

    }
}
