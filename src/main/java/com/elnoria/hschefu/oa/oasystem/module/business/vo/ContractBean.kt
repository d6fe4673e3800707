/*
 * Holds a contract record with nested copy entries, form entries and choice items, all
 * Serializable so the whole tree can be serialized as one value. The var fields let a holder
 * record selection, download state, form content and handwriting data in place.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo

import java.io.Serializable

data class ContractBean(
        val code: String,
        val `data`: String,
        var fileUrl: String,
        val id: Int,
        val name: String,
        var checked: Boolean = false,
        var download: Boolean = false,
        val copyInfos: MutableList<CopyInfo>? = null,
        val formInfos: MutableList<FormInfo>? = null
) : Serializable {
    data class CopyInfo(
            val content: String,
            var handWritingImg: String?,
            val handWritingScreen: String?,
            var handWritingSignData: String?,
            val handWritingVideo: String?,
            val propertyName: String,
            var type: Int?
    ) : Serializable

    data class FormInfo(
            val bind: String?,
            val choiceInfoItems: List<ChoiceInfoItem>,
            var propertyName: String,
            val subTitle: String?,
            val title: String,
            val addressType: Int,
            var content: String?,
            val type: Int
    ) : Serializable {
        data class ChoiceInfoItem(
                val name: String,
                var checked: Boolean,
                val propertyName: String
        ) : Serializable
    }
}
