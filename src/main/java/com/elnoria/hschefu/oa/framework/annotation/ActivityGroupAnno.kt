package com.elnoria.hschefu.oa.framework.annotation

import java.lang.annotation.Inherited

/**
 * Puts an activity into a named group of screens, closed together by ContextHandler.finishGroup.
 */
@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ActivityGroupAnno(val name: String)
