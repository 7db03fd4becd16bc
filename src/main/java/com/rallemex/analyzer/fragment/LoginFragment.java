/*
 * Runs the login area under the welcome screen as four stacked panels that swap with
 * MainAnimation: login (pass), registration (zhuce), verification code (ckeck_num_lay) and
 * password retrieval (main_getpwd). Each button handler checks its input, shows a progress dialog
 * and calls DataRequest with mHandler and one of the request codes below. mHandler switches on
 * msg.what: it dismisses the dialog, writes MyApp, DataBaseHelper and MySharedPreferences state,
 * swaps panels and sends an "add" or "test" broadcast. Horizontal swipes on ly_login swap panels
 * too. onCreateView must call findView before anything reads the view fields.
 */
package com.rallemex.analyzer.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.RegisterResult;
import com.rallemex.analyzer.bean.Resend;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.bean.User;
import com.rallemex.analyzer.bean.Verify;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.CountDownButtonHelper;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.MainAnimation;
import com.rallemex.analyzer.util.MySharedPreferences;

import java.util.ArrayList;

/**
 * 欢迎界面下面的那段界面
 */
public class LoginFragment extends Fragment {
    protected static final String TAG = "LoginFragment";
    /**
     * Request codes that travel back as msg.what; they must differ from each other and from
     * DataRequest.REQUEST_ERROR, because mHandler tells replies apart only by this number.
     */
    protected static final int RESEND = 0x0055;
    protected static final int VERIFY = 0x0044;
    protected static final int REGISTER = 0x0011;
    protected static final int LOGIN = 0x22;
    protected static final int GETPWD = 0x33;
    /**
     * Root inflated in onCreateView; findView looks up every child panel and widget from it.
     */
    private View mView;
    /**
     * The four panel layouts below are shown one at a time; handlers and swipes flip visibility
     * and start a MainAnimation on the panel leaving and the one entering.
     */
    private LinearLayout pass;
    private TextView tv_zhuce;
    private EditText et_username;
    private EditText et_pwd;
    private TextView tv_denglu;
    private TextView getpwd;
    private TextView tv_getpwd;
    private LinearLayout ly_login;
    private LinearLayout zhuce;
    private EditText new_phoneNum;
    private EditText new_pwd;
    private EditText sure_pwd;
    private TextView tv_register;
    private LinearLayout ckeck_num_lay;
    private EditText edit_checkNum;
    private TextView tv_check;
    /**
     * Set to true only after a successful registration reply; it allows a right swipe on the
     * registration panel to reach the verification panel.
     */
    private boolean register = false;
    private TextView tv_resend;
    /**
     * Built in onCreateView on tv_resend; started after a successful registration or resend reply,
     * and cancelled after a successful verification or a failed resend.
     */
    private CountDownButtonHelper countDownButtonHelper;
    /**
     * Holds only the most recent dialog; every request creates a new one here, and mHandler
     * dismisses whatever is stored when any reply arrives.
     */
    private ProgressDialog progressDialog;
    private LinearLayout main_getpwd;
    private EditText get_phoneNum;
    /**
     * Captured on each login click, then saved to preferences by the LOGIN reply, so the saved
     * values are the ones from the last click.
     */
    private String phoneNum;
    private String userpwd;
    /**
     * Set on each registration click and reused by the verify and resend requests, so those always
     * carry the number from the last registration attempt.
     */
    private String regPhoneNum;
    SharedPreferences sp;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * fragment, and DataRequest replies are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Dismisses before the activity check, so the spinner closes even when the fragment
            // has already left its activity.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Every branch below needs a Context for toasts, the database or broadcasts; once the
            // fragment is detached the reply is dropped.
            if (getActivity() == null) {
                return;
            }

            switch (msg.what) {
                case DataRequest.REQUEST_ERROR:
                    String error = (String) msg.obj;
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
                            .show();
                    break;
                // msg.obj is a String code. Codes "4" and "2" do the same thing: they return to
                // the login panel and disable the send button until the retrieval link is tapped
                // again. "-3" shows a user-not-found toast, and any other code does nothing.
                case GETPWD:
                    String PP = (String) msg.obj;
                    if ("4".equalsIgnoreCase(PP)) {
                        pass.setVisibility(View.VISIBLE);
                        main_getpwd.setVisibility(View.INVISIBLE);
                        // The login panel animates from 90 to 0 while the retrieval panel animates
                        // from 0 to -90. setFillAfter keeps each end state after the 800 ms run.
                        MainAnimation ma = new MainAnimation(90, 0);
                        ma.setDuration(800);
                        ma.setFillAfter(true);
                        pass.startAnimation(ma);
                        MainAnimation ma1 = new MainAnimation(0, -90);
                        ma1.setDuration(800);
                        ma1.setFillAfter(true);
                        main_getpwd.startAnimation(ma1);
                        tv_getpwd.setEnabled(false);
                    } else if ("2".equalsIgnoreCase(PP)) {
                        pass.setVisibility(View.VISIBLE);
                        main_getpwd.setVisibility(View.INVISIBLE);
                        MainAnimation ma = new MainAnimation(90, 0);
                        ma.setDuration(800);
                        ma.setFillAfter(true);
                        pass.startAnimation(ma);
                        MainAnimation ma1 = new MainAnimation(0, -90);
                        ma1.setDuration(800);
                        ma1.setFillAfter(true);
                        main_getpwd.startAnimation(ma1);
                        tv_getpwd.setEnabled(false);
                    } else if ("-3".equalsIgnoreCase(PP)) {
                        Toast.makeText(getActivity(), "该用户不存在",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LOGIN:
                    // 登陆成功，切换去业务列表
                    String LL = (String) msg.obj;
                    // A code of "1" runs the full login path. "2" saves only the preferences and
                    // broadcasts "add". "-2" shows a wrong-credentials toast.
                    if ("1".equalsIgnoreCase(LL)) {

                        MySharedPreferences msp = new MySharedPreferences(
                                getActivity());
                        String userid = msp.getInfo(msp.USERID);
                        // Compares the id last saved in preferences with MyApp's current id. It
                        // must run before the USERID write below, or the two would always match
                        // and the cached list would never be cleared.
                        if (!MyApp.getInstance().userid.equals(userid)) {
                            //标示当id不一样立即清除缓存
                            if (MyApp.getInstance().allList != null) {
                                MyApp.getInstance().allList.clear();
                            }
                            // Resets the saved list position with the list so an index from the
                            // previous account is not reused.
                            MyApp.getInstance().rPostion = 0;
                        }

                        // 保存用户信息到数据库
                        DataBaseHelper dbHelper = new DataBaseHelper(
                                getActivity());
                        // The row is built from MyApp's fields, not from the text boxes.
                        User user = new User();
                        user.id = MyApp.getInstance().userid;
                        user.phone = MyApp.getInstance().phoneNum;
                        user.pwd = MyApp.getInstance().pwd;
                        dbHelper.saveUserInfo(user);

                        msp.setInfo(msp.USER_NAME, phoneNum); // 保存用户名到sp
                        msp.setInfo(msp.PASSWORD, userpwd); // 保存密码到sp
                        msp.setInfo(msp.USERID, MyApp.getInstance().userid); // 保存用户id到sp
                        // POSITION goes back to 0, and ISSHOWLOGIN false marks that the stored
                        // credentials came from a completed login.
                        msp.setNofi(msp.POSITION, 0);
                        msp.setBoolean(msp.ISSHOWLOGIN, false);
                        // 在数据库中保存业务列表信息

                        ArrayList<Role> roleList = MyApp.getInstance().userList;
                        // Writes one database row per Role in MyApp's userList, using a second
                        // helper instance.
                        DataBaseHelper baseHelper = new DataBaseHelper(
                                getActivity());
                        for (Role role : roleList) {
                            baseHelper.saveRoleInfo(role);
                        }
                        // Rotates the login panel out to 90 degrees, then broadcasts the "test"
                        // action. The "2" branch below broadcasts "add" instead.
                        MainAnimation ma = new MainAnimation(0, 90);
                        ma.setDuration(800);
                        ma.setFillAfter(true);
                        pass.startAnimation(ma);
                        Intent intent = new Intent();
                        intent.setAction("test");
                        getActivity().sendBroadcast(intent);

                    } else if ("-2".equalsIgnoreCase(LL)) {
                        // 账号密码错误
                        Toast.makeText(getActivity(), "账号密码错误",
                                Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(LL)) {
                        // Saves the same preference entries as the "1" branch but skips the
                        // database writes and the cache clearing.
                        MySharedPreferences msp = new MySharedPreferences(
                                getActivity());
                        msp.setInfo(msp.USER_NAME, phoneNum); // 保存用户名到sp
                        msp.setInfo(msp.PASSWORD, userpwd); // 保存密码到sp
                        msp.setInfo(msp.USERID, MyApp.getInstance().userid); // 保存用户id到sp
                        msp.setNofi(msp.POSITION, 0);
                        msp.setBoolean(msp.ISSHOWLOGIN, false);
                        MainAnimation ma = new MainAnimation(0, 90);
                        ma.setDuration(800);
                        ma.setFillAfter(true);
                        pass.startAnimation(ma);
                        Intent intent = new Intent();
                        intent.setAction("add");
                        getActivity().sendBroadcast(intent);
                    } else if ("-3".equals(LL)) {
                    }
                    break;
                case REGISTER:
                    // msg.obj here is a RegisterResult, not a String; only its code field is read.
                    RegisterResult reResult = (RegisterResult) msg.obj;
                    String mm = reResult.code;
                    if ("1".equalsIgnoreCase(mm)) {
                        // 注册成功,进入验证界面
                        MainAnimation ma2 = new MainAnimation(0, 90);
                        ma2.setDuration(800);
                        ma2.setFillAfter(true);
                        zhuce.startAnimation(ma2);
                        // Hidden after its rotate-out has started; the verification panel is made
                        // visible before its own animation from -90 to 0 begins.
                        zhuce.setVisibility(View.INVISIBLE);
                        ckeck_num_lay.setVisibility(View.VISIBLE);
                        MainAnimation ma1 = new MainAnimation(-90, 0);
                        ma1.setDuration(800);
                        ma1.setFillAfter(true);
                        ckeck_num_lay.startAnimation(ma1);
                        // Starts the resend countdown at once, because the server's first reply
                        // counts as the first code being sent.
                        countDownButtonHelper.start();
                        // Marks that registration succeeded, which opens the right swipe from the
                        // registration panel to the verification panel.
                        register = true;
                    } else if ("0".equalsIgnoreCase(mm)) {
                        Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT)
                                .show();
                    } else if ("2".equals(mm)) {
                        Toast.makeText(getActivity(), "参数错误",
                                Toast.LENGTH_SHORT).show();
                    } else if ("4".equals(mm)) {
                        Toast.makeText(getActivity(), "手机号已注册",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case VERIFY:
                    Verify vResult = (Verify) msg.obj;
                    onVresult(vResult);
                    break;
                case RESEND:
                    Resend rResult = (Resend) msg.obj;
                    onRResult(rResult);
                    break;
            }
        }

        // Restarts the countdown only on code "1". A code that parses below zero cancels it and
        // shows an SMS-failure toast. "0" or any positive code other than "1" changes nothing; for
        // example, "0" parses to 0, which is not below zero.
        private void onRResult(Resend rResult) {
            String code = rResult.code;
            if ("1".equals(code)) {
                // 成功。点击重新获取验证码后在指定时间内不能再次发送重新获取验证码请求
                countDownButtonHelper.start();
            } else if (Integer.parseInt(code) < 0) {

                countDownButtonHelper.cancel();
                Toast.makeText(getActivity(), "短信发送失败",
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Handles the verification reply; only code "1" finishes registration, and "0", "-1" and
        // "-2" each show a toast.
        private void onVresult(Verify vResult) {
            String code = vResult.code;
            if ("1".equals(code)) {
                countDownButtonHelper.cancel();
                // The new account's id comes from the verification reply, and the database and
                // preference writes below read it back from MyApp.
                MyApp.getInstance().userid = vResult.uid;
                ckeck_num_lay.setVisibility(View.INVISIBLE);
                MainAnimation ma2 = new MainAnimation(0, 90);
                ma2.setDuration(800);
                ma2.setFillAfter(true);
                ckeck_num_lay.startAnimation(ma2);
                // userList is cleared only when allList is non-null, so a null allList leaves both
                // lists and rPostion as they were.
                if (MyApp.getInstance().allList != null) {
                    MyApp.getInstance().allList.clear();
                    MyApp.getInstance().rPostion = 0;
                    MyApp.getInstance().userList.clear();
                }
                // 保存信息到数据库
                DataBaseHelper dbHelper = new DataBaseHelper(getActivity());
                User user = new User();
                user.id = MyApp.getInstance().userid;
                user.phone = MyApp.getInstance().phoneNum;
                user.pwd = MyApp.getInstance().pwd;
                dbHelper.saveUserInfo(user);

                MySharedPreferences msp = new MySharedPreferences(getActivity());
                msp.setInfo(msp.USERID, MyApp.getInstance().userid); // 保存用户id到sp
                // Unlike a login, this stores ISSHOWLOGIN true and blank credentials, so the login
                // fields come up empty the next time onCreateView fills them from preferences.
                msp.setBoolean(msp.ISSHOWLOGIN, true);
                msp.setInfo(msp.USER_NAME, "");
                msp.setInfo(msp.PASSWORD, "");
                Intent intent = new Intent();
                intent.setAction("add");
                getActivity().sendBroadcast(intent);

            } else if ("0".equals(code)) {
                Toast.makeText(getActivity(), "修改用户状态失败",
                        Toast.LENGTH_SHORT).show();
            } else if ("-1".equals(code)) {
                Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT)
                        .show();
            } else if ("-2".equals(code)) {
                Toast.makeText(getActivity(), "验证码过期",
                        Toast.LENGTH_SHORT).show();
            }
        }

        ;
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching to container, which the Fragment contract needs, and then
        // plays the scale_big animation on the root.
        mView = inflater.inflate(R.layout.fragment_login, container, false);
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.scale_big);
        mView.startAnimation(animation);
        MySharedPreferences msp = new MySharedPreferences(getActivity());
        findView();
        // Runs after findView, so it overwrites any text findView copied from phoneNum and userpwd
        // with the saved preference values.
        et_username.setText(msp.getInfo(msp.USER_NAME));
        et_pwd.setText(msp.getInfo(msp.PASSWORD));
        // 初始化验证码按钮
        countDownButtonHelper = new CountDownButtonHelper(tv_resend, "获取验证码",
                120, 1);
        // Wires the click listeners only after the countdown helper exists, since the reply paths
        // those clicks start use it.
        zhuce();

        return mView;
    }

    /**
     * Caches every widget the handlers need and attaches the swipe listener to the outer ly_login
     * layout.
     */
    private void findView() {

        ly_login = (LinearLayout) mView.findViewById(R.id.ly_login);
        ly_login.setOnTouchListener(onTouchListener);
        pass = (LinearLayout) mView.findViewById(R.id.main_pass);
        zhuce = (LinearLayout) mView.findViewById(R.id.main_zhuce);
        ckeck_num_lay = (LinearLayout) mView
                .findViewById(R.id.main_getcheck_num);

        tv_zhuce = (TextView) mView.findViewById(R.id.register);
        getpwd = (TextView) mView.findViewById(R.id.getpwd);

        tv_denglu = (TextView) mView.findViewById(R.id.main_ok);
        tv_register = (TextView) mView.findViewById(R.id.re_main_ok);
        tv_check = (TextView) mView.findViewById(R.id.get_check_ok);
        tv_resend = (TextView) mView.findViewById(R.id.tv_resend);
        et_username = (EditText) mView.findViewById(R.id.user_name);
        // phoneNum and userpwd are still null on first creation, so these lines only matter if the
        // view is rebuilt after a login click.
        et_username.setText(phoneNum);
        et_pwd = (EditText) mView.findViewById(R.id.user_pwd);
        et_pwd.setText(userpwd);
        edit_checkNum = (EditText) mView.findViewById(R.id.check_num);
        new_phoneNum = (EditText) mView.findViewById(R.id.re_user_phone);
        new_pwd = (EditText) mView.findViewById(R.id.re_user_pwd);
        sure_pwd = (EditText) mView.findViewById(R.id.re_sure_pwd);

        main_getpwd = (LinearLayout) mView.findViewById(R.id.main_getpwd);
        get_phoneNum = (EditText) mView.findViewById(R.id.phone_num);
        tv_getpwd = (TextView) mView.findViewById(R.id.get_main_ok);
    }

    /**
     * Shows the login panel first and attaches one click listener to each of the seven buttons.
     */
    private void zhuce() {
        pass.setVisibility(View.VISIBLE);

        // 登陆按钮
        tv_denglu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Trimmed values are both sent to the server and later saved to preferences by the
                // LOGIN reply.
                phoneNum = et_username.getText().toString().trim();
                userpwd = et_pwd.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(getActivity(), "请输入和合号", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(userpwd)) {
                    Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else if (phoneNum != null && userpwd != null) {
                    DataRequest.getInstance().login(phoneNum, userpwd,
                            mHandler, LOGIN);
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("正在登陆中...");
                    // The login dialog ignores outside touches, while the registration and
                    // retrieval dialogs can be dismissed that way.
                    progressDialog.setCanceledOnTouchOutside(false);
                    Window window = progressDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // An alpha of 0.6 makes the dialog window partly transparent over the panels.
                    lp.alpha = 0.6f;
                    window.setAttributes(lp);
                    ;
                    progressDialog.show();
                }

            }
        });

        // 登陆界面注册按钮
        tv_zhuce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Swaps the login panel for the registration panel: registration enters from -90
                // to 0 while login leaves from 0 to 90.
                pass.setVisibility(View.INVISIBLE);
                zhuce.setVisibility(View.VISIBLE);
                MainAnimation ma = new MainAnimation(-90, 0);
                ma.setDuration(800);
                ma.setFillAfter(true);
                zhuce.startAnimation(ma);
                MainAnimation ma1 = new MainAnimation(0, 90);
                ma1.setDuration(800);
                ma1.setFillAfter(true);
                pass.startAnimation(ma1);

            }
        });
        // 点击注册
        tv_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Kept in a field because the verify and resend buttons send this same number
                // later.
                regPhoneNum = new_phoneNum.getText().toString().trim();
                String newpassword = new_pwd.getText().toString().trim();
                String surepassword = sure_pwd.getText().toString().trim();

                if (TextUtils.isEmpty(regPhoneNum)) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else if (!CommonUtil.isMobileNO(regPhoneNum)) {
                    Toast.makeText(getActivity(), "手机号格式不正确",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(newpassword)) {
                    Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else if (newpassword.length() < 6) {
                    Toast.makeText(getActivity(), "密码长度必须大于5",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(surepassword)) {
                    Toast.makeText(getActivity(), "确认密码不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (!newpassword.equals(surepassword)) {
                    Toast.makeText(getActivity(), "两次输入的密码不同",
                            Toast.LENGTH_SHORT).show();
                }
                else if(newpassword.equals(surepassword)){
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("请稍后...");
                    progressDialog.setCanceledOnTouchOutside(true);
                    Window window = progressDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = 0.6f;
                    window.setAttributes(lp);
                    progressDialog.show();
                    
                	// DataRequest.register takes the password first and the phone number second.
                	DataRequest.getInstance().register(newpassword, regPhoneNum, mHandler, REGISTER);
                	
                }

            }
        });

        // 找回密码按钮
        getpwd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pass.setVisibility(View.INVISIBLE);
                main_getpwd.setVisibility(View.VISIBLE);
                MainAnimation ma1 = new MainAnimation(-90, 0);
                ma1.setDuration(800);
                ma1.setFillAfter(true);
                main_getpwd.startAnimation(ma1);
                MainAnimation ma2 = new MainAnimation(0, 90);
                ma2.setDuration(800);
                ma2.setFillAfter(true);
                pass.startAnimation(ma2);
                // Re-enables the send button that a successful GETPWD reply disabled.
                tv_getpwd.setEnabled(true);
            }
        });
        // 点击发送密码
        tv_getpwd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String phone = get_phoneNum.getText().toString().trim();
                // Only emptiness is checked here; unlike registration, the number's format is not
                // tested before sending.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("正在发送...");
                    progressDialog.setCanceledOnTouchOutside(true);
                    Window window = progressDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = 0.6f;
                    window.setAttributes(lp);
                    progressDialog.show();

                    DataRequest.getInstance().GetPwd(phone, mHandler, GETPWD);
                }
            }
        });

        // 验证按钮
        tv_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String verify = edit_checkNum.getText().toString().trim();
                if (TextUtils.isEmpty(verify)) {
                    Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else {

                    // This dialog comes from CommonUtil, so its look and cancel rules are set
                    // there and not in this class.
                    progressDialog = CommonUtil.getInstance().getDialog(
                            getActivity());
                    progressDialog.show();
                    DataRequest.getInstance().register_verify(verify,
                            regPhoneNum, mHandler, VERIFY);
                }
            }
        });

        // 重新发送的短信
        tv_resend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the old code so a stale entry is not submitted after the new SMS arrives.
                edit_checkNum.setText("");
                Toast.makeText(getActivity(), "正在发送请求..", Toast.LENGTH_SHORT)
                        .show();
                progressDialog = CommonUtil.getInstance().getDialog(
                        getActivity());
                progressDialog.show();
                // The countdown is not restarted here; onRResult starts it only when the reply
                // code is "1".
                DataRequest.getInstance().resend_verify(regPhoneNum, mHandler,
                        RESEND);
            }
        });

    }

    /**
     * Moves one panel out and one in: hide runs 0 to -90 without fill-after and goes invisible at
     * once, while show runs 90 to 0 and keeps its end state.
     */
    public void showViewRight(View show, View hide) {
        MainAnimation ma2 = new MainAnimation(0, -90);
        ma2.setDuration(800);
        ma2.setFillAfter(false);
        hide.startAnimation(ma2);
        hide.setVisibility(View.INVISIBLE);
        MainAnimation ma1 = new MainAnimation(90, 0);
        ma1.setDuration(800);
        ma1.setFillAfter(true);
        show.startAnimation(ma1);
        show.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showViewRight: hide runs 0 to 90, and show comes in from -90.
     */
    public void showViewLeft(View show, View hide) {
        MainAnimation ma2 = new MainAnimation(0, 90);
        ma2.setDuration(800);
        ma2.setFillAfter(false);
        hide.startAnimation(ma2);
        hide.setVisibility(View.INVISIBLE);
        MainAnimation ma1 = new MainAnimation(-90, 0);
        ma1.setDuration(800);
        ma1.setFillAfter(true);
        show.startAnimation(ma1);
        show.setVisibility(View.VISIBLE);
    }

    /**
     * The general form of the two methods above: d = 90 gives exactly showViewLeft (hide 0 to 90,
     * show -90 to 0), and d = -90 gives showViewRight.
     */
    public void showView(View show, View hide, float d) {
        MainAnimation ma2 = new MainAnimation(0, d);
        ma2.setDuration(800);
        ma2.setFillAfter(false);
        hide.startAnimation(ma2);
        hide.setVisibility(View.INVISIBLE);
        MainAnimation ma1 = new MainAnimation(-d, 0);
        ma1.setDuration(800);
        ma1.setFillAfter(true);
        show.startAnimation(ma1);
        show.setVisibility(View.VISIBLE);
    }

    /**
     * Raw screen X coordinates at finger down and finger up; their difference decides the swipe
     * direction.
     */
    private float oldX;
    private float newX;
    /**
     * Treats a horizontal move of more than 100 pixels as a swipe, and the first matching branch
     * wins. Example: down at 400 and up at 250 gives dis = -150, so on the login panel the
     * retrieval panel appears. A right swipe on the registration panel before a successful
     * registration matches no branch and does nothing.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MASK drops the pointer-index bits, so multi-touch events still reach the DOWN
            // and UP cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: // 滑动开始
                    oldX = event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    newX = event.getRawX();
                    float dis = newX - oldX;
                    // Left swipes run login to retrieval, registration to login, and verification
                    // to registration. The retrieval panel has no left-swipe target.
                    if (pass.isShown() && dis < -100) {
                        showViewRight(main_getpwd, pass);
                    } else if (zhuce.isShown() && dis < -100) {
                        LogUtil.e("432", "经过touch listener");
                        showViewRight(pass, zhuce);
                    } else if (ckeck_num_lay.isShown() && dis < -100) {
                        showViewRight(zhuce, ckeck_num_lay);
                    } else if (register && zhuce.isShown() && dis > 100) {
                        showViewLeft(ckeck_num_lay, zhuce);
                    } else if (ckeck_num_lay.isShown() && dis > 100) {
                        showViewLeft(zhuce, ckeck_num_lay);
                    } else if (main_getpwd.isShown() && dis > 100) {
                        showViewLeft(pass, main_getpwd);
                    } else if (pass.isShown() && dis > 100) {
                        showViewLeft(zhuce, pass);
                    }
                    break;
            }
            // Consumes every event; returning false on ACTION_DOWN would stop the later ACTION_UP
            // from reaching this listener.
            return true;
        }
    };

}
