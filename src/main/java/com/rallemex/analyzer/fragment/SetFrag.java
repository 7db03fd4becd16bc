/*
 * Runs an account settings screen in which four buttons (password, share, background, advice) each
 * open one overlay panel of a single inflated layout, hiding the others and re-enabling their
 * buttons. Password change, advice submission and the version check each show a shared loading
 * dialog and send an asynchronous DataRequest call that carries the shared handler and a request
 * code. The handler dismisses that dialog, then branches on msg.what to show toasts, offer a
 * re-login or start an update check. In demo mode the password and advice features are refused
 * with a toast.
 */
package com.rallemex.analyzer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.rallemex.analyzer.bean.AdviceResult;
import com.rallemex.analyzer.bean.TheVersion;
import com.rallemex.analyzer.bean.Version;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.update.UpdateManager;
import com.rallemex.analyzer.util.AnimationUtil;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.MySharedPreferences;
import com.rallemex.analyzer.util.ShareUtil;

/**
 * 账户设置页面
 */
public class SetFrag extends Fragment {
	private static final String TAG = "SettingFragment";

	private View view;
	/**
	 * Request codes passed to DataRequest and returned as msg.what; the handler switch uses them
	 * as case labels, so Java requires them to differ from each other and from
	 * DataRequest.REQUEST_ERROR.
	 */
	protected static final int VERSION = 34; // 版本信息
	protected static final int ADVICE = 51; // 建议
	protected static final int SEETING = 17; // 修改
	private TextView set_pwd;
	private TextView set_share;
	private TextView set_bg;
	private TextView set_advice;
	private TextView set_update;
	private TextView tv_phone;
	// 修改密码的dialog；
	private View dialog_pass;
	private EditText new_pwd;
	private EditText sure_pwd;
	private TextView update_ok;
	// 建议
	private View frag_set_bg;
	private View frag_set_advice;
	private EditText ed_advice;
	private TextView bt_cancle;
	private TextView bt_ok;
	// 用户ID
	private String uid;
	// 用户信息sharep
	private MySharedPreferences msp;
	/**
	 * Loading dialog shown before each request and dismissed at the start of every handleMessage
	 * call.
	 */
	private Dialog dialog;
	// 社会化分享相关
	private ShareUtil share;
	private int drawable;// 分享图标
	// qq分享
	private View frag_set_qq;
	/**
	 * Read once when the fragment is constructed; the password and advice listeners compare it
	 * with "demo" on each click.
	 */
	String Model=MyApp.getInstance().Model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_setting2, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_setting);
		view.startAnimation(animation);
		// Captured once per view creation; the password and advice requests send this value.
		uid = MyApp.getInstance().userid;
		dialog = CommonUtil.getInstance().createLoadingDialog(getActivity(), "Loading....");
		// findView must run before init, because init calls setText and setOnClickListener on
		// fields that findView assigns; the reverse order would throw NullPointerException.
		findView();
		init();
		return view;
	}

	private void findView() {
		share = new ShareUtil(getActivity());
		dialog_pass = view.findViewById(R.id.set_pass);
		frag_set_bg = view.findViewById(R.id.frag_set_bg);
		frag_set_advice = view.findViewById(R.id.frag_set_advice);
		// The advice and password controls are looked up inside their panel views rather than from
		// the root view.
		ed_advice = (EditText) frag_set_advice.findViewById(R.id.ed_content);
		bt_cancle = (TextView) frag_set_advice.findViewById(R.id.bt_cancle);
		bt_ok = (TextView) frag_set_advice.findViewById(R.id.bt_ok);
		set_pwd = (TextView) view.findViewById(R.id.set_pwd);
		set_share = (TextView) view.findViewById(R.id.set_share);
		set_bg = (TextView) view.findViewById(R.id.set_bg);
		set_advice = (TextView) view.findViewById(R.id.set_advice);
		set_update = (TextView) view.findViewById(R.id.set_update);
		tv_phone = (TextView) view.findViewById(R.id.tv_set_phone);
		update_ok = (TextView) dialog_pass.findViewById(R.id.set_ok);
		new_pwd = (EditText) dialog_pass.findViewById(R.id.set_newpwd);
		sure_pwd = (EditText) dialog_pass.findViewById(R.id.set_sure_newpwd);
		// The password panel starts hidden; only the set_pwd listener makes it visible.
		dialog_pass.setVisibility(View.INVISIBLE);
		frag_set_qq = view.findViewById(R.id.frag_set_qq);
	}

	private void init() {
		msp = new MySharedPreferences(getActivity());
		tv_phone.setText("账号：" + msp.getInfo(msp.USER_NAME));
		// 设置监听
		set_pwd.setOnClickListener(new View.OnClickListener() {
			// Read when init builds the listener, not at click time.
			String openid = MyApp.getInstance().openid;

			@Override
			public void onClick(View v) {
				// Three outcomes: demo mode shows a toast; a non-empty openid opens frag_set_qq
				// instead of the password form; otherwise the password form opens.
				if(Model.equals("demo")){
				   Toast.makeText(getActivity(), "当前模式无法使用该功能", Toast.LENGTH_SHORT).show();	
				}else if (!TextUtils.isEmpty(openid)) {
					AnimationUtil.showAnimation(frag_set_qq);
					frag_set_qq.setVisibility(View.VISIBLE);
					// Each panel opener hides the other panels and re-enables their buttons, so
					// one panel shows at a time; in this branch set_pwd itself stays enabled.
					set_share.setEnabled(true);
					set_bg.setEnabled(true);
					frag_set_bg.setVisibility(View.INVISIBLE);
					frag_set_advice.setVisibility(View.INVISIBLE);
					set_advice.setEnabled(true);

				} else {
					AnimationUtil.showAnimation(dialog_pass);
					dialog_pass.setVisibility(View.VISIBLE);
					// Disabling set_pwd marks the password panel as open; the share, background
					// and advice listeners enable it again.
					set_pwd.setEnabled(false);
					set_share.setEnabled(true);
					set_bg.setEnabled(true);
					frag_set_bg.setVisibility(View.INVISIBLE);
					frag_set_advice.setVisibility(View.INVISIBLE);
					set_advice.setEnabled(true);
				}
			}
		});
		// 分享监听
		set_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set_pwd.setEnabled(true);
				set_advice.setEnabled(true);
				set_bg.setEnabled(true);
				frag_set_advice.setVisibility(View.INVISIBLE);
				frag_set_bg.setVisibility(View.INVISIBLE);
				dialog_pass.setVisibility(View.INVISIBLE);
				frag_set_qq.setVisibility(View.INVISIBLE);
				drawable = R.drawable.share_icon;
				String content = "在网络飞速发展的今天,还有什么不可能?!快让我们一起\r\n进入智能生活时代吧。就是这么任性！";
				String title = "关注健康,开启智能生活时代";
				// initShare runs before openShare so the share sheet has this content, title and
				// icon.
				share.initShare(content, title, drawable);
				// 开始打开分享
				share.mController.openShare(getActivity(), false);
			}
		});
		// 显示背景设置面板
		set_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationUtil.showAnimation(frag_set_bg);
				set_bg.setEnabled(false);
				dialog_pass.setVisibility(View.INVISIBLE);
				frag_set_qq.setVisibility(View.INVISIBLE);
				frag_set_bg.setVisibility(View.VISIBLE);
				frag_set_advice.setVisibility(View.INVISIBLE);
				set_pwd.setEnabled(true);
				set_advice.setEnabled(true);
				set_share.setEnabled(true);
			}
		});
		// 显示建议面板
		set_advice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Model.equals("demo")){
					   Toast.makeText(getActivity(), "当前模式无法使用该功能", Toast.LENGTH_SHORT).show();	
				 }else{
					AnimationUtil.showAnimation(frag_set_advice);
					frag_set_advice.setVisibility(View.VISIBLE);
					frag_set_bg.setVisibility(View.INVISIBLE);
					dialog_pass.setVisibility(View.INVISIBLE);
					frag_set_qq.setVisibility(View.INVISIBLE);
					set_advice.setEnabled(false);
					set_pwd.setEnabled(true);
					set_bg.setEnabled(true);
				}
			}
		});
		// 修改密码
		update_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both inputs are trimmed, so surrounding spaces count neither toward emptiness
				// nor toward length.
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

				} else if (newpassword.equals(surepassword)) {
					// The reply arrives with what == SEETING and a String code, where "1" means
					// success and "2" failure.
					DataRequest.getInstance().updateUserInfo(surepassword, uid, handler, SEETING);
					dialog.show();
				}
			}
		});
		// 版本更新
		set_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				DataRequest.getInstance().getVersion(handler, VERSION);
			}
		});
		// 提交建议
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = ed_advice.getText().toString().trim();
				// The length check comes before the empty check; 151 characters gives the limit
				// toast, and whitespace-only input trims to empty and gives the empty toast.
				if (content.length() > 150) {
					Toast.makeText(getActivity(), "请输入150字以下", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(content)) {
					Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					dialog.show();
					// Unlike updateUserInfo, this call takes the request code before the handler.
					DataRequest.getInstance().sendAdivce(uid, content, ADVICE, handler);
				}
			}
		});
		// 取消建议
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only clears the text; the advice panel stays open.
				ed_advice.setText("");
			}
		});

	}

	// 事务处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissing first closes the loading dialog for every reply, including errors and
			// codes no branch handles.
			if (dialog != null) {
				dialog.dismiss();
			}
			// Toasts and dialogs below need an Activity, so a reply that arrives after the
			// fragment has detached is dropped once the dialog is closed.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case VERSION:// 版本信息
				TheVersion result = (TheVersion) msg.obj;
				onresult(result);
				break;
			case ADVICE:// 建议
				AdviceResult re = (AdviceResult) msg.obj;
				String adviceCode = re.code;
				// Only "1" and "0" produce a toast; any other code is ignored.
				if ("1".equals(adviceCode)) {
					Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
				} else if ("0".equals(adviceCode)) {
					Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case SEETING:// 修改密码;
				String code = (String) msg.obj;

				// On "1", the stored password is cleared and ISSHOWLOGIN is set before the dialog
				// appears, so both happen whichever button the user picks.
				if ("1".equalsIgnoreCase(code)) {
					// 用于判断是否显示登陆，sp用来交互
					MySharedPreferences msp = new MySharedPreferences(getActivity());
					msp.setInfo(msp.PASSWORD, "");
					msp.setBoolean(msp.ISSHOWLOGIN, true);
					// 询问是否重新登录
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("修改成功，是否重新登录？");
					builder.setTitle("提示");
					// Confirm sends a broadcast with action "setting"; cancel only closes the
					// dialog.
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction("setting");
							getActivity().sendBroadcast(intent);// 对广播接收器进行广播激活操作。
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else if ("2".equalsIgnoreCase(code)) {
					Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case DataRequest.REQUEST_ERROR:// 失败接口
				// Error replies carry a String message, which is shown as a toast.
				String error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;
			}
		}

		// Only code "1" starts an update check: the server's android version string is parsed as a
		// float (for example "2.1" gives 2.1f) and passed to UpdateManager.checkUpdate. Codes "-1"
		// and "-2" are only logged under TAG, and other codes are ignored.
		private void onresult(TheVersion result) {
			String code = result.code;
			if (code.equals("1")) {
				Version ver = result.version;
				float v = Float.valueOf(ver.android);
				UpdateManager manager = new UpdateManager(getActivity());// 直接调用UpdateManager
				manager.checkUpdate(v);
			} else if (code.equals("-1")) {
				LogUtil.e(TAG, "传入方式错误");
			} else if (code.equals("-2")) {
				LogUtil.e(TAG, "文件不存在");
			}
		}
	};

}
