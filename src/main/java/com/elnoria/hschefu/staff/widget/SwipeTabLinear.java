/*
 * Builds a two-tab switch that the user changes by tapping the other tab or by dragging the border
 * between them, with an optional edit icon on the selected side. The widths of the left and right
 * views are measured at the first layout and then reused as tab boundaries and snap widths.
 * onTouchEvent turns each gesture into a tap, an edit-icon toggle or a drag, and changeMode
 * restyles the views for the current mode. Two listeners report tab changes and edit toggles.
 */
package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.utils.DensityUtils;

public class SwipeTabLinear extends LinearLayout {
    private TextView tabLeft, tabRight;
    private ImageView leftImage, rightImage;
    private SwipeTabListener listener;

    /**
     * Position of the last ACTION_DOWN; ACTION_UP treats the gesture as a tap only when the
     * release point is exactly equal to it, and both are zeroed after every release.
     */
    private float downX, downY;
    private boolean isOpenEdit = false; // 是否开启编辑状态,开启后，在任何模式下都显示编辑按钮，否则都隐藏
    private boolean isChecked = false;  // 是否被选中

    /**
     * leftX is rightView's width and rightX its left edge, both captured at the first layout;
     * total is the widget width. They serve as the touch boundaries and as the widths that
     * changeMode snaps rightView to.
     */
    private int leftX = 0, rightX = 0, total = 0;
    /**
     * Set on ACTION_DOWN only when the touch starts over the side that is not selected; only then
     * does ACTION_MOVE resize rightView and ACTION_UP call reset.
     */
    private boolean isSwiped = false;   // 当前是否已滑动
    /**
     * Makes onLayout capture the geometry once, before any drag or mode change has resized
     * rightView.
     */
    private boolean isFirst = true;
    private View leftView, rightView;

    public static int RIGHT_MODE = 1;    //右边选中模式
    public static int LEFT_MODE = 2;     //左边选中模式
    private int mode = LEFT_MODE;

    /**
     * Hit box of the visible edit icon in this view's coordinates, refreshed on every layout by
     * measureEdit.
     */
    private float editX, editY;  //编辑按钮位置
    private int editWidth, editHeight;  //编辑按钮宽高

    private SwipeEditListener swipeEditListener;    //编辑按钮监听

    public SwipeTabLinear(Context context) {
        super(context);
    }

    public SwipeTabLinear(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and finds the child views; with the other
        // constructors the child fields stay null.
        LayoutInflater.from(context).inflate(R.layout.linear_swipe, this, true);
        leftView = findViewById(R.id.left_view);
        rightView = findViewById(R.id.right_view);
        leftImage = findViewById(R.id.left_edit);
        rightImage = findViewById(R.id.right_edit);
        tabLeft = findViewById(R.id.left_tab);
        tabRight = findViewById(R.id.right_tab);

        // With isOpenEdit still false at this point, this hides both edit icons.
        checkEditMode();
    }

    public SwipeTabLinear(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeTabLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置按钮监听回调
     */
    public void setSwipeEditListener(SwipeEditListener swipeEditListener) {
        this.swipeEditListener = swipeEditListener;
    }

    /**
     * 设置切换监听
     */
    public void setListener(SwipeTabListener listener) {
        this.listener = listener;
    }


    /**
     * 获取编辑模式是否打开
     */
    public Boolean getOpenEdit() {
        return isOpenEdit;
    }

    /**
     * 设置编辑模式是否打开
     *
     * @param openEdit 是否打开
     */
    public void setOpenEdit(Boolean openEdit) {
        this.isOpenEdit = openEdit;
        checkEditMode();
    }

    /**
     * 根据打开与否，设置编辑按钮是否可见
     */
    public void checkEditMode() {
        // Only the icon on the selected side is shown, and only while edit mode is on.
        if (isOpenEdit) {
            if (mode == LEFT_MODE) {
                leftImage.setVisibility(VISIBLE);
                rightImage.setVisibility(GONE);
            } else {
                rightImage.setVisibility(VISIBLE);
                leftImage.setVisibility(GONE);
            }
        } else {
            leftImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
        }
    }

    /**
     * 重置编辑按钮选中状态:都是未选中
     */
    public void resetEdit() {
        rightImage.setImageResource(R.mipmap.edit_unchecked);
        leftImage.setImageResource(R.mipmap.edit_unchecked);
    }

    /**
     * 设置左边文字
     */
    public void setLeftText(String text) {
        if (tabLeft == null) return;
        tabLeft.setText(text);
    }

    /**
     * 设置右边文字
     */
    public void setRightText(String text) {
        if (tabRight == null) return;
        tabRight.setText(text);
    }

    /**
     * 布局变化时，获取各view的宽高等参数
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (rightView == null) return;
        // Later layouts skip this capture, so the boundaries keep their original values even after
        // rightView's width changes.
        if (isFirst) {
            isFirst = false;
            rightX = (int) rightView.getX();
            leftX = rightView.getWidth();
            total = getWidth();
        }

        measureEdit();
    }


    /**
     * 获取编辑按钮的坐标，宽高
     */
    private void measureEdit() {
        if (mode == RIGHT_MODE) {
            // In RIGHT_MODE the hit box is shifted 60dp to the right, converted to pixels for the
            // current screen density.
            editX = rightImage.getX() + DensityUtils.dip2px(getContext(), 60.0F);
            editY = rightImage.getY();
            editWidth = rightImage.getWidth();
            editHeight = rightImage.getHeight();
        } else {
            editX = leftImage.getX();
            editY = leftImage.getY();
            editWidth = leftImage.getWidth();
            editHeight = leftImage.getHeight();
        }
    }

    /**
     * 判断编辑按钮是否被点击 根据左上角xy坐标和编辑按钮的宽高判断
     */
    private boolean checkEditClick(float x, float y) {
        // The bounds are inclusive; with editX 40 and editWidth 24, taps at x 40 through 64 count
        // as hits.
        if (x >= editX && x <= editX + editWidth && y >= editY && y <= editY + editHeight) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // RIGHT_MODE: a touch left of leftX starts a swipe; LEFT_MODE: a touch right of
                // rightX does.
                if (mode == RIGHT_MODE) {
                    isSwiped = event.getX() < leftX;
                } else {
                    isSwiped = event.getX() > rightX;
                }
                break;
            //滑动
            case MotionEvent.ACTION_MOVE:
                if (mode == RIGHT_MODE) {
                    // Moves that stay on the opposite side are consumed without resizing.
                    if (event.getX() < leftX) return true;
                } else {
                    if (event.getX() > rightX) return true;
                }

                if (!isSwiped) return true;

                // rightView grows or shrinks so that its left edge follows the finger; with total
                // 1000 and x 300 its width becomes 700.
                rightView.setLayoutParams(new LinearLayout.LayoutParams((int) (total - event.getX()), ViewGroup.LayoutParams.MATCH_PARENT));
                break;

            //松开
            case MotionEvent.ACTION_UP:
                /**
                 * 判断是否点击
                 */
                if (listener != null && event.getX() == downX && event.getY() == downY) {
                    //判断点击是否在编辑按钮上
                    if (isOpenEdit && checkEditClick(event.getX(), event.getY())) {
                        // A tap on the edit icon flips isChecked, swaps the icon image and reports
                        // the new state to the edit listener for the selected side.
                        if (mode == RIGHT_MODE) {
                            //选中状态取消
                            if (isChecked) {
                                isChecked = false;
                                rightImage.setImageResource(R.mipmap.edit_unchecked);
                            } else {
                                //选中状态
                                rightImage.setImageResource(R.mipmap.edit_checked);
                                isChecked = true;
                            }
                            if (swipeEditListener != null)
                                swipeEditListener.onRightClick(isChecked);
                        } else {
                            //选中状态取消
                            if (isChecked) {
                                isChecked = false;
                                leftImage.setImageResource(R.mipmap.edit_unchecked);
                            } else {
                                //选中状态
                                leftImage.setImageResource(R.mipmap.edit_checked);
                                isChecked = true;
                            }
                            if (swipeEditListener != null)
                                swipeEditListener.onLeftClick(isChecked);
                        }
                    } else {
                        //选中tab操作
                        if (mode == RIGHT_MODE) {
                            //点击对面tab
                            if (downX < leftX) {
                                // Tapping the left area in RIGHT_MODE switches to LEFT_MODE and
                                // reports toRight; the mirrored case below reports toLeft.
                                mode = LEFT_MODE;
                                changeMode();
                                listener.toRight();
                            } else {
                                // A tap on the already selected side only repeats the callback,
                                // without restyling.
                                listener.toLeft();
                            }
                        } else {
                            //点击对面tab
                            if (downX > rightX) {
                                mode = RIGHT_MODE;
                                changeMode();
                                listener.toLeft();
                            } else {
                                listener.toRight();
                            }
                        }
                    }
                    // This break leaves the switch so that a tap skips the swipe reset. With a
                    // null listener no release counts as a tap and control falls through to the
                    // swipe check.
                    downX = 0;
                    downY = 0;
                    break;
                }

                //没有选中的状态，由其位置自行判断
                if (isSwiped) {
                    // Snaps a drag to one tab depending on which half of the widget the finger was
                    // released in.
                    reset(event.getX());
                    isSwiped = false;
                }
                downX = 0;
                downY = 0;

                break;
        }
        return true;
    }

    /**
     * 改变模式，根据mode改变
     */
    private void changeMode() {
        if (mode == RIGHT_MODE) {
            // Both branches also swap the text and background colors to mark the selected tab.
            rightView.setLayoutParams(new LinearLayout.LayoutParams(rightX, ViewGroup.LayoutParams.MATCH_PARENT));
            tabRight.setTextColor(getResources().getColor(R.color.colorPrimary));
            tabLeft.setTextColor(getResources().getColor(R.color.white));

            rightView.setBackgroundColor(getResources().getColor(R.color.app_bg));
            leftView.setBackgroundColor(getResources().getColor(R.color.tab_unchecked));
        } else {
            rightView.setLayoutParams(new LinearLayout.LayoutParams(leftX, ViewGroup.LayoutParams.MATCH_PARENT));
            tabLeft.setTextColor(getResources().getColor(R.color.colorPrimary));
            tabRight.setTextColor(getResources().getColor(R.color.white));

            leftView.setBackgroundColor(getResources().getColor(R.color.app_bg));
            rightView.setBackgroundColor(getResources().getColor(R.color.tab_unchecked));
        }
        // Any mode change clears the edit selection, updates icon visibility and shows both icons
        // as unchecked.
        isChecked = false;
        checkEditMode();
        resetEdit();
    }


    /**
     * 重置选中状态,根据中线来设置选中标签
     */
    private void reset(float x) {
        if (mode == RIGHT_MODE) {
            // total / 2 is integer division; with total 1000, a release at x 600 in RIGHT_MODE
            // switches to LEFT_MODE.
            if (x > total / 2) {
                mode = LEFT_MODE;
                if (listener != null)
                    listener.toRight();
            }
        } else {
            if (x < total / 2) {
                mode = RIGHT_MODE;
                if (listener != null)
                    listener.toLeft();
            }
        }
        // Runs even when the mode is unchanged, so a short drag springs back to the current tab's
        // width.
        changeMode();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Tab callbacks, fired on taps and released drags; the method named matches the branch taken
     * in onTouchEvent and reset.
     */
    public interface SwipeTabListener {
        void toLeft();

        void toRight();
    }

    /**
     * Receives the new checked state after each edit-icon tap, on the method for the current side.
     */
    public interface SwipeEditListener {
        void onRightClick(boolean clicked);

        void onLeftClick(boolean clicked);
    }
}
