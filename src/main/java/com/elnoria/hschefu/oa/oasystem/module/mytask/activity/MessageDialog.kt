package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.content.Context
import com.elnoria.hschefu.oa.oasystem.widget.CommDialog

/**
 * A message dialog (the OA CommDialog) with a title, a text, a confirm button and, when btnNum is
 * AffirmCancleBtn, a cancel button under cancelTitle; a button closes the dialog and runs its callback.
 */
class MessageDialog(context: Context, btnNum: Int, content: String, titleMessage: String,
                    okCallBack: () -> Unit, cancelTitle: String, cancelCalllback: () -> Unit) {

    private val builder = CommDialog.Builder(context)
            .setTitle(titleMessage)
            .setMessage(content)
            .setConfirmButton("确定") { okCallBack() }
            .setCancelButton(if (btnNum == AffirmCancleBtn) cancelTitle else null) { cancelCalllback() }

    fun show(): CommDialog = builder.show()

    companion object {
        /** Two buttons: confirm and cancel. */
        const val AffirmCancleBtn = 2
    }
}
