/*
 * Holds a name, two nullable hints and an Int value defaulting to 0.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo

class QuickLoansHeaderVo(var name: String?, var hint1: String?, var hint2: String?, var value: Int = 0)
