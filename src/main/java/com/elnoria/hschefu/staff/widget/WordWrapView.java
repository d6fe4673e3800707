/*
 * Arranges children left to right and starts a new row when the running width would pass the
 * available width. onMeasure gives every child the same padding, measures each child at its
 * natural size, and counts rows to get the height. onLayout repeats the same running-width count
 * to place each child. The row bottom is the current child's height plus TEXT_MARGIN, times the
 * row number, so rows line up evenly when all children share one height.
 */
package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elnoria.hschefu.staff.R;

/**
 * Name: WordWrapView <br>
 * Description: 自定义 标签/单词/词汇 展示的控件, 用LinearLayout实现的流式布局. <br>
 * 该流式布局有几个要点需要注意:<br>
 * <ul>
 *     <li>流式布局整体宽度是固定的，通常是等于控件的match_parent的宽度值，不能遗漏控件左右外边距</li> 
 *     <li>每个词汇的布局可以设置外边距，然后在onMeasure方法测量每个子view的真实宽高后逐行逐列调整位置</li>
 *     <li>每放完一个子view就计算其宽高并累加，累加后的总宽度和当前流式布局总宽度比较</li>
 *         <ul><li>当前累加宽度小于流式总宽度，然后直接放置不做处理</li></ul>
 *         <ul><li>当前累加宽度大于流式布局总宽度，需要调用onLayout使该位置的子view强行换行</li></ul>
 * </ul>
 * 
 * 该类暂时还没有更完善的能力。如控制行数/按需freeze整体宽/去重子view/指定子view在某一行 等。
 */
public class WordWrapView extends LinearLayout {

	/** 词汇的间距 */
	private static int TEXT_MARGIN = 10;
	
	/** 填充的间距 */
	private int paddingHor = 10;
	
	/** 填充的间距 */
	private int paddingVer = 5;
	
	/** 外边距 */
	private int sideMargin = 10;

	public WordWrapView(Context context) {
		super(context);
	}

	/**
	 * The three values are read by attribute index 0, 1 and 2 and truncated to whole pixels; the
	 * fallbacks are raw pixel values, not dp.
	 */
	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 自定义控件的参数 个性化 待完善
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WordWrapView);
		paddingHor = (int) a.getDimension(0, 10.0f);
		paddingVer = (int) a.getDimension(1, 5.0f);
		sideMargin = (int) a.getDimension(2, 10.0f);
		
		a.recycle();
	}

	/**
	 * This constructor reads no attributes, so the padding and margin fields keep their defaults
	 * of 10, 5 and 10.
	 */
	public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int width = r - l;// 控件的宽度 即r-l
		int curWidth = sideMargin;// 当前行的布局宽度，默认算上ViewGroup的左内边距
		int curLine = 1;// 默认从第一行算起

		int cWidth;
		int cHeight;
		
		for (int i = 0; i < childCount; i++) {
			// 获得一个需要布局的子View
			View childAt = getChildAt(i);

			// 计算当前子view实际宽高
			cWidth = childAt.getMeasuredWidth();
			cHeight = childAt.getMeasuredHeight();

			// Example with width 300, sideMargin 10 and children 100 wide: the running width
			// becomes 120, then 230, then 340, which wraps; on wrap it resets to 10+100=110 on row
			// 2.
			curWidth += (cWidth + TEXT_MARGIN);// 计算当前排序布局的宽度
			if (curWidth > width) {// 大于控件的宽度就换行
				// 加上ViewGroup的左内边距作为新行的起始值
				curWidth = sideMargin + cWidth;
				curLine++;
			}
			// Example: a child 40 high on row 2 gives bottom 100 and top 60.
			int bottom = (cHeight + TEXT_MARGIN) * curLine ; // 当前行布局的底
			// For the first child the running width still includes a trailing TEXT_MARGIN, which
			// is subtracted here; in the example it lands at left 10, right 110. Later children in
			// that row end at the running width (130..230), and a wrapped child starts at
			// sideMargin.
			if (i == 0) {// 第一个子view从左内边距处开始摆放
				childAt.layout(curWidth - cWidth - TEXT_MARGIN, bottom - cHeight, curWidth - TEXT_MARGIN, bottom);
			} else {
				childAt.layout(curWidth - cWidth, bottom - cHeight, curWidth, bottom);
			}
		}
	}

	/**
	 * Both overrides only delegate, adding no behaviour.
	 */
	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
	}
	
	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 这里是为了获得当前宽度是宽度就慢值-左右外边距
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - sideMargin * 2;

		// 当前行布局的宽度，如果小于显示控件的宽度就累加并继续
		int curWidth = 0;
		int curLine = 1;// 默认从第一行算起

		final int childCount = getChildCount();
		int cWidth;
		int cHeight;
		int height = 0;

		for (int i = 0; i < childCount; i++) {
			// 获得一个需要布局的子View
			View childAt = getChildAt(i);
			// Overwrites any padding a child had, on every measure pass. Each child is then
			// measured with zero specs, which are UNSPECIFIED, so its size ignores widthSize.
			childAt.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
			
			// 计算出所有的childView的宽和高
			childAt.measure(0, 0);
			
			// 计算当前子view实际宽高
			cWidth = childAt.getMeasuredWidth();
			cHeight = childAt.getMeasuredHeight();

			curWidth += (cWidth + TEXT_MARGIN);
			// Here the wrap test adds one sideMargin to the running width, and a new row starts at
			// the child's width alone.
			if (curWidth + sideMargin > widthSize) {// 大于控件的宽度就换行
				curWidth = cWidth;
				curLine++;
			}
			// Height comes from the last child's height times the row count; with no children it
			// stays 0.
			height = (cHeight + TEXT_MARGIN) * curLine;
		}

		// 设置控件的宽和高
		setMeasuredDimension(widthSize, height);
	}
	
}
