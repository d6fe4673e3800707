package com.meldator.filepicker.config;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Entry of the file picker: FilePickerManager.from(activity)...forResult(code) opens it, and after
 * RESULT_OK obtainData() gives the chosen file paths.
 */
public class FilePickerManager {

    static FilePickerConfig config;
    static final ArrayList<String> selected = new ArrayList<>();

    public static FilePickerConfig from(Activity activity) {
        return new FilePickerConfig(activity);
    }

    public static ArrayList<String> obtainData() {
        return new ArrayList<>(selected);
    }

    public static FilePickerConfig getConfig() {
        return config;
    }

    public static void saveData(ArrayList<String> paths) {
        selected.clear();
        selected.addAll(paths);
    }
}
