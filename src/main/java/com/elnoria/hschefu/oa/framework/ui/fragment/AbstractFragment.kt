package com.elnoria.hschefu.oa.framework.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elnoria.hschefu.oa.framework.context.ContextHandler

/**
 * Base of the OA fragments: inflates getLayoutId, then runs onViewInit and onViewRefresh once the
 * view exists. A resumed fragment becomes ContextHandler.current().
 */
abstract class AbstractFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewInit()
        onViewRefresh()
    }

    override fun onResume() {
        super.onResume()
        ContextHandler.setCurrent(this)
    }

    override fun onPause() {
        if (ContextHandler.current() === this) ContextHandler.setCurrent(activity)
        super.onPause()
    }

    /** The fragment's view; throws before onCreateView or after onDestroyView. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    protected abstract fun getLayoutId(): Int

    protected abstract fun onViewInit()

    protected abstract fun onViewRefresh()
}
