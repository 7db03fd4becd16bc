/*
 * Collects a new role's name, sex, height, age and work level, plus an optional cropped avatar,
 * through tap-to-flip tiles and pop-up wheel or sex pickers. Each picker writes the shared fields
 * (name, sex, heigh, age, work, picPath); addRole reads them back. In "demo" mode it stores one
 * role in the MyApp singleton and broadcasts "test". Otherwise DataRequest.uploadImg sends the
 * role, and the handler reports the result, saves the newest role locally and broadcasts "role".
 * In demo mode with addRoleFirst set, broadcasts from the RoleDemoBackActivity guide drive the
 * steps through the receiver, which stays registered until onDestroy.
 */
package com.rallemex.analyzer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.rallemex.analyzer.Constant;
import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.RoleDemoBackActivity;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.Getimage;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.MySharedPreferences;
import com.rallemex.analyzer.util.RoleDemoBackUtil;
import com.rallemex.analyzer.util.RotateAnimation;
import com.rallemex.analyzer.util.RotateAnimation.InterpolatedTimeListener;
import com.rallemex.analyzer.wheel.AbWheelUtil;
import com.rallemex.analyzer.wheel.AbWheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类说明：添加的Fragment
 */
public class AddRoleFragment extends Fragment implements OnClickListener,InterpolatedTimeListener{

	// Log打印标签
	protected static final String TAG = "AddRoleFragment";

	// 用户的名字
	private String name;

	// 用户的体力
	private String work;

	// 用户的身高
	private String heigh;

	// 用户性别
	private String sex;

	// 用户图片的路径
	private String pic;

	// 用户的年龄
	private String age;

	// 当前用户的id
	private String userid;

	private String attach_id;

	// 图片上传成功返回码
	protected static final int UPLOADIMG = 51;

	// 更新角色信息
	protected static final int UPDATEROLEINFO = 34;

	// 添加角色
	protected static final int ADDROLE = 17;

	// 相册图片裁剪请求码
	private static final int INTENT_CROP = 1074;

	// 相机图片裁剪请求码
	private static final int PHOTO = 5939;

	/**
	 * Loading dialog, created only outside demo mode. addRole shows it before uploading and the
	 * handler dismisses it on any reply; in demo mode it stays null, hence the null check in the
	 * handler.
	 */
	private Dialog dialog;

	// Bitmap图片的名字
	private String fileName;

	// 头像图片控件
	private ImageView iv_head1;

	// 昵称控件
	private EditText et_name;

	// 当前的上下文
	private Context mContext;
	// 相机保存的路径地址
	private File path;
	/**
	 * File the camera app writes the full photo into (via EXTRA_OUTPUT); the REQUEST_CAMERA result
	 * crops from this file.
	 */
	private File cameFile;
	/**
	 * Path of the latest saved avatar, passed to uploadImg; it is null until an avatar is saved,
	 * and it is set back to null when writing the file fails.
	 */
	private String picPath;

	// 界面控件
	private TextView tv_height;
	private TextView tv_work;
	private TextView tv_age;
	private TextView tv_back;
	private Button bt_sex_cancle;
	private Button bt_sex_ok;

	private ImageView iv_man;
	private ImageView iv_gril;
	private ImageView iv_demo_man;
	private ImageView iv_demo_gril;
	private ImageView iv_head;

	private ImageView iv_name;
	private ImageView iv_heigh;
	private ImageView iv_work;
	private ImageView iv_age;

	private LinearLayout ly_sex;
	private LinearLayout ly_head;
	private LinearLayout ly_name;
	private LinearLayout ly_birth;
	private LinearLayout ly_heigh;
	private LinearLayout ly_work;
	private LinearLayout ly_ok;
	// 头像对话框
	private View select_head;
	private View select_age;
	private View select_heigh;
	private View select_work;

	/**
	 * One-shot flags, one per tile: set when that tile's rotation starts and cleared by
	 * interpolatedTime once the halfway content swap has run.
	 */
	private boolean enableRefreshHead;
	private boolean enableRefreshName;
	private boolean enableRefreshBirth;
	private boolean enableRefreshHeigh;
	private boolean enableRefreshWork;

	// 名字上的手指
	private ImageView iv_ren;
	private ImageView iv_record;
	private ImageView iv_finger;

	// 结果标志位
	public static final int REQUEST_CODE = 1;
	public static final int REQUEST_ZOOM_CODE = 2;
	public static final int REQUEST_CODE_CAMARE = 3;
	public static final int RESPOSE_CODE_CAMARE = 4;

	// 打开相册标志位
	protected static final int REQUEST_PHOTO = 22;

	// 打开相机标志位
	protected static final int REQUEST_CAMERA = 21;

	private View view;

	// Activity本地文件
	private File localFile;

	// 各项是否转动
	private boolean isRoateName = true;
	/**
	 * Each starts true, and each tile click or guide step sets its flag true again before opening
	 * the picker, so every picker OK flips its tile; the Roate methods clear the flags.
	 */
	private boolean isRoateAge = true;
	private boolean isRoateHeigh = true;
	private boolean isRoateWork = true;
	/**
	 * addRole derives sex from these two flags; the initial state (girl) matches the sex = "0"
	 * that initSex assigns during findView.
	 */
	private boolean isMan;
	private boolean isGril = true;

	// 记录点击模式
	private String mModel;

	// 裁切图片的大小
	private int crop = 180;

	// 新手指引
	private RoleDemoBackUtil mBackUtil;

	/**
	 * Handler created with the fragment, receiving DataRequest replies by msg.what. It dismisses
	 * the loading dialog before anything else, so the dialog closes even for codes that show no
	 * toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// After the fragment is detached there is no context for toasts, the database helper
			// or the broadcast, so the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				setEnable();
				break;
			case UPLOADIMG:
				String code = (String) msg.obj;
				// Result "1" takes the last entry of MyApp's userList as the role just added,
				// saves it with DataBaseHelper and broadcasts action "role". "0", "-2" and "-3"
				// show the failure, already-exists and eight-roles-limit toasts; any other code
				// shows nothing.
				if ("1".equalsIgnoreCase(code)) {
					ArrayList<Role> list = MyApp.getInstance().userList;
					LogUtil.e("321", "list.size()=" + list.size());
					if(list != null && list.size() >0){
						Role role = list.get(list.size()-1);
						DataBaseHelper baseHelper = new DataBaseHelper(getActivity());
						baseHelper.saveRoleInfo(role);
					}
					Intent intent = new Intent();
					intent.setAction("role");
					getActivity().sendBroadcast(intent);
					Toast.makeText(getActivity(), "添加角色成功", Toast.LENGTH_SHORT).show();
				} else if ("0".equalsIgnoreCase(code)) {
					Toast.makeText(getActivity(), "添加角色失败", Toast.LENGTH_SHORT).show();
				}else if("-2".equals(code)){
					Toast.makeText(getActivity(), "该角色已经存在", Toast.LENGTH_SHORT).show();
				}else if("-3".equals(code)){
					Toast.makeText(getActivity(), "该用户角色已经为8个，请检查其它终端是否已添加角色", Toast.LENGTH_SHORT).show();
				}
				break;
			// Same result-code handling as UPLOADIMG, for replies posted with what = ADDROLE.
			case ADDROLE:
				String addCode = (String) msg.obj;
				if ("1".equalsIgnoreCase(addCode)) {
					ArrayList<Role> list = MyApp.getInstance().userList;
					LogUtil.e("321", "list.size()=" + list.size());
					if(list != null && list.size() >0){
						Role role = list.get(list.size()-1);
						DataBaseHelper baseHelper = new DataBaseHelper(getActivity());
						baseHelper.saveRoleInfo(role);
					}
					Intent intent = new Intent();
					intent.setAction("role");
					getActivity().sendBroadcast(intent);
					Toast.makeText(getActivity(), "添加角色成功", Toast.LENGTH_SHORT).show();
				} else if ("0".equalsIgnoreCase(addCode)) {
					Toast.makeText(getActivity(), "添加角色失败", Toast.LENGTH_SHORT).show();
				}else if("-2".equals(addCode)){
					Toast.makeText(getActivity(), "该角色已经存在", Toast.LENGTH_SHORT).show();
				}else if("-3".equals(addCode)){
					Toast.makeText(getActivity(), "该用户角色已经为8个，请检查其它终端是否已添加角色", Toast.LENGTH_SHORT).show();
				}
				break;
			// The REQUEST_ERROR case expects msg.obj to hold a ready-to-show error text.
			case DataRequest.REQUEST_ERROR:
				String error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;
			} 
		}
	};
	/**
	 * Reads the mode from MyApp once into mModel, which onDestroy and the click handlers reuse.
	 * Demo mode skips the loading dialog, userid and init(). The normal branch hides the three
	 * guide hint images and calls init(), which on a fresh fragment sees only sex = "0" and
	 * therefore shows the girl icon as selected.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = inflater.inflate(R.layout.fragment_role, container, false);

		Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.scale_big_role);
		view.startAnimation(animation);

		mModel = MyApp.getInstance().Model;
		if (mModel.equals("demo")) {
			findView();
			// The guided walk-through runs only while addRoleFirst is true. It registers the
			// receiver that onDestroy later unregisters.
			if(MyApp.getInstance().addRoleFirst){
				mBackUtil = new RoleDemoBackUtil(getActivity());
				initBroadCast();
				Intent intent = new Intent(getActivity(),
						RoleDemoBackActivity.class);
				startActivity(intent);
				// actionId 6 is EditorInfo.IME_ACTION_DONE. A non-empty name opens the guide
				// activity with param 1 and consumes the key. An empty name shows a toast and
				// returns false so the keyboard's default handling continues.
				et_name.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == 6) {
							String name = et_name.getText().toString().trim();
							if (TextUtils.isEmpty(name)) {
								Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										RoleDemoBackActivity.class);
								intent.putExtra("param", 1);
								startActivity(intent);
								return true;
							}
						}
						return false;
					}
				});
			}
		} else {
			userid = MyApp.getInstance().userid;
			dialog = CommonUtil.getInstance().createLoadingDialog(
					getActivity(), "Loading....");
			findView();
			iv_ren.setVisibility(View.GONE);
			iv_record.setVisibility(View.GONE);
			iv_finger.setVisibility(View.GONE);
			init();
		}
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mBackUtil is made exactly when the receiver is registered, and stays after addRole
		// clears addRoleFirst.
		if(mModel.equals("demo")&&mBackUtil != null){
			getActivity().unregisterReceiver(receiver);
		}
	}
	/**
	 * Binds all views and wires the three wheel pickers and the sex dialog; initSex also sets sex
	 * to "0". In demo mode the head tile shows a fixed drawable and gets no click listener, so
	 * photo picking cannot be reached there.
	 */
	private void findView() {
		// 获取名字上的手指
		iv_ren = (ImageView) view.findViewById(R.id.iv_ren);
		iv_record = (ImageView) view.findViewById(R.id.iv_record);
		iv_finger = (ImageView) view.findViewById(R.id.iv_finger);
		// 初始化UI控件
		ly_head = (LinearLayout) view.findViewById(R.id.ly_top1);
		ly_name = (LinearLayout) view.findViewById(R.id.ly_left);
		ly_ok = (LinearLayout) view.findViewById(R.id.ly_center);
		ly_birth = (LinearLayout) view.findViewById(R.id.ly_right);
		ly_heigh = (LinearLayout) view.findViewById(R.id.ly_bottom1);
		ly_work = (LinearLayout) view.findViewById(R.id.ly_bottom2);
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		iv_head1 = (ImageView) view.findViewById(R.id.iv_head1);
		iv_name = (ImageView) view.findViewById(R.id.user_name);
		iv_heigh = (ImageView) view.findViewById(R.id.user_heigh);
		iv_work = (ImageView) view.findViewById(R.id.user_work);
		iv_age = (ImageView) view.findViewById(R.id.user_age);

		iv_man = (ImageView) view.findViewById(R.id.adduser_man);
		iv_gril = (ImageView) view.findViewById(R.id.adduser_gril);

		et_name = (EditText) view.findViewById(R.id.et_name);

		tv_height = (TextView) view.findViewById(R.id.tv_heigh);
		tv_work = (TextView) view.findViewById(R.id.tv_work);
		tv_age = (TextView) view.findViewById(R.id.tv_age);

		// 头像控件
		select_head = (LinearLayout) view.findViewById(R.id.dialog_head);
		select_age = view.findViewById(R.id.dialog_birth);
		initWheelAge(select_age, tv_age);

		select_heigh = view.findViewById(R.id.dialog_height);
		initWheelHeight(select_heigh, tv_height);

		select_work = view.findViewById(R.id.dialog_work);
		initWheelWork(select_work, tv_work);

		ly_sex = (LinearLayout) view.findViewById(R.id.dialog_sex);
		initSex(ly_sex);

		tv_back = (TextView) view.findViewById(R.id.tv_back);

		if (mModel.equals("demo")) {
			iv_head1.setImageResource(R.drawable.demo);
		} else {
			ly_head.setOnClickListener(this);
		}
		ly_name.setOnClickListener(this);
		ly_ok.setOnClickListener(this);
		ly_birth.setOnClickListener(this);
		ly_heigh.setOnClickListener(this);
		ly_work.setOnClickListener(this);

		iv_man.setOnClickListener(this);
		iv_gril.setOnClickListener(this);
		tv_back.setOnClickListener(this);
	}

	/**
	 * The dialog's man/girl images update sex and the isMan/isGril flags as soon as they are
	 * tapped. OK copies the choice onto the main sex icons; cancel only hides the dialog.
	 */
	private void initSex(LinearLayout layoutSex) {
		final ImageView iv_dialog_man = (ImageView) layoutSex
				.findViewById(R.id.iv_dialog_man);
		final ImageView iv_dialog_gril = (ImageView) layoutSex
				.findViewById(R.id.iv_dialog_gril);
		// 关闭
		Button bt_cancle = (Button) layoutSex.findViewById(R.id.bt_cancle);
		Button bt_ok = (Button) layoutSex.findViewById(R.id.bt_ok);
		sex = "0";
		iv_dialog_man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_dialog_man.setBackgroundResource(R.drawable.addman_b);
				iv_dialog_gril.setBackgroundResource(R.drawable.addgirl_w);
				sex = "1";
				isGril = false;
				isMan = true;
			}
		});
		iv_dialog_gril.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_dialog_man.setBackgroundResource(R.drawable.addman_w);
				iv_dialog_gril.setBackgroundResource(R.drawable.addgirl_r);
				sex = "0";
				isGril = true;
				isMan = false;
			}
		});
		bt_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToSmall(ly_sex);
			}
		});
		bt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only one of the two branches can match, since sex holds "0" or "1" here; each
				// branch repaints the main icons to match.
				if (sex.equals("0")) {
					iv_man.setBackgroundResource(R.drawable.addman_w);
					iv_gril.setBackgroundResource(R.drawable.addgirl_r);
					sex = "0";
					isGril = true;
					isMan = false;
					ToSmall(ly_sex);
				}
				if (sex.equals("1")) {
					iv_man.setBackgroundResource(R.drawable.addman_b);
					iv_gril.setBackgroundResource(R.drawable.addgirl_w);
					sex = "1";
					isGril = false;
					isMan = true;
				}
				ToSmall(ly_sex);
				// While addRoleFirst is set, confirming sex also submits the role, with no
				// separate tap on the center tile.
				if (MyApp.getInstance().addRoleFirst) {
					addRole();
				}
			}
		});
	}

	/**
	 * For each field, an empty value leaves the placeholder icon visible, and a set value hides it
	 * and shows the text. Height gets a "cm" suffix and age gets "岁". A non-empty pic is loaded
	 * asynchronously into iv_head1 by Getimage.
	 */
	private void init() {
		if (TextUtils.isEmpty(pic)) {
			iv_head.setVisibility(View.VISIBLE);
		} else {
			iv_head.setVisibility(View.INVISIBLE);
			new Getimage(iv_head1).execute(pic);
		}

		if (TextUtils.isEmpty(name)) {
			iv_name.setVisibility(View.VISIBLE);
		} else {
			iv_name.setVisibility(View.INVISIBLE);
			et_name.setVisibility(View.VISIBLE);
			et_name.setText(name);
		}

		if (TextUtils.isEmpty(work)) {
			iv_work.setVisibility(View.VISIBLE);
		} else {
			iv_work.setVisibility(View.INVISIBLE);
			tv_work.setVisibility(View.VISIBLE);
			tv_work.setText(work);
		}
		// A null sex matches neither branch and leaves the icons and flags as they are.
		if ("1".equals(sex)) {
			isMan = true;
			isGril = false;
			iv_man.setBackgroundResource(R.drawable.addman_b);
			iv_gril.setBackgroundResource(R.drawable.addgirl_w);
		} else if ("0".equals(sex)) {
			isGril = true;
			isMan = false;
			iv_man.setBackgroundResource(R.drawable.addman_w);
			iv_gril.setBackgroundResource(R.drawable.addgirl_r);
		}
		if (TextUtils.isEmpty(heigh)) {
			iv_heigh.setVisibility(View.VISIBLE);
		} else {
			iv_heigh.setVisibility(View.INVISIBLE);
			tv_height.setVisibility(View.VISIBLE);
			tv_height.setText(heigh + "cm");
		}

		if (TextUtils.isEmpty(age)) {
			iv_age.setVisibility(View.VISIBLE);
		} else {
			iv_age.setVisibility(View.INVISIBLE);
			tv_age.setVisibility(View.VISIBLE);
			tv_age.setText(age + "岁");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back broadcasts "role" only when MyApp already holds at least one role; with an empty or
		// null list the tap does nothing.
		case R.id.tv_back:
			if(MyApp.getInstance().userList!=null&&MyApp.getInstance().userList.size()>0){
				Intent intent = new Intent();
				intent.setAction("role");
				getActivity().sendBroadcast(intent);
			}
			break;
		// The center tile is the submit button; the name field is disabled first and re-enabled
		// only when a dialog is closed through ToSmall.
		case R.id.ly_center:
			et_name.setEnabled(false);
			addRole();
			break;
		// Opens the avatar sheet and disables every tile until cancel or onActivityResult calls
		// getEnable. The three sheet listeners are set again on each open, which replaces the
		// earlier ones.
		case R.id.ly_top1:
			et_name.setEnabled(false);
			ToBig(select_head);
			TextView tv_cancle = (TextView) select_head
					.findViewById(R.id.dialog_cancle);
			setEnable();
			tv_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToSmall(select_head);
					getEnable();
				}
			});
			TextView tv_camera = (TextView) select_head.findViewById(R.id.camera);
			tv_camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Makes sure the photo folder exists and picks a new name from
					// currentTimeMillis plus ".jpg". It deletes the file named in the TEMP
					// preference and records the new name, so only the latest temporary photo is
					// kept. Any exception is shown as a toast.
					path = new File(Constant.sdPath);
					if (!path.exists()) {
						path.mkdirs();
					}

					try {
						fileName = System.currentTimeMillis() + ".jpg";
						picPath = Constant.sdPath + fileName;
						cameFile = new File(picPath);

						MySharedPreferences msp = new MySharedPreferences(
								mContext);
						String temp = msp.getInfo(msp.TEMP);
						if (temp != null) {
							CommonUtil.deletePhotoAtPathAndName(
									Constant.sdPath, temp);
						}
						msp.setInfo(msp.TEMP, fileName);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(cameFile));
						startActivityForResult(intent, REQUEST_CAMERA);
					} catch (Exception e) {
						Toast.makeText(mContext, "" + e, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				}
			});
			TextView tv_xiangce = (TextView) select_head
					.findViewById(R.id.xiangce);
			tv_xiangce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setType("image/*");
					// Below API 19 the picker uses ACTION_GET_CONTENT; from 19 on it uses
					// ACTION_OPEN_DOCUMENT, whose URI onActivityResult turns into a file path.
					if (Build.VERSION.SDK_INT < 19) {
						intent.setAction(Intent.ACTION_GET_CONTENT);

					} else {
						intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
					}
					startActivityForResult(intent, REQUEST_PHOTO);
				}
			});
			break;
		case R.id.adduser_man:
			// In demo mode, tapping either sex icon opens the sex dialog instead of toggling
			// directly.
			if (mModel.equals("demo")) {
				ToBig(ly_sex);
			} else {
				iv_man.setBackgroundResource(R.drawable.addman_b);
				iv_gril.setBackgroundResource(R.drawable.addgirl_w);
				sex = "1";
				isGril = false;
				isMan = true;
			}
			break;
		case R.id.adduser_gril:
			if (mModel.equals("demo")) {
				ToBig(ly_sex);
			} else {
				iv_man.setBackgroundResource(R.drawable.addman_w);
				iv_gril.setBackgroundResource(R.drawable.addgirl_r);
				sex = "0";
				isGril = true;
				isMan = false;
			}
			break;
		case R.id.ly_left:
			// The flag is set true and then tested, so every tap rotates the name tile, hides the
			// three hint images and enables editing.
			isRoateName = true;
			if (isRoateName) {
				iv_ren.setVisibility(View.INVISIBLE);
				iv_record.setVisibility(View.INVISIBLE);
				iv_finger.setVisibility(View.INVISIBLE);
				RoateName();
			}
			et_name.setEnabled(true);
			break;
		case R.id.ly_right:
			isRoateAge = true;
			et_name.setEnabled(false);
			ToBig(select_age);
			setEnable();
			break;
		case R.id.ly_bottom1:
			et_name.setEnabled(false);
			isRoateHeigh = true;
				ToBig(select_heigh);
			setEnable();
			break;
		case R.id.ly_bottom2:
			et_name.setEnabled(false);
			isRoateWork = true;
			ToBig(select_work);
			setEnable();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs two-step chains: REQUEST_CAMERA leads to a crop and then PHOTO, and REQUEST_PHOTO leads
	 * to a crop and then INTENT_CROP. The closing steps at the end run for every result, cancelled
	 * ones included. So the sheet closes, the tiles are re-enabled and the head tile flips after
	 * the first step too, before the crop returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// 结果码不等于取消时候
		if (resultCode == activity.RESULT_OK) {

			switch (requestCode) {
			// 相机
			case REQUEST_CAMERA:
				// 裁剪
				Intent intent = new Intent("com.android.camera.action.CROP");
				// Asks for a square crop (aspect 1:1) of crop by crop pixels (180 by 180) returned
				// as a Bitmap in the "data" extra instead of a URI.
				intent.setDataAndType(Uri.fromFile(cameFile), "image/*");
				intent.putExtra("crop", "true");// 开启裁剪

				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", crop);// 裁剪区域的尺寸
				intent.putExtra("outputY", crop);

				intent.putExtra("outputFormat", "JPEG");// 图片格式
				intent.putExtra("noFaceDetection", true);// 取消人脸识别
				intent.putExtra("return-data", true);// true:不返回uri,false：返回uri
				startActivityForResult(intent, PHOTO);
				break;
			// 相册
			case REQUEST_PHOTO:
				// From API 19 the document URI is resolved to a file path by CommonUtil.getPath
				// and wrapped as a file URI for the crop intent.
				Uri uri = data.getData();
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					String thePath = CommonUtil.getInstance().getPath(mContext,
							uri);
					uri = Uri.fromFile(new File(thePath));
				}
				// localFile is non-null only after an earlier crop in this fragment was saved;
				// that saved image is shown again with rounded corners before the new crop starts.
				if (localFile != null) {

					Bitmap bm = BitmapFactory.decodeFile(picPath);
					bm = CommonUtil.getInstance().toRoundCorner(bm, 100);
					iv_head1.setImageBitmap(bm);
					CommonUtil.getInstance().getimage(picPath);
				}

				Intent innerIntent = new Intent("com.android.camera.action.CROP");
				innerIntent.setDataAndType(uri, "image/*");
				innerIntent.putExtra("crop", "true");// 开启裁剪
				innerIntent.putExtra("aspectX", 1);
				innerIntent.putExtra("aspectY", 1);
				innerIntent.putExtra("outputX", crop);// 裁剪区域的尺寸
				innerIntent.putExtra("outputY", crop);
				innerIntent.putExtra("return-data", true);// true:不返回uri,false：返回uri
				innerIntent.putExtra("scale", true);// 是否保留比例
				startActivityForResult(innerIntent, INTENT_CROP);
				break;
			// 读取相册
			case INTENT_CROP:
				// The cropped bitmap is rounded (radius 100) for display, and the rounded bitmap
				// is the one toLocalBitmap writes to disk.
				Bitmap bitmap = data.getParcelableExtra("data");
				bitmap = CommonUtil.getInstance().toRoundCorner(bitmap, 100);
				iv_head1.setImageBitmap(bitmap);
				toLocalBitmap(bitmap);
				break;
			// 读取相机
			case PHOTO:
				Bitmap photo = data.getParcelableExtra("data");
				photo = CommonUtil.getInstance().toRoundCorner(photo, 100);
				iv_head1.setImageBitmap(photo);
				// The camera crop is saved as PNG under a new timestamp name and recorded as the
				// temp file, while the gallery path saves JPEG through toLocalBitmap.
				fileName = System.currentTimeMillis() + ".png";
				picPath = Constant.sdPath + fileName;
				localFile = new File(picPath);
				MySharedPreferences msp = new MySharedPreferences(mContext);
				String temp = msp.getInfo(msp.TEMP);
				if (temp != null) {
					CommonUtil.deletePhotoAtPathAndName(Constant.sdPath, temp);
				}
				msp.setInfo(msp.TEMP, fileName);
				try {
					// PNG at quality 100; if writing fails, picPath becomes null and addRole
					// uploads with no image path.
					FileOutputStream foutput = new FileOutputStream(localFile);
					photo.compress(Bitmap.CompressFormat.PNG, 100, foutput);// 把bitmap100%高质量压缩
																			// 到
																			// output对应的ﬁle文件中
					foutput.close();
				} catch (Exception e) {
					picPath = null;
				}
				break;
			default:
				break;

			}
		}
		// Executed whatever the request and result codes, including RESULT_CANCELED.
		ToSmall(select_head);
		getEnable();
		head();
	}

	/**
	 * Saves the bitmap as JPEG at quality 100 under a new timestamp name in the photo folder. It
	 * replaces the TEMP preference entry and deletes the previous temp file, and updates picPath
	 * and localFile. On IOException picPath is set to null.
	 */
	public void toLocalBitmap(Bitmap bitmap) {
		path = new File(Constant.sdPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		fileName = System.currentTimeMillis() + ".jpg";
		picPath = Constant.sdPath + fileName;
		localFile = new File(picPath);
		MySharedPreferences msp = new MySharedPreferences(mContext);
		String temp = msp.getInfo(msp.TEMP);
		if (temp != null) {
			CommonUtil.deletePhotoAtPathAndName(Constant.sdPath, temp);
		}
		msp.setInfo(msp.TEMP, fileName);
		try {
			FileOutputStream foutput = new FileOutputStream(localFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput);// 把bitmap100%高质量压缩
																		// 到
																		// output对应的ﬁle文件中
			foutput.close();
		} catch (IOException e) {
			e.printStackTrace();
			picPath = null;
		}
	}

	/**
	 * Checks name, work, height and age in that order, and the first empty one shows a toast and
	 * stops. Name and work are read from the views; height and age come from the picker fields. On
	 * success the sex flags set sex, and the work label becomes a code, for example "中 体 力"
	 * becomes "1".
	 */
	private void addRole() {

		name = et_name.getText().toString().trim();
		work = tv_work.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(work)) {
			Toast.makeText(getActivity(), "劳动强度不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(heigh)) {
			Toast.makeText(getActivity(), "身高不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(age)) {
			Toast.makeText(getActivity(), "年龄不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (isMan) {
				sex = "1";
			} else if (isGril) {
				sex = "0";
			}
			if ("轻 体 力".equalsIgnoreCase(work)) {
				work = "0";
			} else if ("中 体 力".equalsIgnoreCase(work)) {
				work = "1";
			} else if ("重 体 力".equalsIgnoreCase(work)) {
				work = "2";
			}

			// Demo mode replaces userList with this single role, makes it current at index 0,
			// clears addRoleFirst and broadcasts "test". Otherwise the upload result comes back to
			// the handler as UPLOADIMG.
			if (MyApp.getInstance().Model.equals("demo")) {
				MyApp.getInstance().userList.clear();
				Role role = new Role();
				role.age = age;
				role.height = heigh;
				role.name = name;
				role.strengthen = work;
				role.sex = sex;
				MyApp.getInstance().role = role;
				MyApp.getInstance().rPostion = 0;
				MyApp.getInstance().userList.add(role);
				MyApp.getInstance().addRoleFirst = false;
				Intent intent = new Intent();
				intent.setAction("test");
				getActivity().sendBroadcast(intent);

			} else {
				DataRequest.getInstance().uploadImg(picPath, name, sex, heigh,
						age, work, userid, handler, UPLOADIMG);
				dialog.show();
			}
		}
	}

	/**
	 * Rotates the work tile about its centre; the shared interpolatedTime listener swaps the
	 * content at the halfway point, and fillAfter keeps the final state. It clears isRoateWork,
	 * which the next click sets again.
	 */
	private void RoateWork() {
		enableRefreshWork = true;
		float cX4 = ly_work.getWidth() / 2.0f;
		float cY4 = ly_work.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirthWork = new RotateAnimation(cX4, cY4, true);
		if (rotateAnimBirthWork != null) {
			rotateAnimBirthWork.setInterpolatedTimeListener(this);
			rotateAnimBirthWork.setFillAfter(true);
			ly_work.startAnimation(rotateAnimBirthWork);
		}
		isRoateWork = false;
	}

	private void RoateHeigh() {
		enableRefreshHeigh = true;
		float cX3 = ly_heigh.getWidth() / 2.0f;
		float cY3 = ly_heigh.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirthHeigh = new RotateAnimation(cX3, cY3, true);
		if (rotateAnimBirthHeigh != null) {
			rotateAnimBirthHeigh.setInterpolatedTimeListener(this);
			rotateAnimBirthHeigh.setFillAfter(true);
			ly_heigh.startAnimation(rotateAnimBirthHeigh);
		}
		isRoateHeigh = false;
	}

	private void RoateName() {
		enableRefreshName = true;
		float cX1 = ly_name.getWidth() / 2.0f;
		float cY1 = ly_name.getHeight() / 2.0f;
		RotateAnimation rotateAnimName = new RotateAnimation(cX1, cY1, true);
		if (rotateAnimName != null) {
			rotateAnimName.setInterpolatedTimeListener(this);
			rotateAnimName.setFillAfter(true);
			ly_name.startAnimation(rotateAnimName);
		}
		isRoateName = false;
	}

	private void RoateBirth() {
		enableRefreshBirth = true;
		float cX2 = ly_birth.getWidth() / 2.0f;
		float cY2 = ly_birth.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirth = new RotateAnimation(cX2, cY2, true);
		if (rotateAnimBirth != null) {
			rotateAnimBirth.setInterpolatedTimeListener(this);
			rotateAnimBirth.setFillAfter(true);
			ly_birth.startAnimation(rotateAnimBirth);
		}
		isRoateAge = false;
	}

	/**
	 * Unlike the other tiles, the head tile has no isRoate flag, so every onActivityResult flips
	 * it.
	 */
	private void head() {
		enableRefreshHead = true;
		float cX0 = ly_head.getWidth() / 2.0f;
		float cY0 = ly_head.getHeight() / 2.0f;
		RotateAnimation rotateAnimHead = new RotateAnimation(cX0, cY0, true);
		if (rotateAnimHead != null) {
			rotateAnimHead.setInterpolatedTimeListener(this);
			rotateAnimHead.setFillAfter(true);
			ly_head.startAnimation(rotateAnimHead);
		}
	}

	/**
	 * Scales width and height separately to w by h; for example 360 by 180 to 180 by 180 gives
	 * scale factors 0.5 and 1.0, with filtering on.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;
		float scaleWidht = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height,
				matrix, true);
		return newbmp;
	}

	/**
	 * Shared by every running tile rotation. Each enabled flag allows a single swap of background
	 * and content once progress passes 0.5. A call from any rotation past halfway processes all
	 * flags then set, so overlapping rotations swap together.
	 */
	@Override
	public void interpolatedTime(float interpolatedTime) {
		if (enableRefreshHead && interpolatedTime > 0.5f) {
			ly_head.setBackgroundResource(R.drawable.user_bg);
			iv_head.setVisibility(View.INVISIBLE);
			enableRefreshHead = false;
		}
		if (enableRefreshName && interpolatedTime > 0.5f) {
			ly_name.setBackgroundResource(R.drawable.user_bg);
			iv_name.setVisibility(View.INVISIBLE);
			et_name.setVisibility(View.VISIBLE);
			enableRefreshName = false;
		}

		if (enableRefreshBirth && interpolatedTime > 0.5f) {
			ly_birth.setBackgroundResource(R.drawable.user_bg);
			iv_age.setVisibility(View.INVISIBLE);
			// age is assigned by the picker's OK before RoateBirth starts, so the label shows the
			// chosen value, for example "25岁".
			tv_age.setText(age + "岁");
			enableRefreshBirth = false;
		}

		if (enableRefreshHeigh && interpolatedTime > 0.5f) {
			ly_heigh.setBackgroundResource(R.drawable.user_bg);
			iv_heigh.setVisibility(View.INVISIBLE);
			tv_height.setText(heigh + "cm");
			enableRefreshHeigh = false;
		}

		if (enableRefreshWork && interpolatedTime > 0.5f) {
			ly_work.setBackgroundResource(R.drawable.user_bg);
			iv_work.setVisibility(View.INVISIBLE);
			// work still holds the picker label here; addRole replaces it with "0", "1" or "2"
			// only at submit time.
			tv_work.setText(work);
			enableRefreshWork = false;
		}
	}

	/**
	 * The view is made invisible right after the shrink animation starts. Closing any dialog
	 * through here also re-enables the name field.
	 */
	private void ToSmall(View select) {
		Animation HeadAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_small);
		select.startAnimation(HeadAnim);
		select.setVisibility(View.INVISIBLE);
		et_name.setEnabled(true);
	}

	/**
	 * The view is shown either way; the grow animation runs only while the fragment is attached,
	 * because loading it needs the activity.
	 */
	private void ToBig(View select) {
		select.setVisibility(View.VISIBLE);
		if (isAdded()) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.scale_big);
			select.startAnimation(animation);
		}
	}

	/**
	 * Disables every tile and both sex icons so only the open dialog reacts; getEnable reverses
	 * it. tv_back is not included.
	 */
	private void setEnable() {
		ly_head.setEnabled(false);
		ly_name.setEnabled(false);
		ly_ok.setEnabled(false);
		ly_birth.setEnabled(false);
		ly_heigh.setEnabled(false);
		ly_work.setEnabled(false);
		iv_man.setEnabled(false);
		iv_gril.setEnabled(false);
	}

	private void getEnable() {
		ly_head.setEnabled(true);
		ly_name.setEnabled(true);
		ly_ok.setEnabled(true);
		ly_birth.setEnabled(true);
		ly_heigh.setEnabled(true);
		ly_work.setEnabled(true);
		iv_man.setEnabled(true);
		iv_gril.setEnabled(true);
	}

	/**
	 * Sets up the age wheel for 1 to 120. OK stores the selected item's string in age, closes the
	 * picker, re-enables the tiles and flips the tile if flagged. In the demo guide it then opens
	 * guide step 4.
	 */
	public void initWheelAge(View mTimeView, TextView mText) {
		final AbWheelView wheelHeight = (AbWheelView) mTimeView
				.findViewById(R.id.wheelage);
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelHeight.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		AbWheelUtil.initWheelAgePicker(wheelHeight, 1, 120);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wheelHeight.getCurrentItem();
				age = wheelHeight.getAdapter().getItem(currentItem);
				ToSmall(select_age);
				getEnable();
				if (isRoateAge) {
					RoateBirth();
				}
				if (MyApp.getInstance().Model.equals("demo") && mBackUtil != null) {
					mBackUtil.openActivity(4);
				}
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToSmall(select_age);
				getEnable();
			}
		});
	}

	public void initWheelHeight(View mTimeView, TextView mText) {
		final AbWheelView wheelHeight = (AbWheelView) mTimeView
				.findViewById(R.id.wheelHeight);
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelHeight.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// Height wheel from 80 to 260; OK stores the selected item's string in heigh and then
		// opens demo guide step 2.
		AbWheelUtil.initWheelHeightPicker(wheelHeight, 80, 260);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wheelHeight.getCurrentItem();
				heigh = wheelHeight.getAdapter().getItem(currentItem);
				ToSmall(select_heigh);
				getEnable();
				if (isRoateHeigh) {
					RoateHeigh();
				}
				if (MyApp.getInstance().Model.equals("demo") && mBackUtil != null) {
					mBackUtil.openActivity(2);
				}
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToSmall(select_heigh);
				getEnable();
			}
		});
	}

	public void initWheelWork(View mTimeView, TextView mText) {
		final AbWheelView wheelHeight = (AbWheelView) mTimeView
				.findViewById(R.id.wheelwork);
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelHeight.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// These labels must match the strings addRole compares against, or work is sent
		// unconverted.
		String[] text = { "轻 体 力", "中 体 力", "重 体 力" };
		List<String> list = Arrays.asList(text);
		AbWheelUtil.initWheelWorkPicker(wheelHeight, list);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wheelHeight.getCurrentItem();
				work = wheelHeight.getAdapter().getItem(currentItem);
				ToSmall(select_work);
				getEnable();
				if (isRoateWork) {
					RoateWork();
				}
				if (MyApp.getInstance().Model.equals("demo") && mBackUtil != null) {
					// Work is demo guide step 3, between height (2) and age (4).
					mBackUtil.openActivity(3);
				}
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToSmall(select_work);
				getEnable();
			}
		});
	}

	/**
	 * Listens for the guide's step actions; the receiver is registered only together with
	 * mBackUtil, which onDestroy relies on.
	 */
	private void initBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("nickname");
		filter.addAction("height");
		filter.addAction("work");
		filter.addAction("age");
		filter.addAction("sex");
		filter.addAction("ok");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Makes every tile except head and name unclickable; each guide step then makes only its own
	 * target clickable again.
	 */
	private void setBtnClickable(){
		ly_ok.setClickable(false);
		ly_heigh.setClickable(false);
		ly_work.setClickable(false);
		ly_birth.setClickable(false);
		iv_man.setClickable(false);
		iv_gril.setClickable(false);
		tv_back.setClickable(false);
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,
				Intent intent) {
			String action = intent.getAction();
			// "nickname" flips the name tile and enables typing. "height", "work" and "age" open
			// their pickers and lock everything else, "sex" opens the sex dialog and allows only
			// the sex icons, and "ok" allows only the submit tile.
			if ("nickname".equals(action)) {
				isRoateName = true;
				if (isRoateName) {
					RoateName();
				}
				et_name.setEnabled(true);
				setBtnClickable();
			}
			if ("height".equals(action)) {
				// Only the height step also removes focus from the name field, besides disabling
				// it.
				et_name.setFocusable(false);
				et_name.setEnabled(false);
				isRoateHeigh = true;
				ToBig(select_heigh);
				setEnable();
				setBtnClickable();
				ly_heigh.setClickable(true);
			}
			if ("work".equals(action)) {
				et_name.setEnabled(false);
				isRoateWork = true;
				ToBig(select_work);
				setEnable();
				setBtnClickable();
				ly_work.setClickable(true);
			}
			if ("age".equals(action)) {
				isRoateAge = true;
				et_name.setEnabled(false);
				ToBig(select_age);
				setEnable();
				setBtnClickable();
				ly_birth.setClickable(true);
			}
			if ("sex".equals(action)) {
				ToBig(ly_sex);
				setBtnClickable();
				iv_man.setEnabled(true);
				iv_gril.setEnabled(true);
				iv_man.setClickable(true);
				iv_gril.setClickable(true);
			}
			if("ok".equals(action)){
				setBtnClickable();
				ly_ok.setEnabled(true);
				ly_ok.setClickable(true);
			}
		}
	};
}
