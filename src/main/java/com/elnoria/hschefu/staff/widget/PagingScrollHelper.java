package com.elnoria.hschefu.staff.widget;

/** Page-wise scrolling of a list: the listener told which page is showing. */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
