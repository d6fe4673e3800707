/*
 * Shows a modal summary of how many agreements a signing run needed and how many were signed, then
 * ends the host activity with a result code. showback builds and sizes the dialog, and initIsSave
 * fills the text and wires the single button. Back-press and outside touches are disabled, so that
 * button's handler is the only way out. The activity given to the constructor is both the dialog's
 * parent and the one finished.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ContractListBean;
import com.ellezo.sign.entity.ContractSignBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约完成的弹框
 */
public class SignCompleteDialog {

	/**
	 * Replaced on every showback call; the click handler works on the reference captured when it
	 * was wired.
	 */
	Dialog exitDialog;
	public Activity context;

	public SignCompleteDialog(Activity context) {
		this.context = context;
	}

	public Dialog createDialog(Activity context, int res) {
		return new Dialog(context, res);
	}

	public void showback( String size,String takeSize) {
		exitDialog = createDialog(context, R.style.Dialog_ellezo_back);

		View vbe = View.inflate(exitDialog.getContext(), R.layout.ellezo_estage_popwindow_sign_complete, null);
		exitDialog.setContentView(vbe);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);

		Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = exitDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Width is 80% of the display width, e.g. 1080 px gives 864; height keeps the style's
		// value.
		p.width = (int) (d.getWidth() * 0.8);
		exitDialog.getWindow().setAttributes(p); // 设置生效
		initIsSave( size, takeSize,exitDialog, vbe);
		exitDialog.show(); // 显示对话框
	}

	private void initIsSave(final String size, final String takeSize, final Dialog exitDialog, View vbe) {
		final TextView tvJump = vbe.findViewById(R.id.tv_jump);
		
		TextView tvHint = vbe.findViewById(R.id.tv_hint);
		tvHint.setText(Html.fromHtml("<font color='#282828'>本次签约，需要签约</font><font color='#001DF5'>"+size+"</font><font color='#282828'>份协议,已签约</font><font color='#001DF5'>"+takeSize+"</font><font color='#282828'>份</font>"));
		
		// 全部签约完成返回257，否则返回256
		tvJump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					exitDialog.dismiss();
					// Plain string equality: "3" against "3" counts as complete, but "3" against
					// "03" does not, and a null size throws here.
					if (size.equals(takeSize)) {
						context.setResult(Config.SIGN_COMPLETE_RESULT);
						context.finish();
					} else {
						context.setResult(Config.SIGN_BACK_RESULT);
						context.finish();
					}
			}
		});
	}
	/**
	 * 组装list
	 * @param bean
	 * @return
	 */
	private List<ContractListBean > AddData(ContractSignBean bean){
		// Iterating a null list throws a NullPointerException; each entry's template name and PDF
		// URL are copied and the status name is set to a fixed label.
		List<ContractSignBean.NotSignList> notSignList = bean.getNotSignList();
		List<ContractListBean > list = new ArrayList<>();
		for (ContractSignBean.NotSignList notSignListBean : notSignList) {
			ContractListBean beans = new ContractListBean();
			beans.setTempName(notSignListBean.getTempName());
			beans.setContractPdfUrl(notSignListBean.getContractPdfUrl());
			beans.setStatusName("已签约");
			list.add(beans);
		}
		return list;
	}
}
