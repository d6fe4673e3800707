/*
 * Drives FilePickerActivity the way a caller starts it through FilePickerManager, in single-choice
 * mode with a documents-only filter. One test makes a Docs folder on external storage with a PDF
 * and a text file, then opens the folder. It sees the text file filtered out and picks the PDF,
 * which comes back as RESULT_OK with its path in FilePickerManager.obtainData. The other test
 * presses back at the top level and gets RESULT_CANCELED with no data. The helpers find the
 * picker's list among the content root's children and click a row by its text.
 */
package com.meldator.filepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.meldator.filepicker.bean.FileItemBeanImpl;
import com.meldator.filepicker.config.AbstractFileFilter;
import com.meldator.filepicker.config.FilePickerManager;
import com.meldator.filepicker.filetype.PageLayoutFileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilePickerTest {

    /** The filter of the app's document upload: folders and page-layout documents only. */
    private static final AbstractFileFilter DOCUMENTS = new AbstractFileFilter() {
        @Override
        public ArrayList<FileItemBeanImpl> doFilter(ArrayList<FileItemBeanImpl> listData) {
            // Items are removed through the iterator, because removing from the list while looping
            // over it would throw ConcurrentModificationException. The same list is returned, now
            // filtered.
            Iterator<FileItemBeanImpl> it = listData.iterator();
            while (it.hasNext()) {
                FileItemBeanImpl item = it.next();
                // Kept are every folder and any file whose type is PageLayoutFileType. Anything
                // else, such as notes.txt, is dropped.
                if (!item.isDir() && !(item.getFileType() instanceof PageLayoutFileType)) {
                    it.remove();
                }
            }
            return listData;
        }
    };

    @Test
    public void singleChoice_documentInSubfolder_isReturnedToTheCaller() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File docs = new File(storage, "Docs");
        // mkdirs returns false when the folder already exists, so the isDirectory check lets that
        // case pass.
        assertTrue(docs.mkdirs() || docs.isDirectory());
        File pdf = new File(docs, "policy.pdf");
        // createNewFile returns false if the file already exists, which would fail this assertion.
        assertTrue(pdf.createNewFile());
        assertTrue(new File(docs, "notes.txt").createNewFile());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // forResult starts the picker for a result, and the started intent is then taken from the
        // caller's shadow.
        FilePickerManager.from(caller).enableSingleChoice().filter(DOCUMENTS).forResult(10401);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FilePickerActivity> controller = Robolectric.buildActivity(FilePickerActivity.class, started).setup();
        FilePickerActivity picker = controller.get();
        ListView list = findList(picker);
        // Folder rows read with a trailing slash, as matched here.
        clickRow(list, "Docs/");
        assertEquals(1, list.getAdapter().getCount()); // notes.txt is filtered out
        clickRow(list, "policy.pdf");

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen path is read from FilePickerManager itself, not from a result intent.
        assertEquals(pdf.getAbsolutePath(), FilePickerManager.obtainData().get(0));
    }

    @Test
    public void backAtTopLevel_cancelsWithNothingChosen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FilePickerManager.from(caller).enableSingleChoice().filter(DOCUMENTS).forResult(10401);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started).setup().get();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // obtainData is empty after the cancel, so nothing is handed back.
        assertTrue(FilePickerManager.obtainData().isEmpty());
    }

    /**
     * The ListView is looked for among the direct children of the content view's first child. A
     * list nested deeper would not be found.
     */
    private static ListView findList(Activity activity) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ListView) {
                return (ListView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /**
     * Adapter items are compared to the text with equals, so they must be the row strings. The
     * match is clicked with a null view and its position as id.
     */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
