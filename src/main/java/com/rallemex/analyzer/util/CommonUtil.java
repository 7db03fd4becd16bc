package com.rallemex.analyzer.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallemex.analyzer.R;
import com.tencent.tauth.Tencent;

/**
 * Helpers the screens share: dialogs, QQ, checks and conversions.
 */
public class CommonUtil {

	private static CommonUtil instance;

	public static synchronized CommonUtil getInstance() {
		if (instance == null) {
			instance = new CommonUtil();
		}
		return instance;
	}

	/** the QQ sign-in of this app */
	public static Tencent QQTecent(Context context) {
		return Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
	}

	/** mobile numbers: 11 digits, 1 then 3 to 9 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** a spinning wait dialog with a message, that the user can't cancel */
	public Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.load_animation));
		((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.LoadDialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

	public ProgressDialog getDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		return dialog;
	}

	/** a dialog with a message (dialog_content) and the buttons bt_cancle and bt_ok */
	public Dialog getLogDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.logDialog);
		dialog.setContentView(R.layout.login_dialog);
		return dialog;
	}
}
