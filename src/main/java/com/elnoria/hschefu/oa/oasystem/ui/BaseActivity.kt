package com.elnoria.hschefu.oa.oasystem.ui

import com.elnoria.hschefu.oa.framework.ui.activity.AbstractActivity

/**
 * Base of the screens of the OA system.
 */
abstract class BaseActivity : AbstractActivity()
