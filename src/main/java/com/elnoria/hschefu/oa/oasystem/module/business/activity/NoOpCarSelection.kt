package com.elnoria.hschefu.oa.oasystem.module.business.activity

/**
 * Empty selection callback from showCars.
 */
internal object NoOpCarSelection : Function2<String, Int, Unit> {
    /**
     * A stateless object, so every showCars call can share one instance.
     */
    override fun invoke(p1: String, p2: Int) {
        // The selected (name, index) is ignored.
    }
}
