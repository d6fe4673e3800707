/*
 * Renders nested StatisticsVo.ChildrenBean entries the way StatisticsAdapter renders top-level
 * items. Each row shows the child's name in tv_title and its icon in iv_top, loaded by Glide from
 * the OSS base plus the checked path.
 */
package com.elnoria.hschefu.staff.core.statistics;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.bean.StatisticsVo;
import com.elnoria.hschefu.staff.utils.PropertyUtils;

import java.util.List;

public class StatisticsGroupAdapter extends BaseQuickAdapter<StatisticsVo.ChildrenBean, BaseViewHolder> {
    public StatisticsGroupAdapter(int layoutResId, @Nullable List<StatisticsVo.ChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsVo.ChildrenBean item) {
        TextView tv = helper.getView(R.id.tv_title);
        ImageView iv_top = helper.getView(R.id.iv_top);
        tv.setText(item.getName());
        Glide.with(mContext)
                .load(PropertyUtils.getPropertiesOss() + checkUrl(item.getIcon()))
                .into(iv_top);
    }

    /**
     * Follows the same rule as the top-level adapter: null yields "", and only the first leading
     * slash is removed. For example, "//x.png" keeps one slash and becomes "/x.png".
     */
    private String checkUrl(String url){
        if (url == null)
            return "";

        if (url.startsWith("/")){
            url = url.substring(1);
        }

        return url;
    }
}
