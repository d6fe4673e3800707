/*
 * Mutable holder of an opinion string (empty by default) and a couple flag (false by default).
 */
package com.elnoria.hschefu.oa.oasystem.model

class RelatedPersonResultBean {
    var opinion = ""
    var hasCouple = false
}
