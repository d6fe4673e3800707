package com.elnoria.hschefu.oa.oasystem.model.vo

/**
 * A message received (messageReceive); no field of it is read by the app.
 */
class MessageVo
