/*
 * Builds a cancelable loading dialog with an animated image and a message, returned unshown so the
 * caller decides when to show and dismiss it.
 */
package com.ellezo.sign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.R;

/**
 *
 * 自定义加载弹框
 */
public class WaitDialog {

	public  static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.ellezo_icbc_loading_dialog, null);// 得到加载view
		LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = v.findViewById(R.id.img);
		TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage
				.getBackground();
		animationDrawable.start();
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		// Only the dialog_view layout is set as content, stretched to fill the dialog window.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}

}
