/*
 * Drives saving and checking of the car held by PullManager, passing the work and the view for
 * feedback to PutCarManager.
 */
package com.elnoria.hschefu.staff.core.sendcar

import com.elnoria.hschefu.staff.core.sendcar.manager.PutCarManager
import com.elnoria.hschefu.staff.utils.OSSUtil
import com.elnoria.hschefu.staff.utils.PullManager

class PutCarPresenter(
        //view
        var view: PullCarContract.putView?
) : PullCarContract.putPresenter {

    override fun toSave() {
        var car = PullManager.manager()?.PullBean()
        // Nothing happens when there is no car or firstCheckCarInfo rejects it; a car with an id
        // is modified, and one without an id is submitted as new.
        if (car != null && PutCarManager.firstCheckCarInfo(car, view)) {
            if (OSSUtil.instance()?.allImgIsUpload() == true) {
                if (car.id != null) {
                    PutCarManager.modifyCar(car, view)
                } else {
                    PutCarManager.putCar(car, view)
                }
            } else {
                view?.showMessage("图片正在上传中，请稍后……")
            }
        }
    }

    /**
     * Unlike toSave, checking does not wait for image uploads.
     */
    override fun toCheck() {
        var car = PullManager.manager()?.PullBean()
        if (car != null && PutCarManager.firstCheckCarInfo(car, view)) {
            PutCarManager.toCheckCar(car, view)
        }
    }
}
