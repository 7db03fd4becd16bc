package com.rallemex.analyzer.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.rallemex.analyzer.R;

/**
 * The role dialog (role_dialog): a title, a message and OK / cancel.
 */
public class RoleDialog extends Dialog {

	public RoleDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here, so its views can be found only once the dialog has been shown.
		setContentView(R.layout.role_dialog);
	}
}
