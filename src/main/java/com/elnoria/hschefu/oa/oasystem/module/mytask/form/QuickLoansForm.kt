/*
 * Serializable request built from a request id and a list of conditions. Each condition carries an
 * integer value and the images attached to it, each image being a code and a path.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.form

import java.io.Serializable

class QuickLoansForm : Serializable {
    var reqId: String? = null
    var conditions: ArrayList<ConditionsBean> = arrayListOf()

    /**
     * Drops every condition but keeps `reqId`, so the form can be refilled.
     */
    fun revert() {
        conditions.clear()
    }

    class ConditionsBean : Serializable {
        var id: String? = null
        var value = 0
        /** 图片集合*/
        var uploadImages: ArrayList<UploadImagesBean> = arrayListOf()

        class UploadImagesBean : Serializable {
            var code: String? = null
            var path: String? = null

            constructor():super()
            // Sets both fields after delegating to the no-argument constructor.
            constructor(code:String?,path: String?):this(){
                this.code = code
                this.path = path
            }
        }


    }
}
