package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's root view, as requireView() of the later fragment library gives it; the support
 * library 28 the app builds on has no such method.
 */
internal fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
