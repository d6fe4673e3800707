package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno
import com.elnoria.hschefu.oa.framework.local.Step
import com.elnoria.hschefu.oa.oasystem.module.business.contract.BusinessDetailContract
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.NecessaryPaperyDataActivity
import com.elnoria.hschefu.oa.oasystem.module.mytask.activity.OnlyImageDataActivity
import com.elnoria.hschefu.oa.oasystem.ui.BaseActivity
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

@ActivityGroupAnno("CREATE_BUSINESS")
class BusinessDetailActivity : BaseActivity(), BusinessDetailContract.View {

    companion object

    // Binds the data rows of the detail screen to the screens that show their data.
    private fun initDataList(businessDetailVo: BusinessDetailVo) {
        // Each listener keeps the detail object passed here. Calling this again replaces the
        // listeners with ones bound to the new object.
        findViewById<TextView>(R.id.tv_phoneVerifyData).onClick {
            // The new-car flag is true only when newcar is exactly 1, so null or any other value
            // passes false. The step goes over as the enum constant's name.
            OnlyImageDataActivity.startAction(
                this,
                false,
                businessDetailVo.taskId,
                businessDetailVo.lId,
                Step.PHONE_AUDIT.name,
                businessDetailVo.newcar != null && 1 == businessDetailVo.newcar,
                businessDetailVo.loanChannel
            )
        }

        findViewById<TextView>(R.id.tv_necessaryPaperData).onClick {
            NecessaryPaperyDataActivity.startAction(
                this,
                false,
                businessDetailVo.taskId,
                businessDetailVo.lId
            )
        }

        findViewById<TextView>(R.id.tv_afterAccessData).onClick {
            // This overload takes the whole detail object instead of its separate fields.
            OnlyImageDataActivity.startAction(
                this,
                false,
                Step.AFTER_AUDIT.name,
                businessDetailVo
            )

        }

        findViewById<TextView>(R.id.tv_optionalData).onClick {
            // This is the same call as the phone-audit row, with only the step name changed.
            OnlyImageDataActivity.startAction(
                this,
                false,
                businessDetailVo.taskId,
                businessDetailVo.lId,
                Step.AFTER_CREDIT_OPTION.name,
                businessDetailVo.newcar != null && 1 == businessDetailVo.newcar,
                businessDetailVo.loanChannel
            )

        }

        findViewById<TextView>(R.id.tv_reconsider).onClick {
            // Anko turns these pairs into intent extras under the given keys.
            startActivity<ReconsiderActivity>(
                "requestId" to businessDetailVo.lId,
                "taskId" to businessDetailVo.taskId,
                "type" to 3
            )
        }
    }
}
