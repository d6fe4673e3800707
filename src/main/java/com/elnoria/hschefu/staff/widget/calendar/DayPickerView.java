/*
 * Shows months in a horizontal RecyclerView that snaps one page at a time. setController creates
 * the SimpleMonthAdapter, scrolls to the month marked current, and installs the scroll, fling and
 * touch listeners. Position is known only through offsetX and offsetY, which add up every dx/dy
 * passed to onScrolled. startX and startY mark where a gesture began. When scrolling goes idle,
 * the scroll listener chooses the next page or the same one and calls the fling listener. The
 * fling listener animates scrollBy to that page's edge and reports the page index at the end.
 */
package com.elnoria.hschefu.staff.widget.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.widget.PagingScrollHelper;

import java.util.List;

/**
 * 按月分页滑动的日历列表。
 */
public class DayPickerView extends RecyclerView {
    /**
     * Controller to communicate between the pickers and the parent dialog.
     */
    private DatePickerController mController;

    protected Context mContext;

    /**
     * Stays null until setController runs, so getSelectedDays must not be called before then.
     */
    protected SimpleMonthAdapter mAdapter;

    protected int mCurrentScrollState = 0;
    protected long mPreviousScrollPosition;
    protected int mPreviousScrollState = 0;

    /**
     * Kept from the constructor so that setUpAdapter can pass it to the adapter; it stays null in
     * edit mode.
     */
    private TypedArray typedArray;

    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Index of the first month flagged as current; 0 if none is. It seeds the offsets in
     * updateLayoutManger.
     */
    private int mCurrentMonthPosition;

    PagingScrollHelper.onPageChangeListener mOnPageChangeListener;

    public DayPickerView(final Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        // In the layout editor the constructor stops here, leaving no layout manager, attributes
        // or listeners.
        if (isInEditMode()) {
            return;
        }
        typedArray = context.obtainStyledAttributes(attr, R.styleable.DayPickerView);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        init(context);
    }

    public DayPickerView(final Context context) {
        this(context, null);
    }

    public DayPickerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The order matters. The adapter must exist before showCurrentMonth reads its list, and
     * showCurrentMonth must set the month position before setUpRecycleView seeds the offsets from
     * it.
     */
    public void setController(DatePickerController mController) {
        this.mController = mController;
        setUpAdapter();
        setAdapter(mAdapter);
        showCurrentMonth();
        setUpRecycleView();
    }

    public int getCurrentMonthPosition() {
        return mCurrentMonthPosition;
    }

    /**
     * Linear search, so the first current month wins; if none matches, both the position and the
     * scroll stay unchanged.
     */
    public void showCurrentMonth() {
        List<SimpleMonthAdapter.CustomDate> dateList = mAdapter.getDateList();
        for (int i = 0; i < dateList.size(); i++) {
            if (dateList.get(i).isCurrentMonth()) {
                mCurrentMonthPosition = i;
                scrollToPosition(i);
                return;
            }
        }
    }

    public void init(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // A horizontal manager can scroll horizontally only, which makes updateLayoutManger choose
        // HORIZONTAL.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        mContext = context;
        setUpListView();
        onScrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }

    /**
     * An existing adapter is kept, so a later setController call does not hand the new controller
     * to it.
     */
    protected void setUpAdapter() {
        if (mAdapter == null) {
            mAdapter = new SimpleMonthAdapter(getContext(), mController, typedArray);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Before setController there is no adapter, and this does nothing.
     */
    public void resetCalendar() {

        if (mAdapter == null) {
            return;
        }
        mAdapter.resetSelectedDays();
        mAdapter.notifyDataSetChanged();
    }

    protected void setUpListView() {
        setVerticalScrollBarEnabled(false);

        // No fading edge
        setFadingEdgeLength(0);

    }

    public SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> getSelectedDays() {
        return mAdapter.getSelectedDays();
    }

    protected DatePickerController getController() {
        return mController;
    }


    protected TypedArray getTypedArray() {
        return typedArray;
    }


    public void setUpRecycleView() {
        // Because this fling listener returns true, RecyclerView does not run its own fling for a
        // user fling; the page animation replaces it.
        setOnFlingListener(mOnFlingListener);
        setOnScrollListener(mOnScrollListener);
        setOnTouchListener(mOnTouchListener);

        updateLayoutManger();
    }

    public void updateLayoutManger() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager.canScrollVertically()) {
                mOrientation = ORIENTATION.VERTICAL;
            } else if (layoutManager.canScrollHorizontally()) {
                mOrientation = ORIENTATION.HORIZONTAL;
            } else {
                mOrientation = ORIENTATION.NULL;
            }
            // Cancels any snap in progress so that it does not keep scrolling after the offsets
            // are reset below.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            // Each page is one view width wide, as onFling and getPageIndex take it. For example,
            // position 5 in a 1080 px wide view gives 5400. This must match the real scroll
            // distance, because the offsets are the only record of position. Before the first
            // layout the width is 0; onSizeChanged then seeds the offsets again.
            int width = getWidth();
                startX =  (mCurrentMonthPosition * width);
                startY =  0;
             offsetX =  (mCurrentMonthPosition  * width);
             offsetY =  (0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout gives the page width that updateLayoutManger needs.
        if (oldw == 0) {
            updateLayoutManger();
        }
    }

    private MyOnScrollListener mOnScrollListener = new MyOnScrollListener();
    private MyOnFlingListener mOnFlingListener = new MyOnFlingListener();
    private int offsetY = 0;
    private int offsetX = 0;
    int startY = 0;
    int startX = 0;
    /**
     * Stays HORIZONTAL until updateLayoutManger inspects the layout manager.
     */
    ORIENTATION mOrientation = ORIENTATION.HORIZONTAL;

    enum ORIENTATION {
        HORIZONTAL, VERTICAL, NULL;
    }

    /**
     * Created on the first fling and then reused, so the listeners are added only once.
     */
    ValueAnimator mAnimator = null;

    public class MyOnScrollListener extends OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // A drag that begins on a month never shows its ACTION_DOWN to mOnTouchListener (the
            // month takes it), so the start of the gesture is recorded when dragging begins.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                startY = offsetY;
                startX = offsetX;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                if (mOrientation == ORIENTATION.NULL) return;
                // 滑动超过半页时翻到相邻页，否则回弹到起始页
                int velocityX = 0, velocityY = 1000;
                if (mOrientation == ORIENTATION.VERTICAL) {
                    // The page only turns when the drag covers more than half a page; otherwise
                    // velocity 0 snaps back.
                    boolean b = Math.abs(offsetY - startY) > recyclerView.getHeight() / 2;

                    if (b) {
                        if (offsetY - startY < 0) {
                            velocityY = -1000;
                        }
                    } else velocityY = 0;
                } else {
                    boolean b = Math.abs(offsetX - startX) > recyclerView.getWidth() / 2;

                    if (b) {
                        // Example at width 1080 with startX 2160: a drag to 2800 (640 > 540) gives
                        // +1000, the next page. A drag to 2500 (340) gives 0, a snap back to 2160.
                        velocityX = offsetX - startX >= 0 ? 1000 : -1000;
                    } else velocityX = 0;
                    velocityY = 0;
                }
                mOnFlingListener.onFling(velocityX, velocityY);

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The running sums are the only record of position, so any scroll that skips this
            // callback would put every page index off.
            offsetY += dy;
            offsetX += dx;

            SimpleMonthView child = (SimpleMonthView) recyclerView.getChildAt(0);
            if (child == null) {
                return;
            }
            mPreviousScrollPosition = dy;
            mPreviousScrollState = mCurrentScrollState;
        }
    }

    public class MyOnFlingListener extends OnFlingListener {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (mOrientation == ORIENTATION.NULL) return false;
            // The target is worked out from the gesture's start page and not the current offset,
            // so one gesture moves at most one page. Example: startX 2160 at width 1080 is page 2,
            // and a positive velocity aims at 3240.
            int sPageIndex = getStartPageIndex();
            int startOffset = 0;
            int endOffset = 0;
            if (mOrientation == ORIENTATION.VERTICAL) {
                startOffset = offsetY;
                endOffset = velocityY > 0 ? getHeight() * (sPageIndex + 1)
                        : velocityY < 0 ? getHeight() * (sPageIndex - 1) : getHeight() * sPageIndex;
            } else {
                startOffset = offsetX;
                endOffset = velocityX > 0 ? getWidth() * (sPageIndex + 1)
                        : velocityX < 0 ? getWidth() * (sPageIndex - 1) : getWidth() * sPageIndex;
            }
            // Clamped to 0 so that a backward fling on the first page snaps back to it.
            if (endOffset < 0) {
                endOffset = 0;
            }

            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofInt(startOffset, endOffset);
                mAnimator.setDuration(300);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame scrolls by the gap between the animated value and the current
                        // offset, because onScrolled updates that offset as each scroll lands.
                        int value = (int) animation.getAnimatedValue();
                        if (mOrientation == ORIENTATION.VERTICAL) {
                            int dy = value - offsetY;
                            scrollBy(0, dy);
                        } else {
                            int dx = value - offsetX;
                            scrollBy(dx, 0);
                        }
                    }
                });
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Android also calls onAnimationEnd after cancel(), so an interrupted snap
                        // reports too. The index uses integer division, for example 3240/1080 = 3.
                        if (mOnPageChangeListener != null)
                            mOnPageChangeListener.onPageChange(getPageIndex());
                    }
                });
            } else {
                // Restarts the same animator from the current offset to the new target.
                mAnimator.cancel();
                mAnimator.setIntValues(startOffset, endOffset);
            }

            mAnimator.start();
            return true;
        }
    }

    private int getPageIndex() {
        return mOrientation == ORIENTATION.VERTICAL ? offsetY / getHeight() : offsetX / getWidth();
    }

    private int getStartPageIndex() {
        // Whole-page index of where the gesture began; startX 2700 at width 1080 gives page 2.
        return mOrientation == ORIENTATION.VERTICAL ? startY / getHeight() : startX / getWidth();
    }

    private MyOnTouchListener mOnTouchListener = new MyOnTouchListener();

    public class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The start of a gesture that RecyclerView takes from its ACTION_DOWN on (one begun
            // while it is still dragging after a fling) is recorded here. Returning false leaves the
            // touch for RecyclerView to handle.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startY = offsetY;
                startX = offsetX;
            }
            // Returning false lets RecyclerView handle every touch as usual.
            return false;
        }
    }

    public interface PageChangeListener {
        void onPageChange(int page);
    }

    /**
     * The listener is called only when a snap animation ends, not for other scrolls.
     */
    public void setOnPageChangeListener(PagingScrollHelper.onPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }
}
