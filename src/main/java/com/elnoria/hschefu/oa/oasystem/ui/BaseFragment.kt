package com.elnoria.hschefu.oa.oasystem.ui

import com.elnoria.hschefu.oa.framework.ui.fragment.AbstractFragment

/**
 * Base of the fragments of the OA system.
 */
abstract class BaseFragment : AbstractFragment()
