package com.meldator.filepicker.config;

import com.meldator.filepicker.bean.FileItemBeanImpl;

import java.util.ArrayList;

/**
 * Chooses which rows of a folder the picker shows.
 */
public abstract class AbstractFileFilter {

    public abstract ArrayList<FileItemBeanImpl> doFilter(ArrayList<FileItemBeanImpl> listData);
}
