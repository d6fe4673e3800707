package com.elnoria.hschefu.staff.base;

/**
 * <p>Title: BasePresenter</p>
 * <p>Description: an interface of presenters</p>
 */
public interface BasePresenter {
}
