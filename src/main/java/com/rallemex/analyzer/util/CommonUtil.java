package com.rallemex.analyzer.util;

import android.app.Dialog;
import android.content.Context;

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

	/** a dialog with a message (dialog_content) and the buttons bt_cancle and bt_ok */
	public Dialog getLogDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.logDialog);
		dialog.setContentView(R.layout.login_dialog);
		return dialog;
	}
}
