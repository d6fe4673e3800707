package com.elnoria.hschefu.oa.oasystem.module.videosign.model

import java.io.Serializable

class NetworkConfig : Serializable {
    var app: AppBean? = AppBean()

    class AppBean {
        // Each bean starts non-null with best and high at 0, but the types allow null, so readers
        // must check.
        var up: UpBean? = UpBean()
        var down: DownBean? = DownBean()
        var delay: DelayBean? = DelayBean()

        class UpBean {
            var best: Int = 0
            var high: Int = 0
        }

        class DownBean {
            var best: Int = 0
            var high: Int = 0
        }

        class DelayBean {
            var best: Int = 0
            var high: Int = 0
        }
    }
}
