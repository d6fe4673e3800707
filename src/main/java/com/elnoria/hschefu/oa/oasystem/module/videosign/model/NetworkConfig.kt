/*
 * Serializable tree of upload, download and delay settings, each with a best and a high integer
 * that default to zero. Every nested bean is built eagerly, so a fresh instance has no null branch
 * until one is assigned null.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.model

import java.io.Serializable

class NetworkConfig : Serializable {
    var app: AppBean? = AppBean()

    class AppBean : Serializable {
        var up: UpBean? = UpBean()
        var down: DownBean? = DownBean()
        var delay: DelayBean? = DelayBean()

        class UpBean : Serializable {
            var best: Int = 0
            var high: Int = 0
        }

        class DownBean : Serializable {
            var best: Int = 0
            var high: Int = 0
        }

        class DelayBean : Serializable {
            var best: Int = 0
            var high: Int = 0
        }
    }
}
