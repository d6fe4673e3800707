package com.ellezo.sign.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 我的 Tab 滑动适配器
 */

public class MyEllezoTabPagerAdapter extends PagerAdapter {
    /**
     * Pages are prebuilt views kept for the adapter's life; mTitleList needs one title per page at
     * the same index.
     */
    private List<View> mViewList;

    List<String> mTitleList;

    public MyEllezoTabPagerAdapter(List<View> mViewList, List<String> mTitleList) {
        this.mViewList = mViewList;
        this.mTitleList = mTitleList;
    }

    @Override
    public int getCount() {
        return mViewList.size();//页卡数
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so identity is the match.
        return arg0 == arg1;
    }
    /**
     * Remove a page for the given position. The adapter is responsible for removing the view from its container, although it only must ensure
     * this is done by the time it returns from finishUpdate(ViewGroup).
     *
     * @param container
     * 页卡
     * @param position
     * 页卡索引
     * @param object
     * 需要释放的对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in the list and is re-added when the page comes
        // back.
        container.removeView(mViewList.get(position));//删除页卡
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTitleList.get(position);//页卡标题
    }

    /**
     * Create the page for the given position. The adapter is responsible for
     * adding the view to the container given here
     * <p/>
     * position 就是 mViewList 的下标
     * <p/>
     * return 返回该 position 对应的页卡。
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));//添加页卡
        return mViewList.get(position);// 返回该对象，该对象就是当前页卡
    }


}
