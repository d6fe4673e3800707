/*
 * Declares an empty class with no fields, so an instance carries only its type.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.bean

class UpdateReadFeedBack
