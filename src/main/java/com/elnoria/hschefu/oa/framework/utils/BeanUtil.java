/*
 * Copies field values from one object to another by matching field names across both class
 * hierarchies. Each non-static field of the source, from its class up to Object, is copied to the
 * target field of the same name found by findField. A field is skipped when that target field is
 * missing, static or final, or its type cannot hold the source field's type.
 */
package com.elnoria.hschefu.oa.framework.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the values of fields that two objects share (same name and type) from one to the other.
 */
public class BeanUtil {

    public static void beanCopy(Object source, Object target) {
        if (source == null || target == null) return;
        // Subclass fields come first; when a name is declared at two levels of the source, both
        // copies land on the same target field and the superclass value is written last.
        for (Class<?> cls = source.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field from : cls.getDeclaredFields()) {
                if (Modifier.isStatic(from.getModifiers())) continue;
                Field to = findField(target.getClass(), from.getName());
                if (to == null || Modifier.isStatic(to.getModifiers()) || Modifier.isFinal(to.getModifiers())
                        || !to.getType().isAssignableFrom(from.getType())) continue;
                try {
                    from.setAccessible(true);
                    to.setAccessible(true);
                    to.set(target, from.get(source));
                } catch (IllegalAccessException e) {
                    LogUtil.e(e.toString());
                }
            }
        }
    }

    /**
     * Returns the nearest declaration, starting at the subclass, or null when no class below
     * Object declares the name.
     */
    private static Field findField(Class<?> cls, String name) {
        for (; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
