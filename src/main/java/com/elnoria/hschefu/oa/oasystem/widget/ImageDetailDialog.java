/*
 * Shows a full-screen gallery of image URLs that the user can swipe through. Each page is loaded
 * through Glide into a PhotoView, with a spinner until the load ends. The setImages overloads
 * replace the shared URL list and optionally a title list, refresh the pager adapter, jump to the
 * requested page and set the position label. The page-change listener keeps that label current
 * while swiping. Tapping a page or the pager closes the dialog, and an optional delete icon
 * reports the current page index to OnDeleteListener before closing.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elnoria.hschefu.oa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("SetTextI18n")
public class ImageDetailDialog extends Dialog {
    private Context context;
    /**
     * Backing list for the adapter; it is cleared and refilled in place, so the adapter always
     * reads the current contents.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * When non-empty, the label shows titles.get(position) instead of a counter; only the
     * three-argument setImages fills it, and the other overloads never clear it.
     */
    private List<String> titles = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private TextView tvPosition;
    private ViewPager vpImages;
    private ImageView ivDelete;
    private OnDeleteListener onDeleteListener;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          if (!titles.isEmpty()) {
                tvPosition.setText(titles.get(position));
            } else {
                // Counter label, e.g. page index 2 out of 5 images shows 3/5.
                tvPosition.setText((position + 1) + "/" + imageUrls.size());
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public ImageDetailDialog(Context context) {
        super(context, R.style.FullScreenStyle);

        init(context);
        // Delete icon hidden, and no delete listener unless setOnDeleteListener is called later.
        setDeleteEnabled(false);
    }

    public ImageDetailDialog(@NonNull Context context, boolean deleteEnabled, OnDeleteListener onDeleteListener) {
        super(context, R.style.FullScreenStyle);

        init(context);
        setDeleteEnabled(deleteEnabled);
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Uses the ivDelete view found by init, which is why both constructors call init first.
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        ivDelete.setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_detail, null);
        imageAdapter = new ImageAdapter();
        tvPosition =  view.findViewById(R.id.tv_position);
        vpImages = view.findViewById(R.id.vp_content);
        vpImages.setAdapter(imageAdapter);
        //点击ViewPager，同样会被关闭
        vpImages.setOnClickListener(v -> dismiss());
        vpImages.addOnPageChangeListener(onPageChangeListener);
        ivDelete = view.findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(v -> {
            // Reports the pager's current index at tap time; removing the image is up to the
            // listener, and the dialog closes either way.
            if (onDeleteListener != null) {
                onDeleteListener.onDelete(vpImages.getCurrentItem());
            }
            dismiss();
        });
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWindow();
    }

    /**
     * Only acts when the dialog has a window, which it then stretches to full screen with centred
     * gravity and the ImageDetailAnimStyle animations.
     */
    private void initWindow() {
        Window window = getWindow();
        if(window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.ImageDetailAnimStyle);
        }
    }

    /**
     * Wraps one URL in a single-element list, which hides the position label.
     */
    public ImageDetailDialog setImage(String image){
        setImages(Collections.singletonList(image));
        return this;
    }

    public ImageDetailDialog setImages(List<String> images){
        setImages(images, 0);
         return this;
    }

    public ImageDetailDialog setImages(List<String> images, int position){
        // A null or empty list returns without changing the current images, label or page.
        if (images == null || images.size() <= 0) {
            return this;
        }

        imageUrls.clear();
        imageUrls.addAll(images);
        imageAdapter.notifyDataSetChanged();
        // Called after notifyDataSetChanged so the pager already knows the new page count;
        // ViewPager limits an out-of-range position to the valid pages.
        vpImages.setCurrentItem(position);
        // With a single image the label is hidden entirely.
        tvPosition.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        tvPosition.setText((position + 1) + "/" + images.size());
        return this;
    }

    /**
     * Returns null instead of this when images are null or empty or position is -1, so chained
     * calls must check it; titles needs an entry for every reachable page because both this method
     * and onPageSelected index it by page.
     */
    @Nullable
    public ImageDetailDialog setImages(List<String> images, int position, List<String> titles){
        if (images == null || images.size() <= 0 || position == -1) {
            return null;
        }
        this.titles.clear();
        this.titles.addAll(titles);
        imageUrls.clear();
        imageUrls.addAll(images);
        imageAdapter.notifyDataSetChanged();
        vpImages.setCurrentItem(position);
        tvPosition.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        tvPosition.setText(titles.get(position));
        return this;
    }

    /**
     * Inner class, so it reads the dialog's imageUrls and context directly and can dismiss the
     * dialog.
     */
    class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
         * replaced URL list never shows stale pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_image, container, false);
            PhotoView imageView = view.findViewById(R.id.iv_image);
            ProgressBar progressBar = view.findViewById(R.id.pb_loading);

            imageView.enable();
            loadImage(imageView, progressBar, position);

            // A tap on the image closes the dialog, just like a tap on the pager.
            imageView.setOnClickListener(v -> dismiss());

            // The inflated page view itself is the key object, which is why isViewFromObject
            // compares by identity and destroyItem casts it back to View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The spinner stays visible until Glide reports success or failure; both callbacks return
         * false, so Glide still applies the result to the image view.
         */
        private void loadImage(final ImageView imageView, final ProgressBar progressBar, int position) {
            progressBar.setVisibility(View.VISIBLE);
            //使用Glide框架加载图片
            Glide.with(context)
                    .load(imageUrls.get(position))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Receives the zero-based index of the page that was showing when delete was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
