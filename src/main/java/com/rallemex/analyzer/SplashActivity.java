/*
 * Shows a splash screen, then after a fixed delay routes to either the guide or the main flow,
 * based on a first-run flag in preferences. On the main route it first finishes every activity in
 * Constant.ActList. It then compares the QQ openid passed in the intent with the openid and user
 * id held in MyApp. The outcome is one of three: open MainActivity directly, start a QQ login, or
 * ask the user whether to switch accounts. A successful QQ login stores the token expiry and the
 * new credentials, then opens MainActivity.
 */
package com.rallemex.analyzer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.MySharedPreferences;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * 2000 ms wait before either navigation message is handled.
     */
    private static final long SPLASH_DELAY_MILLIS = 2000;
    /**
     * handler
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    /**
     * Read from preferences in init; true routes to the guide instead of home.
     */
    boolean isFirstIn = false;
    private String openid = "";
    private String accesstoken = "";

    /**
     * Handler:跳转到不同界面
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Context mContext;
    private Dialog changeDialog;

    protected static final int VERSION = 34;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        mContext = this;
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Drops the delayed navigation from the earlier launch, so the new intent's extras decide
        // the route and only one navigation fires.
        mHandler.removeCallbacksAndMessages(null);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops a still-pending delayed message from starting another screen after this activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        // Missing extras give null; TextUtils.isEmpty in goHome treats null as empty.
        openid = getIntent().getStringExtra("openid");
        accesstoken = getIntent().getStringExtra("accesstoken");
        MySharedPreferences msp = new MySharedPreferences(this);
        isFirstIn = msp.getBoolean(msp.ISFIRST);
        if (!isFirstIn) {
            // 2秒后跳转到主界面
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        } else {

            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }
    }

    private void goHome() {

        // Finishes every tracked activity before choosing where to go, so the chosen screen starts
        // without older ones behind it.
        clearActivity();
        final String myOpenid = MyApp.getInstance().openid;

        // First case: an openid arrived, but the app holds neither an openid nor a user id, so it
        // logs in with the incoming one.
        if (!TextUtils.isEmpty(openid) && TextUtils.isEmpty(myOpenid)
                && TextUtils.isEmpty(MyApp.getInstance().userid)) {
            loginqq(openid);
        } else if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(myOpenid)
                && !openid.equals(myOpenid)
                && !TextUtils.isEmpty(MyApp.getInstance().userid)) {
            // An incoming openid that differs from the held one while a user id exists prompts the
            // user to switch accounts.
            changeDialog = CommonUtil.getInstance().getLogDialog(mContext);
            changeDialog.show();

            Button bt_cancle = (Button) changeDialog.getWindow().findViewById(
                    R.id.bt_cancle);
            Button bt_ok = (Button) changeDialog.getWindow().findViewById(
                    R.id.bt_ok);
            bt_ok.setText("切换");
            TextView content = (TextView) changeDialog
                    .findViewById(R.id.dialog_content);
            content.setText("该账号与之前绑定账号不同,\r\n是否切换？");
            bt_cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    MySharedPreferences msp = new MySharedPreferences(mContext);
                    // Declining keeps the old account by writing the held openid back to
                    // preferences before going home.
                    msp.setInfo(msp.OPENID, myOpenid);
                    changeDialog.dismiss();
                    Intent intent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            bt_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Logging out first means the following login does not reuse the held session.
                    CommonUtil.QQTecent(mContext).logout(mContext);
                    CommonUtil
                            .QQTecent(mContext)
                            .login(SplashActivity.this, "all",
                                    new BaseUiListener());

                }
            });
        } else if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(MyApp.getInstance().userid)
                && TextUtils.isEmpty(myOpenid)) {
            // A user id with no held openid gets the same prompt, but declining writes nothing and
            // accepting logs in without a logout.
            changeDialog = CommonUtil.getInstance().getLogDialog(mContext);
            changeDialog.show();
            Button bt_cancle = (Button) changeDialog.getWindow().findViewById(
                    R.id.bt_cancle);
            Button bt_ok = (Button) changeDialog.getWindow().findViewById(
                    R.id.bt_ok);
            bt_ok.setText("切换");
            TextView content = (TextView) changeDialog
                    .findViewById(R.id.dialog_content);
            content.setText("该账号与之前绑定账号不同,\r\n是否切换？");
            bt_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    changeDialog.dismiss();
                    Intent intent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CommonUtil
                            .QQTecent(mContext)
                            .login(SplashActivity.this, "all",
                                    new BaseUiListener());
                }
            });
        } else {
            // Reached when no openid came in, or it equals the held one.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    private void goGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void loginqq(String openid) {
        // The incoming credentials go into app state before the stored ones are checked.
        MyApp.getInstance().openid = openid;
        MyApp.getInstance().access_token = accesstoken;
        MySharedPreferences msp = new MySharedPreferences(mContext);
        String openid2 = msp.getInfo(msp.OPENID);
        String accesstoken2 = msp.getInfo(msp.ACCESS_TOKEN);
        // The QQ login is skipped only when preferences hold an openid and their stored token
        // equals the one passed in. Otherwise it runs with scope "all", and BaseUiListener handles
        // navigation on success.
        if (!TextUtils.isEmpty(openid2) && accesstoken2.equals(accesstoken)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            CommonUtil.QQTecent(mContext).login(this, "all",
                    new BaseUiListener());
        }
    }

    /**
     * Handles the QQ login result; only onComplete moves on to MainActivity.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            JSONObject response1 = (JSONObject) response;
            doComplete(response1);
        }

        protected void doComplete(JSONObject values) {
            MySharedPreferences msp = new MySharedPreferences(mContext);
            String expires_in = values.optString("expires_in");
            // Turns the lifetime in seconds into an absolute deadline in milliseconds: "7776000"
            // received at time T is stored as T + 7,776,000,000.
            long in = System.currentTimeMillis()
                    + Long.parseLong(expires_in) * 1000;
            expires_in = String.valueOf(in);
            msp.setInfo(msp.EXPIRES_IN, expires_in);

            String openid = values.optString("openid");
            String access_token = values.optString("access_token");
            // The new openid and token are kept in MyApp only; this method writes just the expiry
            // to preferences.
            MyApp.getInstance().openid = openid;

            MyApp.getInstance().access_token = access_token;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }

    private void clearActivity() {

        // Each listed activity is finished by index, and the list itself is not modified here.
        if (Constant.ActList != null && Constant.ActList.size() > 0) {
            Log.e("SplashActivity", "SPLASH _ACTIVITY  "
                    + Constant.ActList.size());
            for (int i = 0; i < Constant.ActList.size(); i++) {
                Activity activity = Constant.ActList.get(i);
                activity.finish();
            }

        }

    }

}
