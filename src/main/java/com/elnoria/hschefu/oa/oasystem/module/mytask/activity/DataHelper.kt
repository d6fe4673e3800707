package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The device's store of saved task data (database "oa_data"): the after-audit images saved as a
 * draft, one row per item of a SaveDataForm.
 */
class DataHelper(context: Context) : SQLiteOpenHelper(context, "oa_data", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE info_after (task_id TEXT, step INTEGER, data_type INTEGER, "
                + "need_other_images INTEGER, code TEXT, name TEXT, img TEXT, local_img TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** Drops the after-audit data saved before. */
    fun clearSaveInfoAfter() {
        writableDatabase.execSQL("DELETE FROM info_after")
    }

    /** Keeps the form's items. */
    fun saveInfoAfter(form: SaveDataForm) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            for (item in form.items) {
                db.execSQL("INSERT INTO info_after (task_id, step, data_type, need_other_images, code, name, img, local_img) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                        arrayOf(form.taskId, form.step.value, form.type, if (form.needOtherImages) 1 else 0,
                                item.type, item.name, item.img, item.localImg))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
