package com.elnoria.hschefu.oa.oasystem.module.business.activity

// Selection callback that ignores the chosen item
private object ShowCarsCallback : (String,Int) -> Unit {


    /**
     * Both arguments are unused, and the object holds no state.
     */
    override fun invoke(item: String,index: Int) {
    }

}
