package com.elnoria.hschefu.staff.base;

/**
 * <p>Title: BaseView</p>
 * <p>Description: an interface of views</p>
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * Lets callers skip updating a view that is no longer active.
     */
    boolean isActive();
}
