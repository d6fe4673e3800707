package com.elnoria.hschefu.oa.oasystem.model.vo

/**
 * An entry of the home banner list (getBannerList); no field of it is read by the app.
 */
class BannerVo
