/*
 * Shows the account phone number from preferences, a label that reveals a password change panel,
 * and an image that sends a "setting" broadcast. A valid password submission keeps the new value
 * in userpwd, sends an update request with the SEETING code and shows a semi-transparent progress
 * dialog. The handler closes that dialog and, on code "1", saves userpwd to preferences under
 * "UserPwd".
 */
package com.rallemex.analyzer.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.util.AnimationUtil;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.MySharedPreferences;

/**
 * 账户设置
 */
public class SettingFragment extends Fragment {
	private static final String TAG = "SettingFragment";

	private View view;

	/**
	 * Same value as the SEETING code in SetFrag; the handler reacts only to messages with this
	 * what.
	 */
	protected static final int SEETING = 17; // 修改

	private TextView update_pass;
	private TextView tv_phone;
	private View dialog_pass;
	private EditText new_pwd;
	private EditText sure_pwd;
	private TextView update_ok;
	private ImageView up_info;
	private String Uid;
	/**
	 * Keeps the submitted password from request to reply, so the handler can store it only once
	 * the server confirms.
	 */
	private String userpwd;
	/**
	 * A new dialog is created for each submission; the handler dismisses whichever one was created
	 * last.
	 */
	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.e(TAG,"settingFragment");
		view = inflater.inflate(R.layout.fragment_setting, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_setting);
		view.startAnimation(animation);
		findView();
		// Assigned after findView; the update_ok listener reads Uid only when clicked, after this
		// assignment.
		Uid = MyApp.getInstance().userid;
		return view;
	}

	private void findView() {
		tv_phone = (TextView) view.findViewById(R.id.tv_set_phone);
		// Reads the "PhoneNum" key directly.
		tv_phone.setText("账号：" + new MySharedPreferences(getActivity()).getInfo("PhoneNum"));
		update_pass = (TextView) view.findViewById(R.id.set_up_pwd);
		dialog_pass = view.findViewById(R.id.set_pass);
		update_ok = (TextView) dialog_pass.findViewById(R.id.set_ok);
		up_info = (ImageView) view.findViewById(R.id.update_userinfo);
		new_pwd = (EditText) dialog_pass.findViewById(R.id.set_newpwd);
		sure_pwd = (EditText) dialog_pass.findViewById(R.id.set_sure_newpwd);
		update_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationUtil.showAnimationPass(dialog_pass);
				dialog_pass.setVisibility(View.VISIBLE);
				// The label hides itself, so nothing in this class can open the panel again.
				update_pass.setVisibility(View.INVISIBLE);
			}
		});
		update_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newpassword = new_pwd.getText().toString().trim();
				String surepassword = sure_pwd.getText().toString().trim();
				// 进行密码判断
				if (TextUtils.isEmpty(newpassword)) {
					Toast.makeText(getActivity(), "新密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (newpassword.length() < 6) {
					Toast.makeText(getActivity(), "密码长度必须大于5", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(surepassword)) {
					Toast.makeText(getActivity(), "请再输入一次新密码", Toast.LENGTH_SHORT).show();
				} else if (!newpassword.equals(surepassword)) {
					Toast.makeText(getActivity(), "两次输入的密码不同", Toast.LENGTH_SHORT).show();

				}else if (newpassword.equals(surepassword)) {
					// Set before the request so the reply handler has the value to save.
					userpwd = surepassword;
					DataRequest.getInstance().updateUserInfo(surepassword, Uid, handler, SEETING);
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage("正在修改，请稍后...");
					// The user can tap outside to close the dialog; the request still completes,
					// and the handler still calls dismiss.
					progressDialog.setCanceledOnTouchOutside(true);
					Window window = progressDialog.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					// Window alpha 0.6 draws the dialog at 60% opacity.
					lp.alpha = 0.6f; // 透明度
					window.setAttributes(lp);
					progressDialog.show();
				} 
			}
		});
		up_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("setting");
				getActivity().sendBroadcast(intent);// 对广播接收器进行广播激活操作。
			}
		});
	}
	// 事务处理
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEETING:// 修改密码;
					String code = (String) msg.obj;
					// Dismissed before the code is checked, so the dialog closes on success, on
					// failure and on any other code.
					progressDialog.dismiss();
					if ("1".equalsIgnoreCase(code)) {
						MySharedPreferences msp = new MySharedPreferences(getActivity());
						// Only code "1" writes the new password; "2" shows a failure toast, and
						// any other code changes nothing beyond closing the dialog.
						msp.setInfo("UserPwd", userpwd);
						Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
					} else if ("2".equalsIgnoreCase(code)) {
						Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
}
