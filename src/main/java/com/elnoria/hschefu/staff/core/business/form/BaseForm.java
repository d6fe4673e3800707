/*
 * Turns a form subclass into a field-name map for requests by reflection. It skips fields marked
 * IgnoreAnno, serialVersion fields, null values and int or Integer values of -1, which the forms
 * use to mean unset.
 */
package com.elnoria.hschefu.staff.core.business.form;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BaseForm implements Serializable {

    /**
     * 将实体类内容转换为map
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = null;
        Field[] fields;
        Field field;
        try {
            map = new HashMap<>();
            fields = this.getClass().getDeclaredFields();

            for (Field value : fields) {
                field = value;
                if (field.isAnnotationPresent(IgnoreAnno.class))
                    continue;
                if (field.getName().startsWith("serialVersion"))
                    continue;
                // getDeclaredFields covers only the concrete class, not inherited fields.
                // field.get runs before setAccessible, so this relies on the fields being public,
                // as they are in every form shown.
                if (field.get(this) == null)
                    continue;
                // 如果是int类型并且值为-1就忽略
                if ((field.getType() == int.class || Integer.class.isAssignableFrom(field.getType()))
                        && (int) field.get(this) == -1)
                    continue;
                field.setAccessible(true);
                map.put(field.getName(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            Log.e("FormToMap-->", e.toString());
            e.printStackTrace();
        }
        // If access fails, the map still holds the entries added so far, because it is created
        // first inside the try.
        return map;
    }
}
