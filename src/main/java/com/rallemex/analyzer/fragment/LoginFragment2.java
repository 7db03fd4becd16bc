/*
 * Drives a login screen with three panels (password login, registration, password reset) that the
 * tab views switch between. Each submit sends a DataRequest call carrying mHandler and a request
 * code, and mHandler dispatches each reply by msg.what to update preferences, the local database
 * and the shared MyApp state, then sends broadcasts such as "test", "add" or "perfect". On
 * creation it may resume a QQ session: an openid already held by MyApp starts a version check
 * first, while an openid stored in preferences is used for a direct server login if its stored
 * expiry has not passed, and otherwise reopens QQ login. BaseUiListener receives the QQ SDK
 * result, stores the expiry as an absolute time and sends the QQ server login.
 */
package com.rallemex.analyzer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.Constant;
import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.GetPwdResult;
import com.rallemex.analyzer.bean.RegisterResult;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.bean.TheVersion;
import com.rallemex.analyzer.bean.User;
import com.rallemex.analyzer.bean.Version;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.update.UpdateManager;
import com.rallemex.analyzer.util.AnimationUtil;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.MySharedPreferences;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 登录界面
 * 
 * 
 */
public class LoginFragment2 extends Fragment implements OnClickListener {

	/**
	 * Loading dialog for the version check started when MyApp already holds an openid; closed on
	 * an error reply, on a login reply, or when an update is offered.
	 */
	private Dialog qqdialog;
	private View mView;
	/**
	 * Static, and assigned twice in onCreateView; the second assignment is the instance the QQ tab
	 * later uses.
	 */
	public static Tencent mTencent;
	/**
	 * Tag passed to LogUtil when the version reply reports a failure code.
	 */
	protected static final String TAG = "LoginFragment";
	private Context mContext;
	private UserInfo mInfo;

	/**
	 * First-run prompt offering QQ login; BaseUiListener closes it when the SDK completes.
	 */
	private Dialog logDialog;

	private EditText login_phone;
	private EditText login_pwd;
	private TextView login_ok;

	private TextView tv_login;
	private TextView tv_register;
	private TextView tv_getpwd;

	private EditText ed_user_phone;
	private TextView tv_isregister;
	private EditText re_user_pwd;
	private EditText re_sure_pwd;
	private TextView re_main_ok;

	private EditText ed_getpwd_phone;
	private TextView bt_getpwd2;

	/**
	 * General loading dialog shown before server requests; mHandler closes it at the start of
	 * every message, whatever its code.
	 */
	private Dialog dialog;
	/**
	 * Request codes travel with mHandler into DataRequest and come back as msg.what, so they must
	 * differ from each other and from DataRequest.REQUEST_ERROR, since they are case labels of one
	 * switch.
	 */
	protected static final int REGISTER = 17;
	protected static final int GETPWD = 51;
	protected static final int LOGIN = 34;
	/**
	 * Phone typed on the registration panel, refreshed both on submit and whenever that field
	 * loses focus.
	 */
	private String re_phone;

	private String verify;
	protected static final int CHECKPHONE = 102;

	/**
	 * Set only by the login button, then saved to preferences by a "1" or "2" login reply,
	 * including replies to a QQ login.
	 */
	private String phoneNum;

	private String userpwd;
	private TextView tv_qq;
	protected static final int VERSION = 36;
	/***** QQ *****/
	private String openid = "";

	private TextView tv_nohave;

	private TextView tv_help;

	private View lay_login;

	private View lay_register;

	private View lay_getpwd;

	/**
	 * Preference store shared by all paths for credentials, user id, QQ openid, token, expiry and
	 * flags.
	 */
	MySharedPreferences msp;

	protected static final int QQUPDATE = 153;

	private TextView tv_introduce;

	/**
	 * Sets up dialogs and the stored QQ session before findView, so any request started here can
	 * only be answered after the view fields exist, since replies come through mHandler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_login2, container, false);

		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big);
		mView.startAnimation(animation);
		mContext = getActivity();
		// Leaves demo mode; the tv_nohave tab sets Model back to "demo".
		MyApp.getInstance().Model = "notdemo";

		if (MyApp.getInstance().allList != null) {
			MyApp.getInstance().allList.clear();
		}

		dialog = CommonUtil.getInstance().createLoadingDialog(getActivity(),
				"Loading....");
		qqdialog = CommonUtil.getInstance().createLoadingDialog(getActivity(),
				"Loading....");
		msp = new MySharedPreferences(getActivity());
		mTencent = CommonUtil.QQTecent(getActivity());
		logDialog = CommonUtil.getInstance().getLogDialog(getActivity());
		// Stored QQ session from an earlier run; EXPIRES_IN holds an absolute time in milliseconds
		// written by doComplete.
		String localOpenid = msp.getInfo(msp.OPENID);
		String localAccess = msp.getInfo(msp.ACCESS_TOKEN);
		String localExpi = msp.getInfo(msp.EXPIRES_IN);
		if (!TextUtils.isEmpty(MyApp.getInstance().openid)) {
			// An openid already in MyApp means QQ login happened this run, so the first-run prompt
			// is suppressed and the version check decides between an update dialog and the server
			// login.
			msp.setBoolean(msp.ISFIRST, false);
			openid = MyApp.getInstance().openid;
			qqdialog.show();
			DataRequest.getInstance().getVersion(mHandler, VERSION);
		} 
		// Requires MyApp's openid to be empty, so at most one of this branch and the one above
		// runs.
		if(!TextUtils.isEmpty(localOpenid) && TextUtils.isEmpty(MyApp.getInstance().openid)){
			dialog.show();
			// An empty expiry leaves 0, so the remaining time is negative and QQ login is
			// reopened.
			long oldPassTime = 0;
			if (!TextUtils.isEmpty(localExpi)) {
				oldPassTime = Long.parseLong(localExpi);
			}
			long systemTime = System.currentTimeMillis();
			// Remaining seconds; for example an expiry of 5,000,000 and a current time of
			// 4,940,000 give 60, so the stored openid is used directly, while any value at or
			// below 0 reopens QQ login.
			long time = (oldPassTime - systemTime) / 1000;
			if (time <= 0) {
				mTencent.login(getActivity(), "all", new BaseUiListener());
			} else {
				MyApp.getInstance().openid = localOpenid;
				MyApp.getInstance().access_token = localAccess;
				dialog.show();
				DataRequest.getInstance().loginQQ(localOpenid, mHandler,
						LOGIN);
			}

		}
		// Clearing the flag right after reading it means the prompt appears at most once; loadQQ
		// shows nothing if MyApp already has an openid.
		if (msp.getBoolean(msp.ISFIRST)) {
			msp.setBoolean(msp.ISFIRST, false);
			loadQQ();
		}
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()
				.getApplicationContext());
		// Must run before the setText calls and init, which use the view fields it assigns.
		findView();
		login_phone.setText(msp.getInfo(msp.USER_NAME));
		login_pwd.setText(msp.getInfo(msp.PASSWORD));
		// Moves the cursor to the end of the restored phone and password text.
		changeSelection(login_phone);
		changeSelection(login_pwd);

		init();
		return mView;
	}

	/* 游标定位到最后 */
	private void changeSelection(EditText editText) {
		// Only Spannable text can carry a selection, so other text is left unchanged.
		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

	}

	/**
	 * Wires the three submit buttons and the registration phone check; all of them send requests
	 * answered through mHandler.
	 */
	private void init() {
		login_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phoneNum = login_phone.getText().toString().trim();
				userpwd = login_pwd.getText().toString().trim();
				// The phone is checked before the password, so an empty form reports only the
				// missing phone.
				if (TextUtils.isEmpty(phoneNum)) {
					Toast.makeText(getActivity(), "请输入和合号", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(userpwd)) {
					Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (phoneNum != null && userpwd != null) {
					dialog.show();
					// The reply returns as LOGIN; phoneNum and userpwd keep these values for
					// saving on success.
					DataRequest.getInstance().login(phoneNum, userpwd, mHandler,
							LOGIN);

				}

			}
		});

		re_main_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				re_phone = ed_user_phone.getText().toString().trim();
				String newpassword = re_user_pwd.getText().toString().trim();
				String surepassword = re_sure_pwd.getText().toString().trim();

				// Checks run in order and the first failure shows its toast and returns, so only
				// one problem is reported per tap.
				if (TextUtils.isEmpty(re_phone)) {
					Toast.makeText(getActivity(), "手机号不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!CommonUtil.isMobileNO(re_phone)) {
					Toast.makeText(getActivity(), "手机号格式不正确",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(newpassword)) {
					Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (newpassword.length() < 6) {
					Toast.makeText(getActivity(), "密码长度必须大于5",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(surepassword)) {
					Toast.makeText(getActivity(), "确认密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!newpassword.equals(surepassword)) {
					Toast.makeText(getActivity(), "两次输入的密码不同",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Reads back the label written by a CHECKPHONE reply, so a number already
					// reported as taken is refused without another request.
					String text = tv_isregister.getText().toString().trim();
					if (text.equals("该账号已被注册")) {
						Toast.makeText(getActivity(), "该账号已被注册",
								Toast.LENGTH_SHORT).show();
						return;
					}
					dialog.show();
					DataRequest.getInstance().register(newpassword,
							re_phone, mHandler, REGISTER);
				}

			}
		});

		bt_getpwd2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phone = ed_getpwd_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getActivity(), "手机号不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					dialog.show();
					DataRequest.getInstance().GetPwd(phone, mHandler, GETPWD);
				}

			}
		});

		// Gaining focus hides the status label; losing focus asks the server whether the number is
		// free.
		ed_user_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tv_isregister.setVisibility(View.GONE);
				} else {
					re_phone = ed_user_phone.getText().toString().trim();
					// An empty phone gets a prompt in yellow instead of a server check.
					if (TextUtils.isEmpty(re_phone)) {
						tv_isregister.setVisibility(View.VISIBLE);
						tv_isregister.setText("请输入和合号");
						tv_isregister.setTextColor(Color.YELLOW);
					}
					String text = tv_isregister.getText().toString().trim();
					// After an empty phone the label holds the prompt, so this sends a check only
					// when the phone is non-empty.
					if (text.equals("该账号已被注册")
							|| !TextUtils.isEmpty(re_phone)) {
						dialog.show();
						DataRequest.getInstance().checkPhone(re_phone,
								mHandler, CHECKPHONE);
					}
				}

			}
		});
	}

	/**
	 * The registration and reset fields are looked up inside their own containers; the login panel
	 * starts visible with its tab disabled.
	 */
	private void findView() {
		tv_nohave = (TextView) mView.findViewById(R.id.tv_nohave);
		tv_help = (TextView) mView.findViewById(R.id.tv_help);
		tv_introduce = (TextView) mView.findViewById(R.id.tv_introduce);
		tv_login = (TextView) mView.findViewById(R.id.tv_login);
		tv_register = (TextView) mView.findViewById(R.id.tv_register);
		tv_getpwd = (TextView) mView.findViewById(R.id.tv_getpwd);
		lay_login = mView.findViewById(R.id.lay_login);
		login_phone = (EditText) lay_login.findViewById(R.id.login_phone);
		login_pwd = (EditText) lay_login.findViewById(R.id.login_pwd);
		login_ok = (TextView) lay_login.findViewById(R.id.login_ok);
		tv_qq = (TextView) lay_login.findViewById(R.id.tv_qq);

		lay_register = mView.findViewById(R.id.lay_register);
		ed_user_phone = (EditText) lay_register
				.findViewById(R.id.ed_user_phone);
		tv_isregister = (TextView) lay_register
				.findViewById(R.id.tv_isregister);
		re_user_pwd = (EditText) lay_register.findViewById(R.id.re_user_pwd);
		re_sure_pwd = (EditText) lay_register.findViewById(R.id.re_sure_pwd);
		re_main_ok = (TextView) lay_register.findViewById(R.id.re_main_ok);
		lay_getpwd = mView.findViewById(R.id.lay_getpwd);
		ed_getpwd_phone = (EditText) lay_getpwd
				.findViewById(R.id.ed_getpwd_phone);
		bt_getpwd2 = (TextView) lay_getpwd.findViewById(R.id.get_main_ok);

		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_getpwd.setOnClickListener(this);
		tv_nohave.setOnClickListener(this);
		tv_help.setOnClickListener(this);
		tv_introduce.setOnClickListener(this);

		tv_qq.setOnClickListener(this);

		AnimationUtil.showAnimation(lay_login);
		lay_login.setVisibility(View.VISIBLE);
		// The disabled tab marks the current panel; onClick keeps exactly one of the three tabs
		// disabled.
		tv_login.setEnabled(false);

	}

	/**
	 * Tab clicks show one panel, hide the other two and disable only the chosen tab; other views
	 * start QQ login, help, introduction or demo mode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qq:
			// With a valid session the tap does nothing.
			if (!mTencent.isSessionValid()) {
				mTencent.login(getActivity(), "all", new BaseUiListener());
			}
			break;
		case R.id.tv_login:

			AnimationUtil.showAnimation(lay_login);

			lay_login.setVisibility(View.VISIBLE);
			lay_register.setVisibility(View.INVISIBLE);
			lay_getpwd.setVisibility(View.INVISIBLE);
			tv_login.setEnabled(false);
			tv_register.setEnabled(true);
			tv_getpwd.setEnabled(true);
			break;
		case R.id.tv_register:
			AnimationUtil.showAnimation(lay_register);

			lay_login.setVisibility(View.INVISIBLE);
			lay_register.setVisibility(View.VISIBLE);
			lay_getpwd.setVisibility(View.INVISIBLE);
			tv_login.setEnabled(true);
			tv_register.setEnabled(false);
			tv_getpwd.setEnabled(true);

			break;
		case R.id.tv_getpwd:

			AnimationUtil.showAnimation(lay_getpwd);

			lay_login.setVisibility(View.INVISIBLE);
			lay_register.setVisibility(View.INVISIBLE);
			lay_getpwd.setVisibility(View.VISIBLE);
			tv_login.setEnabled(true);
			tv_register.setEnabled(true);
			tv_getpwd.setEnabled(false);
			break;
		case R.id.tv_help:
			// Exactly one of the two Constant flags is set to true before the shared "introduce"
			// broadcast, so its receiver can tell help from introduction.
			Constant.IsHelp = true;
			Constant.IsIntroduce = false;
			Intent helpIntent = new Intent();
			helpIntent.setAction("introduce");
			getActivity().sendBroadcast(helpIntent);
			break;
		case R.id.tv_introduce:
			Constant.IsIntroduce = true;
			Constant.IsHelp = false;
			Intent introduceIntent = new Intent();
			introduceIntent.setAction("introduce");
			getActivity().sendBroadcast(introduceIntent);
			break;
		case R.id.tv_nohave:
			// Demo mode clears cached lists, switches Model to "demo", sets every first-time flag
			// and broadcasts "add".
			if (MyApp.getInstance().allList != null) {
				MyApp.getInstance().allList.clear();
			}
			MyApp.getInstance().userList.clear();
			MyApp.getInstance().Model = "demo";
			MyApp.getInstance().addRoleFirst = true;
			MyApp.getInstance().testFirst = true;
			MyApp.getInstance().recordFirst = true;
			MyApp.getInstance().chartFirst = true;
			Intent intent = new Intent();
			intent.setAction("add");
			getActivity().sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives every reply sent by DataRequest from this fragment and is bound to the looper of
	 * the thread that constructs the fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismissed before the activity check, so the dialog closes even if the fragment has
			// been detached.
			if (dialog != null) {
				dialog.dismiss();
			}
			// Later branches need the activity for toasts, database helpers and broadcasts.
			if (getActivity() == null) {
				return;
			}

			switch (msg.what) {
			case DataRequest.REQUEST_ERROR:
				if (qqdialog != null) {
					qqdialog.dismiss();
				}
				String error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;
			case LOGIN:
				if (qqdialog != null) {
					qqdialog.dismiss();
				}
				// The login reply is a plain string code: "1" success, "-2" wrong credentials, "2"
				// and "-3" send other broadcasts; any other code does nothing.
				String loginResult = (String) msg.obj;
				if ("1".equalsIgnoreCase(loginResult)) {
					String userid = msp.getInfo(msp.USERID);
					// When the id stored last time differs from MyApp's userid, the cached list
					// and rPostion reset so another account's data is not reused.
					if (!MyApp.getInstance().userid.equals(userid)) {
						if (MyApp.getInstance().allList != null) {
							MyApp.getInstance().allList.clear();
						}
						MyApp.getInstance().rPostion = 0;
					}
					DataBaseHelper dbHelper = new DataBaseHelper(getActivity());

					User user = new User();
					user.id = MyApp.getInstance().userid;
					user.phone = MyApp.getInstance().phoneNum;
					user.pwd = MyApp.getInstance().pwd;
					dbHelper.saveUserInfo(user);
					msp.setInfo(msp.USER_NAME, phoneNum);
					msp.setInfo(msp.PASSWORD, userpwd);
					msp.setInfo(msp.USERID, MyApp.getInstance().userid);
					msp.setNofi(msp.POSITION, 0);
					msp.setBoolean(msp.ISSHOWLOGIN, false);
					ArrayList<Role> roleList = MyApp.getInstance().userList;
					DataBaseHelper dbhelper = new DataBaseHelper(getActivity());
					// Each role in MyApp's userList is saved to the database before the "test"
					// broadcast.
					for (Role role : roleList) {
						dbhelper.saveRoleInfo(role);
					}
					Intent intent = new Intent();
					intent.setAction("test");
					getActivity().sendBroadcast(intent);
				} else if ("-2".equalsIgnoreCase(loginResult)) {
					Toast.makeText(getActivity(), "账号密码错误",
							Toast.LENGTH_SHORT).show();

				} else if ("2".equals(loginResult)) {
					msp.setInfo(msp.USER_NAME, phoneNum);
					msp.setInfo(msp.PASSWORD, userpwd);
					msp.setInfo(msp.USERID, MyApp.getInstance().userid);
					msp.setNofi(msp.POSITION, 0);
					msp.setBoolean(msp.ISSHOWLOGIN, false);
					// Clearing the stored openid means the next launch does not resume a QQ
					// session.
					msp.setInfo(msp.OPENID, "");
					Intent intent = new Intent();
					intent.setAction("add");
					getActivity().sendBroadcast(intent);
				} else if ("-3".equals(loginResult)) {
					Intent intent = new Intent();
					intent.setAction("perfect");
					getActivity().sendBroadcast(intent);
				}
				break;
			case REGISTER:
				// Code "1" stores the new uid, saves the user and clears saved credentials; "0",
				// "2" and "4" show toasts, and any other code does nothing.
				RegisterResult reResult = (RegisterResult) msg.obj;
				String registerCode = reResult.code;
				if ("1".equalsIgnoreCase(registerCode)) {

					MyApp.getInstance().userid = reResult.uid;

					// The role list and position are reset only when allList exists.
					if (MyApp.getInstance().allList != null) {
						MyApp.getInstance().allList.clear();
						MyApp.getInstance().rPostion = 0;
						MyApp.getInstance().userList.clear();
					}
					DataBaseHelper dbHelper = new DataBaseHelper(getActivity());

					User user = new User();
					user.id = MyApp.getInstance().userid;
					user.phone = MyApp.getInstance().phoneNum;
					user.pwd = MyApp.getInstance().pwd;
					dbHelper.saveUserInfo(user);
					msp.setInfo(msp.USERID, MyApp.getInstance().userid);
					// ISSHOWLOGIN is set to true here, whereas a successful login sets it to
					// false.
					msp.setBoolean(msp.ISSHOWLOGIN, true);
					msp.setInfo(msp.USER_NAME, "");
					msp.setInfo(msp.PASSWORD, "");
					Intent intent = new Intent();
					intent.setAction("add");
					getActivity().sendBroadcast(intent);

				} else if ("0".equalsIgnoreCase(registerCode)) {
					Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT)
							.show();
				} else if ("2".equals(registerCode)) {
					Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT)
							.show();
				} else if ("4".equals(registerCode)) {
					Toast.makeText(getActivity(), "手机号已注册",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case GETPWD:
				// Only codes "1" and "-2" produce a message; other codes are ignored.
				GetPwdResult getPwdResult = (GetPwdResult) msg.obj;
				String code = getPwdResult.code;
				if ("1".equals(code)) {
					Toast.makeText(getActivity(), "抱歉资金短缺，短信无法发送！",
							Toast.LENGTH_SHORT).show();
				} else if ("-2".equals(code)) {
					Toast.makeText(getActivity(), "该用户不存在",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case CHECKPHONE:
				// The label text set here is what the register button and the focus check read
				// back.
				RegisterResult checkResult = (RegisterResult) msg.obj;
				/*
				 * 1： 该和合号未被注册 0： 该和合号已经被注册
				 */
				String checkRe = checkResult.code;

				if ("1".equals(checkRe)) {
					tv_isregister.setVisibility(View.VISIBLE);
					tv_isregister.setText("可以注册");
					tv_isregister.setTextColor(Color.GREEN);
				} else if ("0".equals(checkRe)) {
					tv_isregister.setVisibility(View.VISIBLE);
					tv_isregister.setText("该账号已被注册");
					tv_isregister.setTextColor(Color.RED);
				}
				break;
			case VERSION:
				TheVersion result = (TheVersion) msg.obj;
				onresult(result);
				break;
			}
		};

		// "1" compares the server's android version with the installed versionCode, offering an
		// update if the server's is higher and logging in otherwise; "-1" and "-2" are logged and
		// still log in; any other code does nothing.
		private void onresult(TheVersion result) {
			String code = result.code;
			/*
			 * 1： 成功 －1： 传入方式错误 -2： 文件不存在
			 */
			if (code.equals("1")) {
				Version ver = result.version;
				String android = ver.android;
				// The server string is parsed as a float and compared with the integer
				// versionCode; for example "3.0" against 2 offers the update, while "2" against 2
				// proceeds to login.
				float serverVersion = Float.valueOf(android);
				float versionCode = getVersionCode();
				UpdateManager manager = new UpdateManager(getActivity());
				if (serverVersion > versionCode) {
					if (qqdialog != null) {
						qqdialog.dismiss();
					}
					// The session is stored only on the update path, so after updating, the next
					// launch can resume QQ login from preferences.
					msp.setInfo(msp.OPENID, MyApp.getInstance().openid);
					msp.setInfo(msp.ACCESS_TOKEN,MyApp.getInstance().access_token);
					manager.showNoticeDialog();

				} else {
					loginqq(openid);
					
				}
			} else if (code.equals("-1")) {
				LogUtil.e(TAG, "传入方式错误");
				loginqq(openid);
			} else if (code.equals("-2")) {
				LogUtil.e(TAG, "文件不存在");
				loginqq(openid);
			}
		}

		// Looks up the package by a fixed name and returns 0 if it is not found, in which case any
		// positive server version counts as newer.
		private int getVersionCode() {
			int versionCode = 0;
			try {
				PackageInfo pi = getActivity().getApplicationContext()
						.getPackageManager().getPackageInfo("com.rallemex.analyzer", 0);
				versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionCode;
		}
	};

	/**
	 * Sends the QQ server login reply to mHandler as LOGIN; an empty openid sends nothing.
	 */
	private void loginqq(String openid) {
		// 用QQ的openid登录服务器
		if (!TextUtils.isEmpty(openid)) {
			DataRequest.getInstance().loginQQ(openid, mHandler, LOGIN);
		}

	}

	/**
	 * QQ SDK callback used by the QQ tab, the first-run prompt and the expired-session path.
	 */
	class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (logDialog != null) {
				logDialog.dismiss();
			}
			// The response is cast to JSONObject before its fields are read.
			JSONObject response1 = (JSONObject) response;
			doComplete(response1);
		}

		/**
		 * Converts the SDK's expires_in seconds to an absolute time; for example "7200" at a
		 * current time of 1,000,000 ms stores 8,200,000, which onCreateView later compares with
		 * the clock.
		 */
		protected void doComplete(JSONObject values) {
			String openid = values.optString("openid");
			String access_token = values.optString("access_token");
			String expires_in = values.optString("expires_in");
			MySharedPreferences msp = new MySharedPreferences(getActivity());
			long expireTime = System.currentTimeMillis()
					+ Long.parseLong(expires_in) * 1000;
			expires_in = String.valueOf(expireTime);
			// Only the expiry is written to preferences here; openid and token go to MyApp.
			msp.setInfo(msp.EXPIRES_IN, expires_in);
			MyApp.getInstance().access_token = access_token;
			MyApp.getInstance().openid = openid;
			dialog.show();
			DataRequest.getInstance().loginQQ(openid, mHandler, LOGIN);
		}

		/**
		 * Errors and cancels are ignored, so no server request follows.
		 */
		@Override
		public void onError(UiError e) {
			
		}

		@Override
		public void onCancel() {
			
		}

	}

	/**
	 * Shows the first-run prompt only when MyApp has no openid; Cancel just closes it, while OK
	 * starts QQ login with a new CommonUtil instance if mTencent has no valid session.
	 */
	private void loadQQ() {
		if (TextUtils.isEmpty(MyApp.getInstance().openid)) {
			logDialog.show();
			Button bt_cancle = (Button) logDialog.getWindow().findViewById(
					R.id.bt_cancle);
			Button bt_ok = (Button) logDialog.getWindow().findViewById(
					R.id.bt_ok);
			bt_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					logDialog.dismiss();
				}
			});
			bt_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!mTencent.isSessionValid()) {
						CommonUtil
								.QQTecent(getActivity())
								.login(getActivity(), "all",
										new BaseUiListener());
					}
				}
			});

		}
	}

}
