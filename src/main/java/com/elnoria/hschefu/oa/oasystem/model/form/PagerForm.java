/*
 * Adds a generic list to BaseForm, so getJsonStr also writes the list items.
 */
package com.elnoria.hschefu.oa.oasystem.model.form;

import java.util.ArrayList;

public class PagerForm<T> extends BaseForm {
    public ArrayList<T> list;
}
