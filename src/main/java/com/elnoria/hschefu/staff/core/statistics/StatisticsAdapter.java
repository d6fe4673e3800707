/*
 * Binds each StatisticsVo to a list row by putting its name in tv_title and loading its icon into
 * iv_top with Glide. The icon URL is the PropertyUtils OSS base string followed by the icon path
 * after checkUrl has adjusted it.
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

public class StatisticsAdapter extends BaseQuickAdapter<StatisticsVo, BaseViewHolder> {
    public StatisticsAdapter(int layoutResId, @Nullable List<StatisticsVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsVo item) {
        TextView tv = helper.getView(R.id.tv_title);
        ImageView iv_top = helper.getView(R.id.iv_top);
        tv.setText(item.getName());
        Glide.with(mContext)
                .load(PropertyUtils.getPropertiesOss() + checkUrl(item.getIcon()))
                .into(iv_top);
    }

    /**
     * Removes one leading slash before the path is appended to the OSS base, so "/img/a.png"
     * becomes "img/a.png". A null icon becomes "", and Glide then loads the bare base string.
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
