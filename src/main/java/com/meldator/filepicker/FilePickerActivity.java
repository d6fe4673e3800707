/*
 * Lists one folder of the external storage at a time: folders first, then files, each group sorted
 * by name ignoring case. Hidden entries are dropped and the configured filter runs last. Tapping a
 * folder replaces the list; tapping a file either finishes with that one path or toggles it in the
 * chosen list, depending on the single-choice flag. Paths leave through
 * FilePickerManager.saveData, followed by RESULT_OK. The config is read once in onCreate, and a
 * null config counts as multiple choice.
 */
package com.meldator.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldator.filepicker.bean.FileItemBeanImpl;
import com.meldator.filepicker.config.AbstractFileFilter;
import com.meldator.filepicker.config.FilePickerConfig;
import com.meldator.filepicker.config.FilePickerManager;
import com.meldator.filepicker.filetype.FileType;
import com.meldator.filepicker.filetype.PageLayoutFileType;
import com.meldator.filepicker.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Browses the shared storage: folders open, files are chosen. With single choice a tap on a file
 * returns it at once; otherwise "确定" returns the ticked files. Back leaves a folder, or cancels at
 * the top. Rows pass through the configured filter.
 */
public class FilePickerActivity extends Activity {

    /**
     * Each file name is checked against these types in order; the first whose verify accepts it is
     * recorded, otherwise null.
     */
    private static final FileType[] TYPES = {new PageLayoutFileType()};

    private File root;
    private File current;
    private TextView pathTv;
    private ListView listView;
    /**
     * Kept in the same order as the adapter's names, so a click position indexes straight into it.
     */
    private final ArrayList<FileItemBeanImpl> rows = new ArrayList<>();
    /**
     * Absolute paths ticked in multiple-choice mode; the list survives folder changes, so picks
     * from several folders return together.
     */
    private final ArrayList<String> chosen = new ArrayList<>();
    private FilePickerConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = FilePickerManager.getConfig();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = ScreenUtils.dipToPx(this, 12);
        pathTv = new TextView(this);
        pathTv.setPadding(pad, pad, pad, pad);
        layout.addView(pathTv);
        listView = new ListView(this);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The confirm button exists only in multiple-choice mode, which is also the mode when no
        // config is set.
        if (config == null || !config.isSingleChoice()) {
            Button confirm = new Button(this);
            confirm.setText("确定");
            confirm.setOnClickListener(v -> finishWith(chosen));
            layout.addView(confirm);
        }
        setContentView(layout);
        // What gets returned is the chosen list, not the ListView's own checked state.
        listView.setChoiceMode(config != null && config.isSingleChoice() ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this::onRowClick);
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void onRowClick(AdapterView<?> parent, View view, int position, long id) {
        FileItemBeanImpl item = rows.get(position);
        if (item.isDir()) {
            show(new File(item.getFilePath()));
        } else if (config != null && config.isSingleChoice()) {
            finishWith(new ArrayList<>(Collections.singletonList(item.getFilePath())));
        } else if (chosen.contains(item.getFilePath())) {
            chosen.remove(item.getFilePath());
        } else {
            chosen.add(item.getFilePath());
        }
    }

    static FileType typeOf(String name) {
        for (FileType type : TYPES) {
            if (type.verify(name)) {
                return type;
            }
        }
        return null;
    }

    private void show(File dir) {
        current = dir;
        pathTv.setText(dir.getAbsolutePath());
        ArrayList<FileItemBeanImpl> list = new ArrayList<>();
        // listFiles returns null when dir is not a readable directory, and that case leaves an
        // empty list instead of failing.
        File[] files = dir.listFiles();
        if (files != null) {
            // Directories sort before files, and within each group names compare ignoring case:
            // Docs/, B.pdf and a.txt order as Docs/, a.txt, B.pdf.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (f.isHidden()) {
                    continue;
                }
                list.add(new FileItemBeanImpl(f.getName(), f.getAbsolutePath(), f.isDirectory(),
                        f.isDirectory() ? null : typeOf(f.getName())));
            }
        }
        AbstractFileFilter filter = config != null ? config.getFileFilter() : null;
        if (filter != null) {
            // The filter receives the full sorted list, and whatever it returns becomes the rows.
            list = filter.doFilter(list);
        }
        rows.clear();
        rows.addAll(list);
        List<String> names = new ArrayList<>();
        for (FileItemBeanImpl item : rows) {
            // The trailing slash marks folders only in the display text; the stored path is
            // unchanged.
            names.add(item.isDir() ? item.getFileName() + "/" : item.getFileName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void finishWith(ArrayList<String> paths) {
        // The result Intent carries no data, so the caller reads the paths from FilePickerManager.
        FilePickerManager.saveData(paths);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back moves up one level until the current folder equals the storage root. There the
        // default handling finishes the activity with RESULT_CANCELED.
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
