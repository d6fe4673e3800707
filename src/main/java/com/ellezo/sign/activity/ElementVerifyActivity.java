/*
 * Collects identity, card, bank and phone entries on a form and guards leaving it with a
 * confirmation dialog. The lifecycle from BaseActivity drives the setup: findWidgets binds the
 * fields, and initListener routes clicks to this activity's onClick. A back press calls showback,
 * which builds the dialog, stores it in exitDialog and wires its two buttons through initIsSave to
 * the same onClick. That method either finishes the activity or dismisses the stored dialog.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.util.IntentUtil;

public class ElementVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only assigned in showback, so the cancel branch of onClick relies on the dialog having been
     * built first.
     */
    Dialog exitDialog;
    EditText mNameEt,mCardNoEt,mBankNoEt,mPhoneEt,mVerificationCodeEt;
    TextView mNoteCodeTv,mSubmitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_elementverify);
    }

    public static void launch(Activity activity) {
        IntentUtil.start_activity(activity, ElementVerifyActivity.class, new Bundle());
    }

    @Override
    protected void findWidgets() {
        initToolbar("征信查询授权");
        mNameEt=findView(R.id.et_name);
        mCardNoEt=findView(R.id.et_cardno);
        mBankNoEt=findView(R.id.et_bank_no);
        mPhoneEt=findView(R.id.et_phone);
        mVerificationCodeEt=findView(R.id.et_verification_code);
        mNoteCodeTv=findView(R.id.tv_note_code);
        mSubmitTv=findView(R.id.tv_submit);
    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {
        mNoteCodeTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confrim) {
            finishActivity();
        } else if (v.getId() == R.id.tv_cancel) {
            // Only the dialog's own cancel button has this id, and that button exists only after
            // showback has assigned exitDialog.
            exitDialog.dismiss();
        }
    }


    @Override
    public void loadData() {

    }

    public Dialog createDialog(Context context, int anim) {
        return new Dialog(context, anim);
    }

    public void showback(Context context) {
        exitDialog = createDialog(context, R.style.Dialog_ellezo_back);
        View view = View.inflate(exitDialog.getContext(), R.layout.ellezo_estage_popwindow_loan_back, null);
        exitDialog.setContentView(view);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setCancelable(true);

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = exitDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog takes 80% of the screen width; on a 1080 px wide display, p.width becomes
        // 864.
        p.width = (int) (d.getWidth() * 0.8);
        exitDialog.getWindow().setAttributes(p);
        initIsSave(context, exitDialog, view);
        exitDialog.show();
    }


    private void initIsSave(Context context, Dialog dialog, View view) {

        // Both dialog buttons share this activity's listener, so onClick tells them apart by view
        // id.
        TextView BackTV = view.findViewById(R.id.tv_confrim);
        TextView SureTV = view.findViewById(R.id.tv_cancel);
        TextView hintTV = view.findViewById(R.id.tv_hint);
        hintTV.setText(getString(R.string.ellezo_estage_elementverify_dialog_name));
        BackTV.setOnClickListener(this);
        SureTV.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; each press builds a new
        // dialog and replaces exitDialog.
        showback(this);
    }
}
