/*
 * Groups letter statistics into three categories, each with its latest letter and unread count,
 * alongside an overall unread count.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

/**
 * Only dispatchMessage has no default, so callers must pass it, even as null.
 */
data class LetterStatistics(
    val customerBook: CustomerBook? = CustomerBook(),
    val materialFeedback: MaterialFeedback? = MaterialFeedback(),
    val dispatchMessage: DispatchMessage?,
    val unreadCount: Int? = 0,
) {
    data class CustomerBook(
        val latestLetter: LatestLetter? = LatestLetter(),
        val unreadCount: Int? = 0
    )

    data class MaterialFeedback(
        val latestLetter: LatestLetter? = LatestLetter(),
        val unreadCount: Int? = 0
    )

    data class DispatchMessage(
        val latestLetter: LatestLetter? = LatestLetter(),
        val unreadCount: Int? = 0
    )
}
