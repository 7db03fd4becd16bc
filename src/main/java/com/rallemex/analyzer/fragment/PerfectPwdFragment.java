/*
 * Shows a password form that slides in, checks the two entries and, once they pass, asks
 * DataRequest to bind the stored phone number and openid with that password. The reply comes back
 * on the UI thread through the handler, tagged with BINDPHONE. A result code of "2" stores the
 * returned uid in MyApp and sends an "add" broadcast. The back button hands this fragment's
 * FragmentManager to a RemindPhoneFragment through the BackPhone interface.
 */
package com.rallemex.analyzer.fragment;

import android.content.Intent;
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
import com.rallemex.analyzer.bean.BindResult;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.util.LogUtil;

public class PerfectPwdFragment extends Fragment {
	protected static final String TAG = "PerfectPwdFragment";
	private View view;
	private TextView tv_back, tv_next;
	private EditText et_Pwd, et_surePwd;
	/**
	 * Created in init and used only through back(), with the manager captured when the view was
	 * built.
	 */
	private BackPhone backPhone;
	/**
	 * Sent with the bind request and matched in the handler's switch, so both places must keep
	 * this same value.
	 */
	protected static final int BINDPHONE = 51;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_pwd, container, false);

		// 动画
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_right);
		view.startAnimation(animation);

		// findView must follow the inflate, because it looks the widgets up in view, and init must
		// follow findView, because it attaches listeners to those widgets.
		findView();
		init();
		return view;
	}

	private void init() {
		final FragmentManager manager = getFragmentManager();
		// A fresh instance made on each view creation, used here only as a BackPhone.
		backPhone = new RemindPhoneFragment();
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backPhone.back(manager);
			}
		});

		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both entries are trimmed, so an entry of only spaces counts as empty and
				// surrounding spaces don't count toward the length.
				String pwd = et_Pwd.getText().toString().trim();
				String surePwd = et_surePwd.getText().toString().trim();
				// 判断
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (pwd.length() < 6) {
					// The checks run in order and only the first failure shows a toast; after
					// trimming, "abcde" (5 characters) is rejected and "abcdef" (6) passes.
					Toast.makeText(getActivity(), "密码长度必须大于5",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(surePwd)) {
					Toast.makeText(getActivity(), "确认密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!pwd.equals(surePwd)) {
					Toast.makeText(getActivity(), "两次输入的密码不同",
							Toast.LENGTH_SHORT).show();
				} else {

					// Only pwd is sent, since reaching this branch means it equals surePwd; the
					// result arrives later in handler with what set to BINDPHONE.
					DataRequest.getInstance().bindPhone(
							MyApp.getInstance().bindPhone,
							MyApp.getInstance().openid, pwd, handler,
							BINDPHONE);
				}
			}
		});

	}

	private void findView() {
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_next = (TextView) view.findViewById(R.id.tv_next);
		et_Pwd = (EditText) view.findViewById(R.id.et_pwd);
		et_surePwd = (EditText) view.findViewById(R.id.et_surepwd);
	}

	/**
	 * Lets another fragment class supply the back navigation, given the FragmentManager to act on.
	 */
	public interface BackPhone {
		public void back(FragmentManager manager);
	}

	/**
	 * 加载完成更新UI
	 */
	private Handler handler = new Handler() {
		// Runs on the thread that created the handler, so onResult may touch the UI; other message
		// codes are ignored, and so is a reply that arrives after the screen was left.
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}

			switch (msg.what) {
			case BINDPHONE:
				// 绑定账号
				BindResult result = (BindResult) msg.obj;
				// The sender must put a BindResult in msg.obj for this code, or the cast throws.
				onResult(result);
				break;

			default:
				break;
			}
		}

		private void onResult(BindResult result) {
			// Codes are compared as strings: "-1" only logs, "2" marks success, and any other code
			// does nothing.
			String code = result.code;
			if (code.equals("-1")) {
				LogUtil.e(TAG, "参数错误");
			} else if (code.equals("2")) {
				// Stored on the shared MyApp instance so code outside this fragment can read the
				// bound user's id.
				MyApp.getInstance().userid = result.uid;
				// 绑定成功,发个广播刷新数据
				Intent intent = new Intent();
				// An implicit broadcast with no extras; it reaches any receiver registered for the
				// "add" action.
				intent.setAction("add");
				getActivity().sendBroadcast(intent);
			}
		};
	};

}
