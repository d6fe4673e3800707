package com.meldator.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import com.meldator.filepicker.FilePickerActivity;

/**
 * How the next picker opens: single or multiple choice and the row filter.
 */
public class FilePickerConfig {

    private final Activity activity;
    boolean singleChoice;
    AbstractFileFilter fileFilter;

    FilePickerConfig(Activity activity) {
        this.activity = activity;
    }

    public FilePickerConfig enableSingleChoice() {
        singleChoice = true;
        return this;
    }

    public FilePickerConfig filter(AbstractFileFilter fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    /**
     * Opens the picker; the chosen paths are then read with FilePickerManager.obtainData().
     */
    public void forResult(int requestCode) {
        FilePickerManager.config = this;
        FilePickerManager.selected.clear();
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), requestCode);
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public AbstractFileFilter getFileFilter() {
        return fileFilter;
    }
}
