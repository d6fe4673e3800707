package com.elnoria.hschefu.oa.framework.presenter;

import com.elnoria.hschefu.oa.framework.view.BaseView;

/**
 * A presenter bound to its screen by AbstractActivity (for fields marked InjectPresenter).
 */
public interface BasePresenter {

    void bindView(BaseView view);

    /** Drops the screen when it is destroyed. */
    void recycle();
}
