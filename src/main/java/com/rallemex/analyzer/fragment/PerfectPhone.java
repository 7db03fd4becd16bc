/*
 * Takes a phone number, sends it with the user's openid to the server, and reacts to the returned
 * code. The click handler checks for empty input, shows a loading dialog and starts
 * DataRequest.surePhone, which reports back to handler with what set to BIND or REQUEST_ERROR. The
 * handler always dismisses the dialog first, then saves roles and broadcasts "test", broadcasts
 * "add", shows an error text, or stores the phone and calls setPwd.change with this fragment's
 * FragmentManager, depending on the code.
 */
package com.rallemex.analyzer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.util.CommonUtil;

import java.util.ArrayList;

public class PerfectPhone extends Fragment {
	private View view;
	private TextView tv_next;
	private EditText et_phone;
	private TextView tv_msg;
	FragmentManager manager;
	private Dialog dialog;
	private String phone;
	private SetPwd setPwd;
	protected static final int BIND = 0x22;
	protected static final String TAG = "PerfectPhone";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_phone, container,false);
		Animation animation = AnimationUtils.loadAnimation( getActivity(), R.anim.translate_left);
		view.startAnimation(animation);
		// The object whose change method runs for code "4"; it is created once per view.
		setPwd = new RemindPhoneFragment();
		findView();
		init();
		return view;
	}

	private void init() {
		// Created once and reused for every request from this view.
		dialog = CommonUtil.getInstance().createLoadingDialog(getActivity(), "Loading....");
		manager = getFragmentManager();
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = et_phone.getText().toString();
				// Only empty input is rejected here; any other text is sent as typed.
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				//连网发送手机号
				dialog.show();
				// The reply arrives on handler; BIND is the message code this fragment expects
				// back.
				DataRequest.getInstance().surePhone(phone, MyApp.getInstance().openid, BIND, handler);
			}
		});
		
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before looking at the result, so the dialog closes for errors as well as
			// replies.
			if(dialog!=null){
				dialog.dismiss();
			}
			switch (msg.what) {
			case DataRequest.REQUEST_ERROR:
				// For REQUEST_ERROR the message object is the error text shown in the toast.
				String error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;
			case BIND:
				String code = (String) msg.obj;
				
				// The reply code is text; a code other than "1" to "4" changes nothing on screen.
				if (code.equals("1")) {
					tv_msg.setText("");
					ArrayList<Role> roleList = MyApp.getInstance().userList;//角色list
					DataBaseHelper baseHelper = new  DataBaseHelper(getActivity()); //存储数据库
					// Saves each role currently held in the shared list to the database before
					// asking listeners to refresh.
					for (Role role : roleList) {
						baseHelper.saveRoleInfo(role);
					}
					//通知即时刷新界面
					Intent intent = new Intent();
					intent.setAction("test");
					getActivity().sendBroadcast(intent);
				}else if (code.equals("2")) {
					tv_msg.setText("");
					//通知界面进入添加新角色页面
					Intent intent = new Intent();
					intent.setAction("add");
					getActivity().sendBroadcast(intent);
				}else if (code.equals("3")) {
					tv_msg.setText("该手机号已被绑定");
					tv_msg.setTextColor(Color.RED);
				}else if (code.equals("4")) {
					// Keeps the entered number in the app singleton before the next screen is
					// shown.
					MyApp.getInstance().bindPhone = phone;
					//跳修改密码页面
					tv_msg.setText("");
					setPwd.change(manager);
				}
				break;
			}
		};
	};
	private void findView() {
		tv_next = (TextView) view.findViewById(R.id.tv_next);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
	}
	
	/**
	 * Implemented by whatever opens the next step; change receives the FragmentManager captured in
	 * init.
	 */
	public interface SetPwd{
		public void change(FragmentManager manager);
	}
}
