/*
 * Runs a body-composition measurement screen. Readings come from a Bluetooth scale or, in demo
 * mode, from random values; the code scores them, places BMI in a band, animates the result onto
 * gauge views, then uploads and caches it. Readings reach the code as broadcasts from the
 * Bluetooth services or as shake-triggered handler messages, and both paths end in display(),
 * which starts the score animation whose completion posts CIRCLE. CIRCLE fans out four
 * line-drawing tasks on ThreadPool, each posting its own message back, and the WEI message uploads
 * the record, whose TEST reply stores it in the database. Worker threads only post messages, so
 * view changes happen in mHandler on the main thread; the shared state is mBodyInfo, the selected
 * role position and the global lists held on MyApp.
 */
package com.rallemex.analyzer.fragment;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.aoyoumei.BluetoolUtil;
import com.rallemex.analyzer.aoyoumei.PollingUtils;
import com.rallemex.analyzer.aoyoumei.ScaneBluetoothService;
import com.rallemex.analyzer.aoyoumei.TimeService;
import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.QQinfo;
import com.rallemex.analyzer.bean.QQresult;
import com.rallemex.analyzer.bean.RecordResult;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.service.BluetoothLeService;
import com.rallemex.analyzer.util.ChangeScore;
import com.rallemex.analyzer.util.ChangeValueView;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.ImageLoader;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.MySharedPreferences;
import com.rallemex.analyzer.util.RoleDemoBackUtil;
import com.rallemex.analyzer.util.RotateAnimation;
import com.rallemex.analyzer.util.SendToQQ;
import com.rallemex.analyzer.util.ShareUtil;
import com.rallemex.analyzer.util.ThreadPool;
import com.rallemex.analyzer.view.AgeView;
import com.rallemex.analyzer.view.FatView;
import com.rallemex.analyzer.view.HeightView;
import com.rallemex.analyzer.view.MoiView;
import com.rallemex.analyzer.view.MusView;
import com.rallemex.analyzer.view.RoundProgressBar;
import com.rallemex.analyzer.view.SexView;
import com.rallemex.analyzer.view.TypeView;
import com.rallemex.analyzer.view.WeiView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A single click listener serves every clickable view in the layout, and onClick tells them apart
 * by view id.
 */
public class CopyOfTestFragment extends Fragment implements OnClickListener {
	private static final String TAG = "TestFragment";
	/**
	 * Message codes for the two handlers. Worker threads, network callbacks and receivers post one
	 * of these, and the switch in mHandler picks the next UI step; the shake code 10 is matched
	 * there as a literal rather than through SENSOR_SHAKE.
	 */
	private static final int DATA_ALL = 56;
	private static final int TIMEDATA = 153;
	private static final int UPLOAD_ERROR = 1896;
	private static final int DATA_YEAR = 54;
	protected static final int TEXT_FAT = 34;
	protected static final int TEXT_VIS = 50;
	protected static final int TEST = 22;
	protected static final int WEI = 21;
	protected static final int FAT = 20;
	protected static final int MUS = 19;
	private static final int MOI = 18;
	private static final int CIRCLE = 17;
	/**
	 * Milliseconds before scanLeDevice(true) stops the scan it started, so a scan lasts at most
	 * ten seconds.
	 */
	private static final long SCAN_PERIOD = 10000;
	private static final int REQUEST_ENABLE_BT = 1;
	private static final int SENSOR_SHAKE = 10;
	protected static final int RECORD = 23;
	protected static final int QQUPDATE = 152;
	protected static final int TEXT_WEI = 119;
	protected static final int SCALE = 98;
	protected static final int ANIMATION_CHANGE = 68;
	protected static final int UP = 96;
	private AnimationDrawable mDrawable;
	private ImageView iv_walk;
	private ObjectAnimator translatex;
	private ImageView iv_scale;
	private ObjectAnimator translateAnimator;
	private View mView;
	private ImageView iv_rclick;
	private ImageView iv_stop;
	private RoundProgressBar progressBar;
	/**
	 * Score ring progress shared by the bt_begin runnable, playPregress and cancleView; pool
	 * threads write it, and only cancleView puts it back to zero.
	 */
	private int progress;
	private ImageView iv_guide;
	private MoiView moiView;
	private TextView tv_moi;
	private MusView musView;
	private TextView tv_mus;
	private FatView fatView;
	private TextView tv_fat;
	private WeiView weiView;
	private TextView tv_wei;
	private ImageView iv_circle;
	private Animation mAnimRotate;
	private TextView tv_result;
	private TextView tv_score;
	private SexView mSexView;
	private TextView mTv_sex;
	private AgeView mAgeView;
	private TextView mTv_age;
	private HeightView mHeiView;
	private TextView mTv_height;
	private TypeView mTypeView;
	private TextView mTv_type;
	private ImageView mIv_portrait;
	private TextView mTv_name;
	private ImageView mIv_left;
	private ImageView mIv_right;
	private ImageView iv_shake;
	private TextView tv_shake;
	private ScrollView scrollView;
	private LinearLayout ll_standard;
	private LinearLayout dialog_standard;
	private Dialog dialog;
	private Dialog logDialog;
	private String Model;
	private ImageView iv_moi;
	private ImageView iv_mus;
	private ImageView iv_fat;
	private ImageView iv_wei;
	private ImageView mIv_back_score;
	private BluetoothAdapter mBluetoothAdapter;
	private ArrayList<BluetoothDevice> mLeDevices;
	private LeDeviceListAdapter mLeDeviceListAdapter;
	private String mDeviceAddress;
	private BluetoothLeService mBluetoothLeService;
	private boolean mConnect;
	private LinearLayout layout_moi;
	private LinearLayout layout_mus;
	private LinearLayout layout_fat;
	private LinearLayout layout_bmi;
	private Handler handler;
	/**
	 * Per-gauge animation counters; each draw task reuses its counter for the first line and then
	 * the second, and cancleView resets all four.
	 */
	private int moiPro;
	private int musPro;
	private int fatPro;
	private int weiPro;
	private ImageView iv_mfinger;
	private boolean isCanShow = true;
	private Context mContext;
	private ArrayList<Role> userList;
	private Vibrator vibrator;
	private SensorManager sensorManager;
	private MyReceiver mMyReceiver;
	Timer mTimer;
	private ImageButton iv_share;
	final int SHAKE = 1;
	/**
	 * Runs on the thread that builds the fragment and receives the timer ticks scheduled in
	 * initData, replaying the shake hint animation on iv_shake each time.
	 */
	Handler sHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				Animation animation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.shake);
				iv_shake.startAnimation(animation);
				break;
			}
		};
	};
	/**
	 * The current measurement, shared by every handler case. Demo code creates it lazily and the
	 * CommonUtil conversions replace it; its numeric fields are strings that display() parses, so
	 * non-numeric text throws there.
	 */
	private BodyInfo mBodyInfo = null;
	/**
	 * The write threads in sendBodyInfo spin for as long as this is true.
	 */
	private boolean flag = false;
	private int score;
	/**
	 * Copied from MyApp when the fragment object is constructed; onCreateView may replace it from
	 * preferences, and the left and right arrows keep it equal to MyApp.rPostion.
	 */
	private int position = MyApp.getInstance().rPostion;
	private String str_shake;
	private String nickname;
	/**
	 * Share icon resource picked by the BMI band in CIRCLE and handed to share.initShare in WEI.
	 */
	private int drawable;
	byte[] setUserInfo;
	private ShareUtil share;
	private MySharedPreferences msp;
	private String uid = MyApp.getInstance().userid;
	private RoleDemoBackUtil mBackUtil;
	/**
	 * roleId of the selected role; downloaded lists are compared with it and database reads use
	 * it.
	 */
	private String rid;
	/**
	 * Lets display() start the score animation only once per measurement; cancleView sets it back
	 * to true.
	 */
	boolean isPlay = true;
	boolean iscanInsert = true;
	private String Sex;
	/**
	 * Number of history requests still awaiting a reply; DATA_ALL and TIMEDATA each decrement it,
	 * and reaching zero closes the loading dialog.
	 */
	int num = 0;
	private String workType;
	/**
	 * Demo mode only: the first shake message sets it, and from then on further shakes are ignored
	 * by both the sensor listener and case 10.
	 */
	private boolean shake = false;
	/**
	 * setContent sets it to 1 when the role's sex is "1" and to 0 otherwise; sendBodyInfo
	 * overwrites it with 128 or 0, and display() passes whatever value it holds to the ChangeScore
	 * helpers.
	 */
	private int sex;

	/**
	 * Main-thread state machine: each case is one step of the measurement, history sync, upload or
	 * demo guide flow, chosen by the code the sender put in msg.what.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Posted when the score ring finishes. It stops the scanning service, classifies BMI,
			// starts the gauge animations and stamps the record with device, role and date.
			case CIRCLE:
				if (getActivity() != null) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ScaneBluetoothService.class);
					getActivity().stopService(intent);
				}
				// With no measurement yet, only the service stop takes effect; everything below
				// needs mBodyInfo.
				if (mBodyInfo == null) {
					break;
				}

				String bmi = mBodyInfo.bmi;
				// Keeps one decimal by cutting, not rounding: "22.46" becomes "22.4", and "23" has
				// no dot and stays "23".
				if (bmi.contains(".")) {
					bmi = bmi.substring(0, bmi.indexOf(".") + 2);
				}
				mBodyInfo.bmi = bmi;

				if (bmi != null) {
					float bmiValue = Float.parseFloat(bmi);
					// Bands, checked in order: 21.0–22.0 is the top band; 18.5–21.0 or above 22.0
					// up to 23.0 is the second; above 13.0 and below 18.5 is thin; 13.0 or less is
					// very thin; above 23.0 up to 28.0 and above 28.0 are the two heavy bands.
					// Only the first four bands pick their text by Sex, and each band sets its own
					// share icon.
					if (bmiValue >= 21.0 && bmiValue <= 22.0) {
						tv_result.setText("标准");
						if ("男".equals(Sex)) {
							str_shake = "哇塞~，你是男神诶~";
							nickname = "男神";
						} else {
							str_shake = "哇塞~，你是女神诶~";
							nickname = "女神";
						}
						drawable = R.drawable.share_icon1;
					} else if ((bmiValue >= 18.5 && bmiValue < 21.0)
							|| (bmiValue > 22.0 && bmiValue <= 23.0)) {
						tv_result.setText("正常");
						if ("男".equals(Sex)) {
							str_shake = "小正太，不错哦~";
							nickname = "小正太";
						} else {
							str_shake = "萌妹子，不错哦~";
							nickname = "萌妹子";
						}
						drawable = R.drawable.share_icon2;
					} else if (bmiValue > 13.0 && bmiValue < 18.5) {
						tv_result.setText("偏瘦");
						if ("男".equals(Sex)) {
							str_shake = "潇洒哥，注意保养哦~";
							nickname = "潇洒哥";
						} else {
							str_shake = "骨感妹，注意保养哦~";
							nickname = "骨感妹";
						}
						drawable = R.drawable.share_icon3;
					} else if (bmiValue <= 13.0) {
						tv_result.setText("您太瘦了");
						if ("男".equals(Sex)) {
							str_shake = "犀利哥，太瘦了吧，多吃点哦~";
							nickname = "犀利哥";
						} else {
							str_shake = "闪电辣妹，太瘦了吧，多吃点哦~";
							nickname = "闪电辣妹";
						}
						drawable = R.drawable.share_icon4;
					} else if (bmiValue > 23.0 && bmiValue <= 28.0) {
						tv_result.setText("偏胖");
						str_shake = "小墩子，要多运动哦，加油加油！";
						nickname = "小墩子";
						drawable = R.drawable.share_icon5;
					} else if (bmiValue > 28.0) {
						tv_result.setText("肥胖");
						str_shake = "八戒，师傅喊你减肥啦！";
						nickname = "八戒";
						drawable = R.drawable.share_icon6;
					}
					tv_result.setVisibility(View.VISIBLE);
				}
				// The four draw tasks run side by side on the pool, and each posts MOI, MUS, FAT
				// or WEI when its own lines are done, so the order the labels appear in depends on
				// the line lengths.
				drawMoiLine();
				drawMusLine();
				drawFatLine();
				drawWeiLine();

				String mmoi = mBodyInfo.moisture;
				String mmus = mBodyInfo.muscle;
				String mfat = mBodyInfo.adiposerate;
				// The detail panels are filled now, while hidden, so they are ready when a label
				// or the standard button opens them; the sex passed in comes from the role at
				// MyApp.rPostion.
				ChangeValueView.circleView(dialog_standard, mBodyInfo, mContext);
				ChangeValueView.moiView(layout_moi, mmoi, userList.get(MyApp
						.getInstance().rPostion).sex);
				ChangeValueView.musView(layout_mus, mmus, userList.get(MyApp
						.getInstance().rPostion).sex);
				ChangeValueView.fatView(layout_fat, mfat, userList.get(MyApp
						.getInstance().rPostion).sex);
				ChangeValueView.bmiView(layout_bmi, bmi);

				// Splitting "yyyy-MM-dd" on "-" always yields three parts, which become year,
				// month and day.
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf1.format(new Date());
				String[] split = date.split("-");
				LogUtil.e(TAG, "DATE=" + date);
				// devName holds the name of the device most recently reported by a scan or
				// broadcast, and the upload sends it along too.
				mBodyInfo.steel = devName;
				mBodyInfo.timestamp = date;
				mBodyInfo.roleId = userList.get(position).roleId;
				// The first ten digits of a thirteen-digit millisecond count are the whole
				// seconds; both stamp and ctime take that value.
				String stamp = String.valueOf(System.currentTimeMillis());
				stamp = stamp.substring(0, 10);
				mBodyInfo.stamp = stamp;
				mBodyInfo.ctime = stamp;
				mBodyInfo.year = split[0];
				mBodyInfo.month = split[1];
				mBodyInfo.day = split[2];

				break;
			// Shows the moisture value once its two gauge lines have finished drawing.
			case MOI:
				iv_moi.setVisibility(View.VISIBLE);
				String moi = mBodyInfo.moisture + "%";

				tv_moi.setText(moi);
				tv_moi.setVisibility(View.VISIBLE);
				break;
			case MUS:
				iv_mus.setVisibility(View.VISIBLE);
				String mus = mBodyInfo.muscle + "%";
				tv_mus.setText(mus);
				tv_mus.setVisibility(View.VISIBLE);
				break;
			case FAT:
				iv_fat.setVisibility(View.VISIBLE);
				String fat = mBodyInfo.adiposerate + "%";

				tv_fat.setText(fat);
				tv_fat.setVisibility(View.VISIBLE);
				break;
			// The last gauge step. It writes the share text from the nickname chosen in CIRCLE and
			// the score from display(), then either uploads or, in demo mode, keeps the record in
			// memory.
			case WEI:
				iv_wei.setVisibility(View.VISIBLE);
				String wei = mBodyInfo.weight + "kg";
				tv_wei.setText(wei);
				tv_wei.setVisibility(View.VISIBLE);
				tv_shake.setText(str_shake);

				String content = nickname + " 分数:" + score + "分  体重:"
						+ mBodyInfo.weight + "kg 脂肪率:" + mBodyInfo.adiposerate
						+ "% 水分率:" + mBodyInfo.moisture + "%\r\n肌肉率:"
						+ mBodyInfo.muscle + " 内脏脂肪:" + mBodyInfo.visceralfat
						+ "级  体质指数:" + mBodyInfo.bmi;

				String title = "关注健康,开启智能生活时代";

				share.initShare(content, title, drawable);

				// Outside demo mode the share button appears and the record goes to the server;
				// the server reply comes back to this handler as TEST.
				if (!Model.equals("demo")) {
					LogUtil.e(TAG, "开始上传数据");
					iv_share.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mBodyInfo.weight)) {
						DataRequest.getInstance().uploadInfo(uid,
								mBodyInfo.roleId, mBodyInfo.weight,
								mBodyInfo.muscle, mBodyInfo.adiposerate,
								mBodyInfo.visceralfat, mBodyInfo.moisture,
								mBodyInfo.bone, mBodyInfo.thermal,
								mBodyInfo.bmi, mBodyInfo.ctime, score + "",
								devName, mHandler, TEST);

						// A second upload goes out only when SendToQQ yields info and the app
						// holds an openid; its reply arrives as QQUPDATE.
						SendToQQ ToQQ = new SendToQQ();
						QQinfo info = ToQQ.send(mBodyInfo);

						if (info != null
								&& !TextUtils.isEmpty(MyApp.getInstance().openid)) {
							DataRequest.getInstance().uploadInfoToQQ(
									MyApp.getInstance().access_token,
									"YOUR_QQ_APP_ID",
									MyApp.getInstance().openid, "", info.time,
									info.qWeight, info.fat_per, info.fat_result,
									info.qbmi, info.bmi_result, mHandler,
									QQUPDATE);
						}
					}

				} else {
					// Demo records go only into the in-memory list on MyApp, creating that list if
					// needed.
					if (MyApp.getInstance().allList == null) {
						MyApp.getInstance().allList = new ArrayList<BodyInfo>();
					}
					MyApp.getInstance().allList.add(mBodyInfo);

					// During the first-run guide, the scale images are hidden and the guide moves
					// to its first demo step.
					if (MyApp.getInstance().testFirst) {

						iv_scale.setVisibility(View.INVISIBLE);
						iv_stop.setVisibility(View.INVISIBLE);
						mBackUtil.openTestDemoActivity(0);
					}
				}
				break;

			// Server reply to uploadInfo; only the code "1" stores the record.
			case TEST:

				String code = (String) msg.obj;
				LogUtil.e(TAG, "上传数据code=" + code);

				if ("1".equals(code)) {

					// The record is tagged with rid, the role selected at the time the reply
					// arrives.
					mBodyInfo.roleId = rid;
					LogUtil.e(TAG, "mBodyInfo.roleId=" + mBodyInfo.roleId);
					ArrayList<BodyInfo> allList2 = MyApp.getInstance().allList;
					// When no list is cached, it is loaded from the database first, so the cache
					// and the database still agree after the append.
					if (allList2 == null) {
						DataBaseHelper baseHelper = new DataBaseHelper(mContext);
						ArrayList<BodyInfo> list = baseHelper.findAllInfo(rid);
						MyApp.getInstance().allList = list;
						allList2 = list;
					}

					if (allList2 != null) {
						allList2.add(mBodyInfo);
					}

					// Writes the new record to the database; this runs whether the list above was
					// cached or loaded.
					DataBaseHelper baseHelper = new DataBaseHelper(mContext);
					baseHelper.saveAllData(mBodyInfo);

				}

				break;
			// Full history for one role. It is always saved to the database, and it becomes the
			// in-memory list only if its first entry belongs to the selected role.
			case DATA_ALL:
				RecordResult recordResult2 = (RecordResult) msg.obj;
				List<BodyInfo> allList3 = recordResult2.data;
				if (allList3 != null && allList3.size() > 0) {

					String rId = allList3.get(0).roleId;
					LogUtil.e(TAG, "rId==" + rId + "size===" + allList3.size());

					DataBaseHelper baseHelper = new DataBaseHelper(mContext);
					baseHelper.saveAllList(allList3);
					// 判断list是否为当前用户
					String roleId = allList3.get(0).roleId;
					if (rid.equals(roleId)) {
						MyApp.getInstance().allList = baseHelper
								.findAllInfo(rid);
					}

				}

				// Pre-decrement: with two roles, num starts at 2, the first reply leaves 1, and
				// the second reaches 0 and closes the dialog.
				if (--num == 0 && dialog != null) {
					dialog.dismiss();
				}

				break;
			// Records one role gained since its last stored timestamp; they are saved here, and
			// the cache is rebuilt once all replies are in.
			case TIMEDATA:
				RecordResult reResult = (RecordResult) msg.obj;
				List<BodyInfo> measurelist = reResult.measurelist;

				DataBaseHelper baseHe = new DataBaseHelper(mContext);
				baseHe.saveAllList(measurelist);

				// After the last reply, the selected role's list is reloaded from the database so
				// it includes every role's new rows.
				if (--num == 0) {
					DataBaseHelper base = new DataBaseHelper(mContext);
					MyApp.getInstance().allList = base.findAllInfo(rid);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				break;
			// Posted one second into the role-switch rotation, so the name, portrait and details
			// change while the views are turning.
			case ANIMATION_CHANGE:
				setContent();
				break;
			// A ret of 0 means the upload succeeded and does nothing. The listed negative codes
			// each show a toast, 100014 and 100016 offer a sign-out dialog, and 100015 shows an
			// unbinding toast.
			case QQUPDATE:
				QQresult qresult = (QQresult) msg.obj;
				int code2 = qresult.ret;
				if (code2 == 0) {// 成功
				} else {
					if (code2 == -10001) {
						Toast.makeText(mContext, "app没有在健康中心注册", Toast.LENGTH_SHORT).show();
					} else if (code2 == -10002) {
						Toast.makeText(mContext, "用户校验失败", Toast.LENGTH_SHORT).show();
					} else if (code2 == -10003) {
						Toast.makeText(mContext, "参数不正确", Toast.LENGTH_SHORT).show();
					} else if (code2 == -10004) {
						Toast.makeText(mContext, "缺少必要参数", Toast.LENGTH_SHORT).show();
					} else if (code2 == -10005) {
						Toast.makeText(mContext, "qq中心系统繁忙", Toast.LENGTH_SHORT).show();
					} else if (code2 == 100014 || code2 == 100016) {
						// The dialog's OK button broadcasts the "Token" action for another part of
						// the app to handle; Cancel only closes the dialog.
						logDialog = CommonUtil.getInstance().getLogDialog(
								getActivity());
						logDialog.show();
						TextView tv_content = (TextView) logDialog
								.findViewById(R.id.dialog_content);
						tv_content
								.setText("由于密码修改或其他原因导致同步\r\n数据失败,是否注销该登录？");
						Button bt_cancle = (Button) logDialog.getWindow()
								.findViewById(R.id.bt_cancle);
						Button bt_ok = (Button) logDialog.getWindow()
								.findViewById(R.id.bt_ok);
						bt_cancle.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								logDialog.dismiss();
							}
						});
						bt_ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setAction("Token");
								getActivity().sendBroadcast(intent);
								logDialog.dismiss();
							}
						});
					} else if (code2 == 100015) {
						Toast.makeText(getActivity(), "您已经解除了对此应用的绑定", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;

			// When the reply code is "1", the error file on external storage is deleted if it
			// exists.
			case UPLOAD_ERROR:
				String uploadCode = (String) msg.obj;
				if ("1".equals(uploadCode)) {
					String filePath = "/sdcard/err.txt";
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
				}
				break;
			// Second step of the demo guide, two seconds after the walking figure starts: it swaps
			// the walker for the standing image and starts the jump.
			case UP:

				iv_walk.setVisibility(View.INVISIBLE);
				iv_stop.setVisibility(View.VISIBLE);
				jump();
				break;
			// Third step of the demo guide: it fills mBodyInfo with random values and runs the
			// normal display path.
			case SCALE:
				iv_scale.setVisibility(View.VISIBLE);
				if (mBodyInfo == null) {
					mBodyInfo = new BodyInfo();
				}
				// (int)(a + random*n) gives whole numbers from a to a+n-1: weight 50–70, fat
				// 15–30, moisture 45–60, muscle 34–41, visceral fat 1–14, BMI 16–24.
				mBodyInfo.weight = ((int) (50 + Math.random() * (21)) + "");
				mBodyInfo.adiposerate = ((int) (15 + Math.random() * 16) + "");
				mBodyInfo.moisture = (int) (45 + Math.random() * 16) + "";
				mBodyInfo.muscle = (int) (34 + Math.random() * 8) + "";
				mBodyInfo.visceralfat = (int) (1 + Math.random() * 14) + "";
				mBodyInfo.bmi = (int) (16 + Math.random() * 9) + "";
				String ctime = String.valueOf(System.currentTimeMillis());
				ctime = ctime.substring(0, 10);
				mBodyInfo.ctime = ctime;
				display();
				break;
			// Posted by the shake listener after the views are cleared. Demo mode fakes a
			// measurement, and normal mode starts scanning for a scale.
			case 10:
				if (Model.equals("demo")) {
					if (!shake) {
						shake = true;
						mAnimRotate = AnimationUtils.loadAnimation(mContext,
								R.anim.rotate);
						iv_circle.startAnimation(mAnimRotate);
						if (MyApp.getInstance().testFirst) {
							iv_guide.setVisibility(View.GONE);
							iv_walk.setVisibility(View.VISIBLE);
							mDrawable.setOneShot(true);
							mDrawable.start();
							translateAnimator.start();
							// The sleep matches the two-second translateAnimator, so UP arrives as
							// the walk ends; the sleeping thread never touches views.
							new Thread() {
								public void run() {
									SystemClock.sleep(2000);
									mHandler.sendEmptyMessage(UP);
								};
							}.start();

						} else {
							// After the first run, demo shakes skip the guide and go straight to
							// random values with the same ranges as SCALE.
							if (mBodyInfo == null) {
								mBodyInfo = new BodyInfo();
							}
							mBodyInfo.weight = ((int) (50 + Math.random() * (21)) + "");
							mBodyInfo.adiposerate = ((int) (15 + Math.random() * 16) + "");
							mBodyInfo.moisture = (int) (45 + Math.random() * 16)
									+ "";
							mBodyInfo.muscle = (int) (34 + Math.random() * 8)
									+ "";
							mBodyInfo.visceralfat = (int) (1 + Math.random() * 14)
									+ "";
							mBodyInfo.bmi = (int) (16 + Math.random() * 9) + "";
							String ctime1 = String.valueOf(System
									.currentTimeMillis());
							ctime1 = ctime1.substring(0, 10);
							mBodyInfo.ctime = ctime1;

							display();
						}

					}
				} else {
					// The scanning service later reports through the GATT receiver (ebody,
					// ACTION_READ_DATA, FIND_CONNECT).
					Intent intService = new Intent();
					intService.setClass(getActivity(),
							ScaneBluetoothService.class);
					getActivity().startService(intService);
					tv_shake.setText("请确保秤已激活");
					tv_shake.setVisibility(View.VISIBLE);
				}
				break;
			// Sends the user profile packet to the connected scale; it needs mBluetoothLeService
			// to be bound already.
			case 100:
				sendBodyInfo();
				break;
			// Posted when a matching scale is found; binding creates the service if needed, and
			// onServiceConnected then connects to mDeviceAddress.
			case 200:
				mContext.bindService(new Intent(mContext, BluetoothLeService.class),
						mServiceConnection, Context.BIND_AUTO_CREATE);
				break;
			}
		}

	};
	/**
	 * Trimmed text of the last packet converted by displayData, used to skip converting the same
	 * packet again.
	 */
	private String BodyFatResult = "";

	/**
	 * Plays the jump animator on the standing figure, then posts SCALE from a background thread
	 * one second later.
	 */
	protected void jump() {
		translatex = (ObjectAnimator) AnimatorInflater.loadAnimator(
				getActivity(), R.animator.translatey);
		translatex.setTarget(iv_stop);
		translatex.start();
		new Thread() {
			public void run() {
				SystemClock.sleep(1000);
				mHandler.sendEmptyMessage(SCALE);
			};
		}.start();
	}

	/**
	 * Sets up the screen for demo or normal mode. In normal mode it also restores the logged-in
	 * user and selected role and decides whether history must be downloaded. It ends by
	 * registering receivers and starting Bluetooth.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.fragment_test, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big_test);
		mView.startAnimation(animation);

		userList = MyApp.getInstance().userList;

		Model = MyApp.getInstance().Model;
		findView();

		// Demo mode hides sharing; on the first run it shows the guide and locks the score and
		// standard buttons until the guide finishes.
		if (Model.equals("demo")) {
			iv_share.setVisibility(View.INVISIBLE);
			if (MyApp.getInstance().testFirst) {
				mBackUtil = new RoleDemoBackUtil(getActivity());
				mIv_back_score.setClickable(false);
				iv_guide.setVisibility(View.VISIBLE);
				iv_walk.setVisibility(View.INVISIBLE);
				// The walking frames are the background of iv_walk, which must be an
				// AnimationDrawable for this cast.
				mDrawable = (AnimationDrawable) iv_walk.getBackground();
				int width = MyApp.getInstance().width;
				String move_left = getActivity().getResources().getString(
						R.string.move_left);
				// Moves left by a quarter of the screen plus an offset from resources: with a
				// width of 1080 and move_left "30", the target is -270 - 30 = -300 pixels.
				PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(
						"translationX", 0, -width / 4
								- Integer.parseInt(move_left));
				PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(
						"translationY", 0, 0);
				translateAnimator = ObjectAnimator.ofPropertyValuesHolder(
						iv_walk, pvhx, pvhy);
				translateAnimator.setDuration(2000);
				ll_standard.setClickable(false);
			} else {
				ll_standard.setClickable(true);
			}
		} else {

			mIv_back_score.setClickable(true);
			ll_standard.setClickable(true);
			iv_guide.setVisibility(View.GONE);
			iv_walk.setVisibility(View.INVISIBLE);

			msp = new MySharedPreferences(mContext);
			// An empty uid means the process state was lost, so the user id and role position are
			// read back from preferences and copied onto MyApp.
			if (TextUtils.isEmpty(uid)) {
				uid = msp.getInfo(msp.USERID);
				MyApp.getInstance().userid = uid;
				position = msp.getNofi(msp.POSITION);
				MyApp.getInstance().rPostion = position;
			}

			// An empty role list is rebuilt from the database, keeping only roles whose userId
			// matches the current user.
			if (userList != null && userList.size() == 0) {
				DataBaseHelper baseHelper = new DataBaseHelper(mContext);
				List<Role> roles = baseHelper.findRoleInfo(uid);
				if (roles != null && roles.size() > 0) {
					for (int i = 0; i < roles.size(); i++) {
						if (roles.get(i).userId.equals(uid)) {
							userList.add(roles.get(i));
						}
					}
					MyApp.getInstance().userList = userList;

					rid = userList.get(MyApp.getInstance().rPostion).roleId;
				}
			} else {
				rid = MyApp.getInstance().userList.get(MyApp.getInstance().rPostion).roleId;
			}

			// With no cached history, the database is checked for any stored record of any role to
			// choose between a full download and an incremental one.
			ArrayList<BodyInfo> allList = MyApp.getInstance().allList;
			if (allList == null) {
				boolean find = false;
				ArrayList<Role> rList = MyApp.getInstance().userList;
				for (Role role : rList) {
					DataBaseHelper helper = new DataBaseHelper(mContext);
					boolean f = helper.find(role.roleId);
					if (f) {
						find = true;
					}
				}
				// Nothing stored: the full history is requested for every role, counting each
				// request in num for the dialog.
				if (!find) {
					dialog = CommonUtil.getInstance().createLoadingDialog(
							getActivity(), "Loading....");
					dialog.show();
					for (int i = 0; i < userList.size(); i++) {
						num++;
						Role role = userList.get(i);
						DataRequest.getInstance().getAllData(role.roleId,
								DATA_ALL, mHandler);
					}
				} else {

					// Something stored: the selected role's rows become the cache, and only if
					// that list is non-empty does each role fetch what arrived since its newest
					// local record.
					DataBaseHelper baseHelper = new DataBaseHelper(mContext);
					ArrayList<BodyInfo> list = baseHelper.findAllInfo(rid);
					MyApp.getInstance().allList = list;
					if (list != null && list.size() > 0) {

						dialog = CommonUtil.getInstance().createLoadingDialog(
								getActivity(), "Loading....");
						dialog.show();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String endTime = sdf.format(new Date());

						for (Role role : userList) {
							num++;
							String roleId = role.roleId;
							ArrayList<BodyInfo> dataList = baseHelper
									.findAllInfo(roleId);
							if (dataList != null && dataList.size() > 0) {
								// The start of the range is the timestamp of the last element
								// findAllInfo returns, and the end is today's date, in the same
								// "yyyy-MM-dd" form.
								String startTime = dataList
										.get(dataList.size() - 1).timestamp;
								DataRequest.getInstance().getTimeData(roleId,
										startTime, endTime + "", mHandler,
										TIMEDATA);
							} else {

								DataRequest.getInstance().getAllData(
										role.roleId, DATA_ALL, mHandler);
							}
						}
					}
				}
			} else {
				// A cached but empty list, as left by a role switch, is refilled from the database
				// without any network request.
				if (allList.size() == 0) {
					DataBaseHelper baseHelper = new DataBaseHelper(mContext);
					MyApp.getInstance().allList = baseHelper.findAllInfo(rid);
				}
			}

		}
		// These are fetched here because onResume, which registers the accelerometer listener,
		// runs after onCreateView.
		sensorManager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);

		initData();
		initBlueTooth();

		return mView;
	}

	/**
	 * Listening only while resumed means shakes are detected only while this screen is in the
	 * foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (sensorManager != null) {
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * Stops everything this fragment started: receivers, the service binding, the scan,
	 * TimeService, the polling scanner and the Bluetooth adapter itself.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		// Any exception in this group skips the rest of the group, but the service shutdown below
		// still runs.
		try {
			mContext.unregisterReceiver(mGattUpdateReceiver);
			if (mBluetoothLeService != null) {
				mContext.unbindService(mServiceConnection);
			}
			scanLeDevice(false);
			if (mLeDeviceListAdapter != null) {
				mLeDeviceListAdapter.clear();
			}
			if (mMyReceiver != null) {
				mContext.unregisterReceiver(mMyReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.e(TAG, "aoyoumeiservice close");

		// Broadcast for whichever service listens for this stop action; the polling and explicit
		// stops that follow stop ScaneBluetoothService as well.
		Intent startService = new Intent("ACTION_STOP_SERVICE");
		mContext.sendBroadcast(startService);

		PollingUtils.stopPollingService(mContext, ScaneBluetoothService.class,
				ScaneBluetoothService.ACTION);

		if (serveIntent != null) {
			mContext.stopService(serveIntent);
		}
		if (BluetoolUtil.mBluetoothAdapter != null) {
			BluetoolUtil.mBluetoothAdapter.disable();
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), ScaneBluetoothService.class);
		getActivity().stopService(intent);

	}

	/**
	 * Looks up every view and wires clicks. setContent is called partway through, once the name,
	 * age, height, sex, type and portrait views it fills are assigned.
	 */
	private void findView() {

		share = new ShareUtil(getActivity());

		iv_walk = (ImageView) mView.findViewById(R.id.iv_walk);
		iv_scale = (ImageView) mView.findViewById(R.id.iv_scale);
		iv_stop = (ImageView) mView.findViewById(R.id.iv_stop);
		iv_mfinger = (ImageView) mView.findViewById(R.id.iv_mfinger);
		iv_rclick = (ImageView) mView.findViewById(R.id.iv_rclick);
		progressBar = (RoundProgressBar) mView.findViewById(R.id.progressBar);

		iv_guide = (ImageView) mView.findViewById(R.id.iv_guide);

		moiView = (MoiView) mView.findViewById(R.id.moiView);
		tv_moi = (TextView) mView.findViewById(R.id.tv_moi);

		musView = (MusView) mView.findViewById(R.id.musView);
		tv_mus = (TextView) mView.findViewById(R.id.tv_mus);

		fatView = (FatView) mView.findViewById(R.id.fatView);
		tv_fat = (TextView) mView.findViewById(R.id.tv_fat);

		weiView = (WeiView) mView.findViewById(R.id.weiView);
		tv_wei = (TextView) mView.findViewById(R.id.tv_wei);

		iv_circle = (ImageView) mView.findViewById(R.id.iv_circle);

		iv_shake = (ImageView) mView.findViewById(R.id.iv_shake);

		tv_result = (TextView) mView.findViewById(R.id.tv_result);
		tv_score = (TextView) mView.findViewById(R.id.score);

		mSexView = (SexView) mView.findViewById(R.id.sexView);
		mTv_sex = (TextView) mView.findViewById(R.id.tv_sex);

		mAgeView = (AgeView) mView.findViewById(R.id.ageView);
		mTv_age = (TextView) mView.findViewById(R.id.tv_age);

		mHeiView = (HeightView) mView.findViewById(R.id.heiView);
		mTv_height = (TextView) mView.findViewById(R.id.tv_height);

		mTypeView = (TypeView) mView.findViewById(R.id.typeView);
		mTv_type = (TextView) mView.findViewById(R.id.tv_type);

		mIv_portrait = (ImageView) mView.findViewById(R.id.iv_portrait);
		mTv_name = (TextView) mView.findViewById(R.id.tv_name);
		mIv_left = (ImageView) mView.findViewById(R.id.iv_left);
		mIv_right = (ImageView) mView.findViewById(R.id.iv_right);
		tv_shake = (TextView) mView.findViewById(R.id.tv_shake);

		iv_moi = (ImageView) mView.findViewById(R.id.iv_moi);
		iv_mus = (ImageView) mView.findViewById(R.id.iv_mus);
		iv_fat = (ImageView) mView.findViewById(R.id.iv_fat);
		iv_wei = (ImageView) mView.findViewById(R.id.iv_wei);

		setContent();

		mIv_left.setOnClickListener(this);
		mIv_right.setOnClickListener(this);

		mIv_back_score = (ImageView) mView.findViewById(R.id.iv_back_score);
		mIv_back_score.setOnClickListener(this);

		dialog_standard = (LinearLayout) mView
				.findViewById(R.id.dialog_standard);
		scrollView = (ScrollView) dialog_standard.findViewById(R.id.scrollview);

		ll_standard = (LinearLayout) mView.findViewById(R.id.ll_standard);
		iv_share = (ImageButton) mView.findViewById(R.id.iv_share);

		ll_standard.setOnClickListener(this);
		tv_moi.setOnClickListener(this);
		tv_mus.setOnClickListener(this);
		tv_fat.setOnClickListener(this);
		tv_wei.setOnClickListener(this);
		layout_moi = (LinearLayout) mView.findViewById(R.id.layout_moi);
		layout_mus = (LinearLayout) mView.findViewById(R.id.layout_mus);
		layout_fat = (LinearLayout) mView.findViewById(R.id.layout_fat);
		layout_bmi = (LinearLayout) mView.findViewById(R.id.layout_bmi);

		layout_moi.setOnClickListener(this);
		layout_mus.setOnClickListener(this);
		layout_fat.setOnClickListener(this);
		layout_bmi.setOnClickListener(this);
		iv_share.setOnClickListener(this);

		mView.findViewById(R.id.bt_begin).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Fills the ring from the current progress to 80 in steps of 4 every 60
						// ms, then posts CIRCLE; from 0 that is 20 steps, about 1.2 s. Progress is
						// not reset here, so a second press posts CIRCLE almost at once.
						Runnable circleRunnable = new Runnable() {

							@Override
							public void run() {

								while (progress < 80) {
									progress += 4;
									progressBar.setProgress(progress);
									try {
										Thread.sleep(60);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								mHandler.sendEmptyMessage(CIRCLE);

							}
						};
						ThreadPool.getInstance().addTask(circleRunnable);
					}
				});
	}

	/**
	 * Registers the receiver for the "com.chen.show" broadcast and starts the shake hint timer.
	 */
	private void initData() {
		userList = MyApp.getInstance().userList;
		mMyReceiver = new MyReceiver();
		IntentFilter inFilter = new IntentFilter("com.chen.show");
		mContext.registerReceiver(mMyReceiver, inFilter);

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				sHandler.sendMessage(message);
			}
		};
		mTimer = new Timer();
		// First tick after 1 s, then one every 5 s, on the Timer thread; posting to sHandler moves
		// the animation onto the main thread. onDestroyView cancels the timer.
		mTimer.schedule(task, 1000, 5000);

		setContent();
	}

	/**
	 * The GATT receiver must be registered before any scan or service can report. A missing BLE
	 * feature or adapter only shows a toast; a disabled adapter triggers the system enable
	 * request.
	 */
	private void initBlueTooth() {
		mContext.registerReceiver(mGattUpdateReceiver,
				makeGattUpdateIntentFilter());
		if (!mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(mContext, "您的手机不支持蓝牙！", Toast.LENGTH_SHORT).show();
		}
		handler = new Handler();
		final BluetoothManager bluetoothManager = (BluetoothManager) mContext
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		if (mBluetoothAdapter == null) {
			Toast.makeText(mContext, "蓝牙未启动", Toast.LENGTH_SHORT).show();
		} else {

			if (!mBluetoothAdapter.isEnabled()) {
			}
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			}

			ensureDiscoverable();
		}

	}

	private Intent serveIntent;

	/**
	 * Works on BluetoolUtil's shared adapter: it is enabled unless it is already in
	 * connectable-discoverable scan mode. The TimeService intent is kept so onDestroy can stop the
	 * same service.
	 */
	private void ensureDiscoverable() {
		if (BluetoolUtil.mBluetoothAdapter != null
				&& BluetoolUtil.mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			BluetoolUtil.mBluetoothAdapter.enable();
		}
		serveIntent = new Intent(mContext, TimeService.class);
		mContext.startService(serveIntent);
	}

	/**
	 * With true, posts the timed stop before starting, so every started scan ends after
	 * SCAN_PERIOD. With false, it stops at once if an adapter exists.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}, SCAN_PERIOD);

			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}

	}

	/**
	 * Keeps devices whose names match the accepted scale names and, on a match, posts 200 with an
	 * address taken from the kept list.
	 */
	private class LeDeviceListAdapter {

		public void addDevice(BluetoothDevice device) {
			if (!mLeDevices.contains(device)) {
				String address = null;
				String devName = device.getName();
				try {

					if (!devName.equals("null")
							&& devName.equals("eBody-Fat-Analyzer")
							|| devName.equals("eBody-Fat-Scale")) {
						mLeDevices.add(device);
					}
					// After this loop, address holds the address of the last device in the list,
					// not necessarily the device just seen.
					for (int i = 0; i < mLeDevices.size(); i++) {
						BluetoothDevice devices = mLeDevices.get(i);
						address = devices.getAddress();
					}
					// This name check accepts one more name than the add check above, so a device
					// can trigger the connect without being added to the list.
					if (devName.equals("eBody-Fat-Analyzer")
							|| devName.equals("eBody-Fat-Scale")
							|| devName.equals("eBody-Scale")) {
						Message msg = new Message();
						msg.what = 200;
						mDeviceAddress = address;
						Toast.makeText(getActivity(), "设备已经找到", Toast.LENGTH_SHORT).show();
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		public void clear() {
			mLeDevices.clear();
		}
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// onLeScan is called off the main thread, so this runnable moves the name
					// check, the stop and the message onto the UI thread.
					Log.i(TAG, "BluetoothDevice  name=" + device.getName()
							+ " address=" + device.getAddress());

					devName = device.getName();
					// A null name is rejected first. Because of how the || conditions group, the
					// "null" text test guards only the first name, and any of the three accepted
					// names leads to a connect.
					if (devName != null
							&& ((!devName.equals("null") && devName
									.equals("eBody-Fat-Analyzer"))
									|| devName.equals("eBody-Fat-Scale") || devName
										.equals("eBody-Scale"))) {
						scanLeDevice(false);
						Log.i(TAG, "蓝牙设备找到......device name = "
								+ device.getName());
						Message msg = Message.obtain();
						msg.what = 200;
						mDeviceAddress = device.getAddress();
						mHandler.sendMessage(msg);
					}

				}
			});

		}
	};

	/**
	 * Set by scan results and by the ebody and ACTION_FOUND_DEVICE broadcasts; CIRCLE and the
	 * upload read it.
	 */
	String devName;

	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		// Gets the service from its local binder, initializes it, and connects to the address
		// stored before message 200 was sent. mConnect keeps the result of connect(); the
		// connected broadcast sets it later.
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			Log.e(TAG, "mBluetoothLeService="
					+ String.valueOf(mBluetoothLeService));
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
			}
			mConnect = mBluetoothLeService.connect(mDeviceAddress);
			Log.e(TAG, "serviceConnection=" + mConnect);

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Clearing the reference makes onDestroy skip unbindService.
			mBluetoothLeService = null;
		}
	};

	/**
	 * Packs the selected role's profile into a seven-byte packet and sends it to the scale three
	 * times from separate threads.
	 */
	private void sendBodyInfo() {
		String userHeight = null;
		int userWeigt;
		int userAge;
		int userWork;
		byte bWork;
		byte bAge;
		String age;
		byte bAgeSex;

		byte bHeight;
		byte bWeight;
		byte bWeight1;

		// Weight is in tenths: 69 becomes 690, split into a high byte 690/256 = 2 and a low byte
		// 690%256 = 178; the high byte later gets 64 added, giving 66.
		userWeigt = (int) (Float.parseFloat("69") * 10);
		bWeight = (byte) (userWeigt / 256);
		bWeight1 = (byte) (userWeigt % 256);

		sex = 0;
		ArrayList<Role> list = MyApp.getInstance().userList;
		int pos = MyApp.getInstance().rPostion;
		Role role = list.get(pos);
		userHeight = role.height;
		age = role.age;

		// Age and activity level must be integer strings, or parseInt throws. An activity level of
		// 1 gives 1*16 + 64 = 80.
		userAge = Integer.parseInt(age);
		userWork = Integer.parseInt(role.strengthen);
		bWork = (byte) (userWork * 16 + 64 + 0);

		// The height is truncated to a whole number and narrowed to a byte: 170.5 gives 170, which
		// as a signed byte is -86 but keeps the bit pattern 0xAA.
		bHeight = (byte) (Float.parseFloat(userHeight));
		bAge = (byte) userAge;
		// Role sex "0" ends as 128 and anything else as 0. That value is added to the age, so age
		// 30 with sex "0" gives 158, and with sex "1" it gives 30.
		if (role.sex.equals("0")) {
			sex = 0;
		} else {
			sex = 1;
		}
		if (sex == 0) {
			sex = sex + 128;
		} else {
			sex = 0;
		}

		bAgeSex = (byte) (sex + userAge);

		bWeight = (byte) (bWeight + 64);

		setUserInfo = new byte[] { (byte) 0xFD, 0x53, bWeight, bWeight1, bWork,
				bAgeSex, bHeight };

		LogUtil.e(TAG, "userInfo=" + setUserInfo);
		LogUtil.e(TAG, "userInfo=" + setUserInfo.toString());

		// Each thread waits two seconds and then writes the same packet, so the scale receives it
		// three times at about the same moment.
		for (int i = 0; i < 3; i++) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(2000);

						mBluetoothLeService.writeLlsAlertLevel(3, setUserInfo);

						while (flag) {
							Thread.interrupted();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Turns a reading from the scanning service into mBodyInfo and shows it; null data is ignored.
	 */
	private void displayAoyoumeiData(String data) {
		if (data != null) {
			mBodyInfo = CommonUtil.getInstance().changeAoyoumeiData(mBodyInfo,
					data);
			display();
		}
	}

	/**
	 * Converts only when the trimmed packet differs from the last one converted, but it calls
	 * display() for every non-null packet. If conversion fails, the exception is logged and the
	 * previous mBodyInfo stays.
	 */
	private void displayData(String data) {

		if (data != null) {
			if (!data.toString().trim().equals(BodyFatResult)) {

				LogUtil.e(TAG, "data==" + data);
				try {
					BodyFatResult = data.toString().trim();
					mBodyInfo = CommonUtil.getInstance().changeData(mBodyInfo,
							data);
				} catch (Exception e) {
					LogUtil.e(TAG, "ee=" + e.toString());
				}
			}
			display();
		}
	}

	/**
	 * Needs a non-null adiposerate and parseable bmi, muscle, moisture and visceralfat strings. It
	 * stops the waiting spinner, computes the score and starts the ring once per measurement.
	 */
	private void display() {

		if (mBodyInfo != null) {
			if (mBodyInfo.adiposerate != null) {
				if (mAnimRotate != null) {
					mAnimRotate.cancel();
					mAnimRotate = null;
				}

				float bmi1 = Float.parseFloat(mBodyInfo.bmi);
				float adi1 = Float.parseFloat(mBodyInfo.adiposerate);
				float mus1 = Float.parseFloat(mBodyInfo.muscle);
				float moi1 = Float.parseFloat(mBodyInfo.moisture);
				float vis1 = Float.parseFloat(mBodyInfo.visceralfat);

				// The sub-scores are truncated to whole numbers and weighted 0.6, 0.2, 0.05, 0.05
				// and 0.1, which add up to 1. If the helpers returned 90, 80, 70, 60 and 100, the
				// total is 54 + 16 + 3.5 + 3 + 10 = 86.5, stored as 86.
				int bmi = ChangeScore.getBmiValue((int) bmi1);
				int adi = ChangeScore.getAdiposerate(sex, (int) adi1);
				int mus = ChangeScore.getMuscle(sex, (int) mus1);
				int moi = ChangeScore.getMoisture(sex, (int) moi1);
				int vis = ChangeScore.getVisceralfat((int) vis1);

				float b = (float) (bmi * 0.6);
				float a = (float) (adi * 0.2);
				float m = (float) (mus * 0.05);
				float mo = (float) (moi * 0.05);
				float v = (float) (vis * 0.1);
				float result = b + a + m + mo + v;
				score = (int) result;

				setLeftShow();

				if (isPlay) {
					playPregress(score);
					isPlay = false;
				}

				tv_score.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Covers the GATT events from BluetoothLeService, the reading and device events from the
	 * scanning service, errors, and the four demo guide steps.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");

		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");

		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("ACTION_READ_DATA");
		intentFilter.addAction("ACTION_FOUND_DEVICE");
		intentFilter.addAction("ebody");
		intentFilter.addAction("error");
		intentFilter.addAction("FIND_CONNECT");
		intentFilter.addAction("demo_moi");
		intentFilter.addAction("demo_score");
		intentFilter.addAction("demo_small");
		intentFilter.addAction("demo_stand");

		return intentFilter;
	}

	/**
	 * Runs on the main thread. The four demo actions are separate if statements, and the device
	 * actions form one else-if chain, checked in turn.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			// Guide step that opens the moisture panel and makes the other labels, the score
			// button and the standard panel unclickable.
			if ("demo_moi".equals(action)) {
				tv_mus.setClickable(false);
				tv_fat.setClickable(false);
				tv_wei.setClickable(false);

				mIv_back_score.setClickable(false);
				ll_standard.setClickable(false);

				Animation animSmall = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_small);
				Animation animBig = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);

				if (!layout_moi.isShown()) {
					layout_moi.setVisibility(View.VISIBLE);
				}
				layout_moi.startAnimation(animBig);
				isCanShow = false;
				setEnable();
			}
			// Guide step that opens the standard panel with only it and the score button
			// clickable.
			if ("demo_score".equals(action)) {
				tv_moi.setClickable(false);
				tv_mus.setClickable(false);
				tv_fat.setClickable(false);
				tv_wei.setClickable(false);

				ll_standard.setClickable(true);
				mIv_back_score.setClickable(true);

				iv_rclick.setVisibility(View.INVISIBLE);
				dialog_standard.setVisibility(View.VISIBLE);
				Animation animationUtils = AnimationUtils.loadAnimation(
						mContext, R.anim.scale_big);
				dialog_standard.startAnimation(animationUtils);
				scrollView.scrollTo(0, 0);
				isCanShow = false;
				setEnable();
			}
			// Guide step that closes the moisture panel again.
			if ("demo_small".equals(intent.getAction())) {

				Animation animSmall = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_small);

				layout_moi.startAnimation(animSmall);
				layout_moi.setVisibility(View.GONE);
				isCanShow = true;
			}
			// Last guide step: it closes the standard panel, broadcasts "record" and clears
			// testFirst so later sessions skip the guide.
			if ("demo_stand".equals(intent.getAction())) {
				Animation animSmall = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_small);

				dialog_standard.startAnimation(animSmall);
				dialog_standard.setVisibility(View.GONE);

				isCanShow = true;

				Intent intent2 = new Intent();
				intent2.setAction("record");
				getActivity().sendBroadcast(intent2);

				MyApp.getInstance().testFirst = false;
			}
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				// mConnect 连接的标志
				Log.e(TAG, "设备已经连接");
				// The spinner started here runs until display() or a disconnect or error stops it.
				mConnect = true;
				tv_shake.setText("成功连接，请光脚站到Analyzer背上哟 ");

				mAnimRotate = AnimationUtils.loadAnimation(mContext,
						R.anim.rotate);
				iv_circle.startAnimation(mAnimRotate);
				Log.e(TAG, "连接成功,请开始测量");
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				Log.e(TAG, "断开连接");
				if (mAnimRotate != null) {
					mAnimRotate.cancel();
				}
				mConnect = false;
				tv_shake.setText("断开连接,请重新连接");
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				// The raw packet is carried in the EXTRA_DATA string.
				String data = intent
						.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");

				displayData(data);
			} else if ("ACTION_READ_DATA".equals(action)) {
				// The scanning service stops once one reading arrives, so a new shake is needed
				// for the next measurement.
				String msg = intent
						.getStringExtra("readMessage");

				displayAoyoumeiData(msg);
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), ScaneBluetoothService.class);
				getActivity().stopService(intent1);
				LogUtil.e(TAG, "收到数据：" + msg);

			} else if ("ACTION_FOUND_DEVICE".equals(action)) {
				// Only the device name is stored here; no connection is started.
				if (BluetoolUtil.lastDevice != null) {
					String name = BluetoolUtil.lastDevice.getName();
					devName = name;
					LogUtil.e(TAG, "奥又美name=" + name);
				}
			} else if ("ebody".equals(action)) {
				// The scanning service found a scale: any BLE scan is stopped, and its address
				// goes through message 200 to the bind-and-connect path.
				String address = intent.getStringExtra("address");
				devName = intent.getStringExtra("name");
				scanLeDevice(false);
				Log.e(TAG, " 倍泰蓝牙设备找到......device name = " + address);
				Message msg = Message.obtain();
				msg.what = 200;
				mDeviceAddress = address;
				mHandler.sendMessage(msg);
			} else if ("error".equals(action)) {
				// A bad measurement stops and drops the spinner so display() does not cancel it
				// again.
				if (mAnimRotate != null) {
					mAnimRotate.cancel();
					mAnimRotate = null;
				}
				Toast.makeText(mContext, "请正确测量", Toast.LENGTH_SHORT).show();
			} else if ("FIND_CONNECT".equals(action)) {

				// mConnect 连接的标志
				Log.e(TAG, "设备已经连接");
				mConnect = true;
				mAnimRotate = AnimationUtils.loadAnimation(mContext,
						R.anim.rotate);
				iv_circle.startAnimation(mAnimRotate);

				// Hides the profile column until display() shows it again for the new reading.
				setLeftInvisible();
				// 改变界面显示
				Log.e(TAG, "连接成功,请开始测量");
			}
		}

	};

	/**
	 * Moves the ring from the current progress up to score in steps of 4, capped so it lands
	 * exactly on score. From 0 to 86 that is 22 steps of 60 ms each. CIRCLE follows.
	 */
	private void playPregress(final int score) {
		Runnable circleRunnable = new Runnable() {

			@Override
			public void run() {

				while (progress < score) {
					progress = Math.min(progress + 4, score);
					progressBar.setProgress(progress);
					// The record's score field follows the animation, so it equals the computed
					// score only once the loop ends.
					mBodyInfo.score = progress + "";
					Log.e("TAG", "mBodyInfo.score=" + mBodyInfo.score);
					try {
						Thread.sleep(60);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mHandler.sendEmptyMessage(CIRCLE);

			}
		};
		ThreadPool.getInstance().addTask(circleRunnable);
	}

	/**
	 * Draws the moisture gauge's first line up to moiLineX, then its second up to moiLineY, both
	 * lengths read from string resources. It then posts MOI.
	 */
	private void drawMoiLine() {
		Runnable moiRunnable = new Runnable() {

			@Override
			public void run() {

				// getResources needs the fragment to be attached; when it is not, the task ends
				// without posting, so that label never appears.
				if (isAdded()) {

					int moiLineX = Integer.parseInt(getResources().getString(
							R.string.moiLineX));
					int moiLineY = Integer.parseInt(getResources().getString(
							R.string.moiLineY));

					LogUtil.e(TAG, "moiX=" + moiLineX);
					LogUtil.e(TAG, "moiY=" + moiLineY);
					// The counter steps by 4 and may pass the target by up to 3: a target of 30
					// ends at 32.
					while (moiPro < moiLineX) {
						moiPro += 4;
						moiView.setFirstLine(moiPro);
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The same counter is reused for the second line, so it restarts from zero.
					moiPro = 0;
					while (moiPro < moiLineY) {
						moiPro += 4;
						moiView.setSenondLine(moiPro);
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(MOI);
				}
			}
		};
		ThreadPool.getInstance().addTask(moiRunnable);
	}

	/**
	 * Same two-line sequence as drawMoiLine for the muscle gauge, using the musLine resources and
	 * posting MUS.
	 */
	private void drawMusLine() {
		Runnable moiRunnable = new Runnable() {

			@Override
			public void run() {

				if (isAdded()) {

					int musLineX = Integer.parseInt(getResources().getString(
							R.string.musLineX));
					int musLineY = Integer.parseInt(getResources().getString(
							R.string.musLineY));

					LogUtil.e(TAG, "musX=" + musLineX);
					LogUtil.e(TAG, "musY=" + musLineY);
					while (musPro < musLineX) {
						musPro += 4;
						musView.setFirstLine(musPro);
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					musPro = 0;
					while (musPro < musLineY) {
						musPro += 4;
						musView.setSenondLine(musPro);
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(MUS);
				}
			}
		};
		ThreadPool.getInstance().addTask(moiRunnable);
	}

	/**
	 * Same two-line sequence for the fat gauge. Its second length comes from the resource spelled
	 * fatlineY. It posts FAT.
	 */
	private void drawFatLine() {
		Runnable moiRunnable = new Runnable() {

			@Override
			public void run() {

				if (isAdded()) {

					int fatLineX = Integer.parseInt(getResources().getString(
							R.string.fatLineX));
					int fatLineY = Integer.parseInt(getResources().getString(
							R.string.fatlineY));

					LogUtil.e(TAG, "fatX=" + fatLineX);
					LogUtil.e(TAG, "fatY=" + fatLineY);
					while (fatPro < fatLineX) {
						fatPro += 4;
						fatView.setFirstLine(fatPro);
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					fatPro = 0;
					while (fatPro < fatLineY) {
						fatPro += 4;
						fatView.setSenondLine(fatPro);
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(FAT);
				}
			}
		};
		ThreadPool.getInstance().addTask(moiRunnable);
	}

	/**
	 * Shows the profile column once a reading has been scored; setLeftInvisible and cancleView
	 * hide it again.
	 */
	private void setLeftShow() {
		mSexView.setVisibility(View.VISIBLE);
		mTv_sex.setVisibility(View.VISIBLE);
		mAgeView.setVisibility(View.VISIBLE);
		mTv_age.setVisibility(View.VISIBLE);
		mHeiView.setVisibility(View.VISIBLE);
		mTv_height.setVisibility(View.VISIBLE);
		mTypeView.setVisibility(View.VISIBLE);
		mTv_type.setVisibility(View.VISIBLE);
	}

	private void setLeftInvisible() {
		mSexView.setVisibility(View.INVISIBLE);
		mTv_sex.setVisibility(View.INVISIBLE);
		mAgeView.setVisibility(View.INVISIBLE);
		mTv_age.setVisibility(View.INVISIBLE);
		mHeiView.setVisibility(View.INVISIBLE);
		mTv_height.setVisibility(View.INVISIBLE);
		mTypeView.setVisibility(View.INVISIBLE);
		mTv_type.setVisibility(View.INVISIBLE);
	}

	/**
	 * Same two-line sequence for the weight gauge, posting WEI, which starts the upload.
	 */
	private void drawWeiLine() {
		Runnable moiRunnable = new Runnable() {

			@Override
			public void run() {

				if (isAdded()) {

					int weiLineX = Integer.parseInt(getResources().getString(
							R.string.weiLineX));
					int weiLineY = Integer.parseInt(getResources().getString(
							R.string.weiLineY));

					LogUtil.e(TAG, "weiLX=" + weiLineX);
					LogUtil.e(TAG, "weiLY=" + weiLineY);
					while (weiPro < weiLineX) {
						weiPro += 4;
						weiView.setFirstLine(weiPro);
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					weiPro = 0;
					while (weiPro < weiLineY) {
						weiPro += 4;
						weiView.setSenondLine(weiPro);
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(WEI);
				}
			}
		};
		ThreadPool.getInstance().addTask(moiRunnable);
	}

	/**
	 * Both scale animations are loaded on every click, though most cases use at most one of them.
	 */
	@Override
	public void onClick(View v) {
		Animation animSmall = AnimationUtils.loadAnimation(mContext,
				R.anim.scale_small);
		Animation animBig = AnimationUtils.loadAnimation(mContext,
				R.anim.scale_big);
		switch (v.getId()) {
		case R.id.iv_left:
			if (!MyApp.getInstance().Model.equals("demo")) {

				// The role index wraps: with three roles, left from 0 goes to 2, and right from 2
				// goes to 0.
				if (position == 0) {
					position = userList.size() - 1;

				} else {
					position--;

				}
				MyApp.getInstance().rPostion = position;
				rid = MyApp.getInstance().userList.get(position).roleId;
				// Clearing the shared list means the next onCreateView sees an empty list and
				// reloads it for the new role from the database.
				if (MyApp.getInstance().allList != null) {

					MyApp.getInstance().allList.clear();
				}
				mIv_right.setVisibility(View.VISIBLE);

				// The direction flag is passed to the rotation helpers, which start
				// ANIMATION_CHANGE so the new role's details appear mid-turn.
				type = false;
				head(type);
				name(type);
				cancleView();
			}
			break;
		case R.id.iv_right:
			if (!MyApp.getInstance().Model.equals("demo")) {

				if (position == userList.size() - 1) {
					position = 0;

				} else {
					position++;

				}
				MyApp.getInstance().rPostion = position;
				rid = MyApp.getInstance().userList.get(position).roleId;
				if (MyApp.getInstance().allList != null) {

					MyApp.getInstance().allList.clear();
				}
				mIv_left.setVisibility(View.VISIBLE);

				type = true;
				head(type);
				name(type);
				cancleView();
			}
			break;
		// Closing the standard panel enables the four value labels again.
		case R.id.ll_standard:
			dialog_standard.startAnimation(animSmall);
			dialog_standard.setVisibility(View.GONE);
			isCanShow = true;
			getEnable();
			break;
		// Opening the score panel also clears testFirst, ending the first-run guide.
		case R.id.iv_back_score:
			iv_rclick.setVisibility(View.INVISIBLE);
			MyApp.getInstance().testFirst = false;
			dialog_standard.setVisibility(View.VISIBLE);
			Animation animationUtils = AnimationUtils.loadAnimation(mContext,
					R.anim.scale_big);
			dialog_standard.startAnimation(animationUtils);
			scrollView.scrollTo(0, 0);
			isCanShow = false;
			setEnable();
			break;
		// Each value label opens its detail panel and disables all four labels until that panel is
		// tapped shut.
		case R.id.tv_moi:
			if (!layout_moi.isShown()) {
				layout_moi.setVisibility(View.VISIBLE);
			}
			layout_moi.startAnimation(animBig);
			isCanShow = false;
			setEnable();
			break;
		case R.id.tv_mus:
			if (!layout_mus.isShown()) {
				layout_mus.setVisibility(View.VISIBLE);
			}
			layout_mus.startAnimation(animBig);
			isCanShow = false;
			setEnable();
			break;
		case R.id.tv_fat:
			if (!layout_fat.isShown()) {
				layout_fat.setVisibility(View.VISIBLE);
			}
			layout_fat.startAnimation(animBig);
			setEnable();
			isCanShow = false;
			break;
		case R.id.tv_wei:
			if (!layout_bmi.isShown()) {
				layout_bmi.setVisibility(View.VISIBLE);
			}
			layout_bmi.startAnimation(animBig);
			isCanShow = false;
			setEnable();
			break;
		// Closing the moisture panel during the guide hides the hint images and moves the guide to
		// its next demo step.
		case R.id.layout_moi:
			layout_moi.startAnimation(animSmall);
			layout_moi.setVisibility(View.GONE);
			isCanShow = true;
			getEnable();
			if (MyApp.getInstance().testFirst) {

				iv_mfinger.setVisibility(View.INVISIBLE);
				iv_rclick.setVisibility(View.INVISIBLE);
				iv_scale.setVisibility(View.INVISIBLE);
				iv_stop.setVisibility(View.INVISIBLE);
				mBackUtil.openTestDemoActivity(1);
			}
			break;
		case R.id.layout_mus:
			layout_mus.startAnimation(animSmall);
			layout_mus.setVisibility(View.GONE);
			isCanShow = true;
			getEnable();
			break;
		case R.id.layout_fat:
			layout_fat.startAnimation(animSmall);
			layout_fat.setVisibility(View.GONE);
			isCanShow = true;
			getEnable();
			break;
		case R.id.layout_bmi:
			layout_bmi.startAnimation(animSmall);
			layout_bmi.setVisibility(View.GONE);
			isCanShow = true;
			getEnable();
			break;
		// Opens the share panel using the content and icon set by initShare in WEI.
		case R.id.iv_share:
			share.mController.openShare(getActivity(), false);
			break;
		}
	}

	/**
	 * Disables the four value labels while a detail panel is open; getEnable turns them back on.
	 */
	public void setEnable() {
		tv_moi.setEnabled(false);
		tv_mus.setEnabled(false);
		tv_fat.setEnabled(false);
		tv_wei.setEnabled(false);
	}

	public void getEnable() {
		tv_moi.setEnabled(true);
		tv_mus.setEnabled(true);
		tv_fat.setEnabled(true);
		tv_wei.setEnabled(true);
	}

	/**
	 * Rotates the portrait around its centre using the view's size as currently laid out;
	 * fillAfter keeps the final frame after the animation ends.
	 */
	private void head(final boolean type) {

		float cX0 = mIv_portrait.getWidth() / 2.0f;
		float cY0 = mIv_portrait.getHeight() / 2.0f;
		RotateAnimation rotateAnimHead = new RotateAnimation(cX0, cY0, type);
		if (rotateAnimHead != null) {
			rotateAnimHead.setFillAfter(true);
			mIv_portrait.startAnimation(rotateAnimHead);
		}

	}

	/**
	 * Rotates the name the same way and posts ANIMATION_CHANGE from the pool one second later to
	 * refill the text.
	 */
	private void name(final boolean type) {
		float cX0 = mTv_name.getWidth() / 2.0f;
		float cY0 = mTv_name.getHeight() / 2.0f;
		RotateAnimation rotateAnimHead = new RotateAnimation(cX0, cY0, type);
		if (rotateAnimHead != null) {
			rotateAnimHead.setFillAfter(true);
			mTv_name.startAnimation(rotateAnimHead);
		}

		Runnable moiRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(ANIMATION_CHANGE);
			}
		};
		ThreadPool.getInstance().addTask(moiRunnable);
	}

	/**
	 * Fills the profile column from the role at position. Outside demo mode it first reloads the
	 * role list from MyApp so a role switch shows fresh data.
	 */
	private void setContent() {

		if (!Model.equals("demo")) {

			userList = MyApp.getInstance().userList;
		}

		if (userList != null && userList.size() > 0) {
			// position must be a valid index into userList; the arrows and the restore in
			// onCreateView keep it inside the list.
			Role userinfo = userList.get(position);
			mTv_name.setText(userinfo.name);
			mTv_age.setText(userinfo.age + "岁");
			mTv_height.setText(userinfo.height + "cm");
			if (TextUtils.isEmpty(userinfo.pic)) {
				mIv_portrait.setBackgroundResource(R.drawable.demo);
			} else {
				ImageLoader imageLoader = new ImageLoader(mContext);

				imageLoader.DisplayImage(userinfo.pic, mIv_portrait, false);
			}

			// Sex text is set only for "1" and "0"; any other value keeps the previous text, while
			// the numeric sex field below becomes 0.
			if ("1".equals(userinfo.sex)) {
				Sex = "男";
			} else if ("0".equals(userinfo.sex)) {
				Sex = "女";
			}
			sex = "1".equals(userinfo.sex) ? 1 : 0;
			mTv_sex.setText(Sex);

			// Maps strengthen "0", "1" and "2" to three activity-level labels; any other value
			// keeps the previous label.
			if ("0".equals(userinfo.strengthen)) {
				workType = "轻体力";
			} else if ("1".equals(userinfo.strengthen)) {

				workType = "中体力";
			} else if ("2".equals(userinfo.strengthen)) {
				workType = "重体力";
			}
			mTv_type.setText(workType);

		}
	}

	private boolean type = false;

	/**
	 * Resets the screen for a new measurement: gauges, ring, labels and profile column are
	 * cleared, and isPlay is re-armed so the next display() animates again.
	 */
	public void cancleView() {

		iv_moi.setVisibility(View.INVISIBLE);
		iv_mus.setVisibility(View.INVISIBLE);
		iv_fat.setVisibility(View.INVISIBLE);
		iv_wei.setVisibility(View.INVISIBLE);

		mSexView.setVisibility(View.INVISIBLE);
		mTv_sex.setVisibility(View.INVISIBLE);
		mAgeView.setVisibility(View.INVISIBLE);
		mTv_age.setVisibility(View.INVISIBLE);
		mHeiView.setVisibility(View.INVISIBLE);
		mTv_height.setVisibility(View.INVISIBLE);
		mTypeView.setVisibility(View.INVISIBLE);
		mTv_type.setVisibility(View.INVISIBLE);

		progress = 0;
		progressBar.setProgress(progress);
		tv_result.setText("");

		moiPro = 0;
		moiView.setFirstLine(moiPro);
		moiView.setSenondLine(0);
		tv_moi.setVisibility(View.INVISIBLE);

		musPro = 0;
		musView.setFirstLine(musPro);
		musView.setSenondLine(0);
		tv_mus.setVisibility(View.INVISIBLE);

		fatPro = 0;
		fatView.setFirstLine(fatPro);
		fatView.setSenondLine(0);
		tv_fat.setVisibility(View.INVISIBLE);

		weiPro = 0;
		weiView.setFirstLine(weiPro);
		weiView.setSenondLine(0);
		tv_wei.setVisibility(View.INVISIBLE);
		isPlay = true;
		tv_score.setVisibility(View.INVISIBLE);

		iv_share.setVisibility(View.INVISIBLE);
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];

			// Triggers only when an axis goes past 19 m/s², about twice gravity, so holding the
			// phone still never counts as a shake.
			int medumValue = 19;
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
					|| Math.abs(z) > medumValue) {
				// Demo mode reacts to the first shake only. Normal mode reacts whenever no scale
				// is connected, so shaking starts a new scan.
				if (MyApp.getInstance().Model.equals("demo")) {
					if (!shake) {
						LogUtil.i("aaa", "x轴方向的重力加速度" + x + "；y轴方向的重力加速度" + y
								+ "；z轴方向的重力加速度" + z);
						vibrator.vibrate(200);

						cancleView();
						Message msg = new Message();
						msg.what = 10;
						mHandler.sendMessage(msg);
					}
				} else {
					if (!mConnect) {
						LogUtil.i("aaa", "x轴方向的重力加速度" + x + "；y轴方向的重力加速度" + y
								+ "；z轴方向的重力加速度" + z);
						vibrator.vibrate(200);

						cancleView();
						Message msg = new Message();
						msg.what = 10;
						mHandler.sendMessage(msg);
					}
				}

			}
		}

		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {
		}
	};

	/**
	 * Registered for "com.chen.show" in initData and unregistered in onDestroy; it logs and reads
	 * the "pos" extra, which defaults to 0.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e(TAG, "222");
			int pos = intent.getIntExtra("pos", 0);
			if (pos == 10) {
			}
		}

	}

	/**
	 * Cancels the shake hint timer when the view goes away, so no more ticks reach sHandler after
	 * the views are released.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();

		mTimer.cancel();

	}
}
