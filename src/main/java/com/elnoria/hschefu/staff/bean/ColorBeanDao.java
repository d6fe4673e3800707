/*
 * Maps ColorBean objects to rows of the COLOR_BEAN table through greenDAO, with the string CODE
 * column as the primary key. Properties fixes the column order. createTable builds the table in
 * that order, the two bindValues overloads write an entity's fields into statement slots 1 to 4,
 * and readEntity and readKey read them back from a cursor at the same positions. The key is always
 * the entity's code, both before and after insert, so no SQLite row id is ever used as the key.
 */
package com.elnoria.hschefu.staff.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnoria.hschefu.staff.bean.dict.ColorBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLOR_BEAN".
*/
public class ColorBeanDao extends AbstractDao<ColorBean, String> {

    /**
     * Table name; it must match the quoted name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "COLOR_BEAN";

    /**
     * Properties of entity ColorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order in createTable and the cursor positions in
         * readEntity; the bind slot is the ordinal plus one. Only Code has the primary key flag
         * set.
         */
        public final static Property Img = new Property(0, String.class, "img", false, "IMG");
        public final static Property Code = new Property(1, String.class, "code", true, "CODE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
    }


    public ColorBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ColorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CODE is TEXT PRIMARY KEY NOT NULL, so SQLite refuses a row whose code slot is left
        // unbound; the other three columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COLOR_BEAN\" (" +
                "\"IMG\" TEXT," + // 0: img
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 1: code
                "\"TEXT\" TEXT," + // 2: text
                "\"COLOR\" TEXT);"); // 3: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLOR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ColorBean entity) {
        // Clearing first leaves every slot whose field is null as NULL; without it a reused
        // statement would keep the previous entity's value. For example img null, code "A", text
        // null and color "B" bind only slots 2 and 4, and slots 1 and 3 stay NULL.
        stmt.clearBindings();
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(1, img);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ColorBean entity) {
        // Same binding as the Database overload, but for a plain Android statement; the slot
        // numbers in both must stay in step.
        stmt.clearBindings();
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(1, img);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Code is column 1 relative to offset, so with offset 4 the key is read from cursor column
        // 5.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public ColorBean readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's four columns start anywhere in a wider cursor row; each
        // NULL column becomes a null field.
        ColorBean entity = new ColorBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // img
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // color
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ColorBean entity, int offset) {
        // Refills an existing entity instead of creating one, using the same column positions as
        // the constructor form.
        entity.setImg(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }
    
    @Override
    protected final String updateKeyAfterInsert(ColorBean entity, long rowId) {
        // The row id is ignored because the key is the string code, which the entity already
        // carries before insert.
        return entity.getCode();
    }
    
    @Override
    public String getKey(ColorBean entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ColorBean entity) {
        // A null code counts as having no key.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits greenDAO update operations on this table.
        return true;
    }
    
}
