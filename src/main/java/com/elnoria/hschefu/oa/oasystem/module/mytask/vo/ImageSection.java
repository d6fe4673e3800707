/*
 * Section entry for a sectioned adapter from the BaseRecyclerViewAdapterHelper library: either a
 * header row with its title text, or an item row wrapping one CustomImageItem.Data.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem;

import java.io.Serializable;

public class ImageSection extends SectionEntity<CustomImageItem.Data> implements Serializable {

    public ImageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ImageSection(boolean isHeader, String header, QuickLoansHeaderVo headerBean) {
        super(isHeader, header);
        this.headerBean = headerBean;
    }


    public ImageSection(CustomImageItem.Data data) {
        super(data);
    }

    /**
     * Set only by the three-argument header constructor; null for every other entry.
     */
    public QuickLoansHeaderVo headerBean;

}
