/*
 * Edits one role from the app-wide user list, picked by MyApp's rPostion, and saves it. On open,
 * the role's fields are copied into this fragment and shown on a set of tiles. The age, height and
 * work tiles each open a wheel panel; its OK stores the chosen value and flips the tile, and
 * interpolatedTime swaps in the new content once the flip passes halfway. The head picture comes
 * from the camera or the gallery, goes through the system crop activity and is saved to a file
 * under Constant.sdPath. The last temporary file name is kept in MySharedPreferences so the
 * previous one can be deleted. Saving validates the fields; outside demo mode it uploads a new
 * picture if there is one, then sends the role update, and the handler writes the list and the
 * database and broadcasts "role".
 */
package com.rallemex.analyzer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.rallemex.analyzer.Constant;
import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.bean.RoleUpdate;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.ImageLoader;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.MySharedPreferences;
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

public class RoleFragment extends Fragment implements OnClickListener,
		InterpolatedTimeListener {
	public static final int REQUEST_CODE = 1;
	public static final int REQUEST_ZOOM_CODE = 2;
	public static final int REQUEST_CODE_CAMARE = 3;
	public static final int RESPOSE_CODE_CAMARE = 4;
	/**
	 * onActivityResult switches on these codes: the camera path goes REQUEST_CAMERA then PHOTO,
	 * and the gallery path goes REQUEST_PHOTO then INTENT_CROP.
	 */
	protected static final int REQUEST_CAMERA = 21;
	protected static final int REQUEST_PHOTO = 22;
	/**
	 * Together with UPDATEROLEINFO, this is the msg.what value DataRequest is asked to reply with
	 * on handler, so the handler can tell an upload reply from a role-update reply.
	 */
	protected static final int UPLOADIMG = 51;
	private static final String TAG = "roleFragment";
	protected static final int UPDATEROLEINFO = 34;
	protected static final int ADDROLE = 17;
	private static final int PHOTO = 5939;
	private static final int INTENT_CROP = 1074;
	/**
	 * The clickable tiles; onClick dispatches on their ids (ly_top1, ly_left, ly_center, ly_right,
	 * ly_bottom1, ly_bottom2).
	 */
	private LinearLayout ly_name, ly_ok, ly_birth, ly_heigh, ly_work, ly_head;
	private ImageView iv_head, user_name, user_heigh, user_work, user_age;
	private ImageView adduser_man, adduser_gril, iv_ren, iv_record, iv_finger;
	/**
	 * Working copies of the role being edited. The wheel panels overwrite age, heigh and work, and
	 * updateRole sends these fields, except that it re-reads name and work from their views first.
	 */
	private String name, work, heigh, age, sex, pic;
	/**
	 * Set by the sex buttons or by init. If the stored sex was neither "1" nor "0" and no button
	 * is pressed, both stay false and updateRole sends sex unchanged.
	 */
	private boolean isMan, isGril;
	private EditText et_name;
	/**
	 * Each tile click sets its flag, and the matching Roate method clears it after starting the
	 * flip, so a tile flips once per opening of its panel.
	 */
	private boolean isRoateName = true;
	private boolean isRoateBirth = true;
	private boolean isRoateHeigh = true;
	private boolean isRoateWork = true;
	private TextView tv_height, tv_work, tv_age;
	private Dialog dialog;
	private String rid;
	private View view;
	private ImageView iv_head1;
	private View select_head, select_age, select_heigh, select_work;
	private String fileName;// 文件名字、
	/**
	 * picPath names the picture file to upload. It is set by the camera button, the PHOTO result
	 * or toLocalBitmap, and is nulled when writing the file fails. The camera button sets it to
	 * the raw capture file, so that file is what gets uploaded if no cropped result replaces it.
	 */
	private File path;
	private File cameFile;
	private String picPath;
	private File localFile;
	public ArrayList<Role> userList;
	private String attach_id;
	private ImageLoader imageLoader;
	private Context mContext;
	private int position = 0;// 编辑哪一个角色
	/**
	 * One flag per tile. It is set when that tile's flip starts and cleared by interpolatedTime
	 * once the content has been swapped, so each swap runs once.
	 */
	private boolean enableRefreshName;
	private boolean enableRefreshBirth;
	private boolean enableRefreshHeigh;
	private boolean enableRefreshWork;
	private boolean enableRefreshHead;
	private TextView tv_back;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		view = inflater.inflate(R.layout.fragment_role, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big_role);
		view.startAnimation(animation);
		// Must be read before init, which indexes userList with it.
		position = MyApp.getInstance().rPostion;
		// Shown while a network save is running; the handler dismisses it on every message it
		// receives.
		dialog = CommonUtil.getInstance().createLoadingDialog(getActivity(),
				"Loading....");
		// findView must run first, because init writes into the views it looks up.
		findView();
		init();
		return view;
	}

	private void findView() {
		iv_ren = (ImageView) view.findViewById(R.id.iv_ren);
		iv_record = (ImageView) view.findViewById(R.id.iv_record);
		iv_finger = (ImageView) view.findViewById(R.id.iv_finger);
		ly_head = (LinearLayout) view.findViewById(R.id.ly_top1);
		ly_name = (LinearLayout) view.findViewById(R.id.ly_left);
		ly_ok = (LinearLayout) view.findViewById(R.id.ly_center);
		ly_birth = (LinearLayout) view.findViewById(R.id.ly_right);
		ly_heigh = (LinearLayout) view.findViewById(R.id.ly_bottom1);
		ly_work = (LinearLayout) view.findViewById(R.id.ly_bottom2);

		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		iv_head1 = (ImageView) view.findViewById(R.id.iv_head1);
		user_name = (ImageView) view.findViewById(R.id.user_name);
		user_heigh = (ImageView) view.findViewById(R.id.user_heigh);
		user_work = (ImageView) view.findViewById(R.id.user_work);
		user_age = (ImageView) view.findViewById(R.id.user_age);
		adduser_man = (ImageView) view.findViewById(R.id.adduser_man);
		adduser_gril = (ImageView) view.findViewById(R.id.adduser_gril);
		et_name = (EditText) view.findViewById(R.id.et_name);

		tv_height = (TextView) view.findViewById(R.id.tv_heigh);
		tv_work = (TextView) view.findViewById(R.id.tv_work);
		tv_age = (TextView) view.findViewById(R.id.tv_age);

		// The head, age, height and work panels live in the same layout and stay hidden until
		// ToBig shows them.
		select_head = (LinearLayout) view.findViewById(R.id.dialog_head);

		select_age = view.findViewById(R.id.dialog_birth);
		// The wheel panels' OK and Cancel buttons are wired once for each view creation.
		initWheelAge(select_age, tv_age);

		select_heigh = view.findViewById(R.id.dialog_height);
		initWheelHeight(select_heigh, tv_height);

		select_work = view.findViewById(R.id.dialog_work);
		initWheelWork(select_work, tv_work);
		tv_back=(TextView)view.findViewById(R.id.tv_back);
		// In demo mode the head tile gets no click listener, so the picture cannot be changed and
		// the demo drawable is shown instead.
		if (MyApp.getInstance().Model.equals("demo")) {
			iv_ren.setVisibility(View.GONE);
			iv_record.setVisibility(View.GONE);
			iv_finger.setVisibility(View.GONE);
			iv_head.setImageResource(R.drawable.demo);
		} else {
			iv_ren.setVisibility(View.GONE);
			iv_record.setVisibility(View.GONE);
			iv_finger.setVisibility(View.GONE);
			ly_head.setOnClickListener(this);
		}
	    ly_name.setOnClickListener(this);
	    ly_ok.setOnClickListener(this);
	    ly_birth.setOnClickListener(this);
	    ly_heigh.setOnClickListener(this);
	    ly_work.setOnClickListener(this);
	    adduser_man.setOnClickListener(this);
	    adduser_gril.setOnClickListener(this);
	    tv_back.setOnClickListener(this);
	}

	/**
	 * Copies the role at position into the fields and fills the views. Work is stored as "0", "1"
	 * or "2" and is turned into its display label here; updateRole maps it back. For example,
	 * stored "1" shows "中 体 力" and is saved again as "1". Any other value is shown as it is.
	 */
	private void init() {
		userList = MyApp.getInstance().userList;
		rid = userList.get(position).roleId;
		if (userList.get(position) != null) {
			pic = userList.get(position).pic;
			name = userList.get(position).name;
			work = userList.get(position).strengthen;
			heigh = userList.get(position).height;
			age = userList.get(position).age;
			sex = userList.get(position).sex;
			pic = userList.get(position).pic;

			if ("0".equalsIgnoreCase(work)) {
				work = "轻 体 力";
			} else if ("1".equalsIgnoreCase(work)) {
				work = "中 体 力";
			} else if ("2".equalsIgnoreCase(work)) {
				work = "重 体 力";
			}
		}
		// A non-empty pic is loaded into iv_head by ImageLoader. The background is cleared first
		// so the placeholder does not show behind the image.
		if (!TextUtils.isEmpty(pic)) {// 如果pic不为空显示图片
			iv_head.setBackground(null);
			iv_head.setVisibility(View.VISIBLE);
			imageLoader = new ImageLoader(mContext);
			imageLoader.DisplayImage(pic, iv_head, false);
		} else {
			if (MyApp.getInstance().Model.equals("demo")) {
				iv_head.setImageResource(R.drawable.demo);
			} else {
				iv_head.setBackgroundResource(R.drawable.touxiang);
			}
		}
		// The same pattern repeats for name, work, height and age. An empty value leaves the
		// placeholder icon visible; otherwise the icon is hidden and the value is shown.
		if (TextUtils.isEmpty(name)) {
			user_name.setVisibility(View.VISIBLE);
		} else {
			user_name.setVisibility(View.INVISIBLE);
			et_name.setVisibility(View.VISIBLE);
			et_name.setText(name);
		}
		if (TextUtils.isEmpty(work)) {
			user_work.setVisibility(View.VISIBLE);
		} else {
			user_work.setVisibility(View.INVISIBLE);
			tv_work.setVisibility(View.VISIBLE);
			tv_work.setText(work);
		}
		// "1" selects the male drawables and "0" the female ones. Any other value leaves both
		// flags false and the buttons at their layout defaults.
		if ("1".equals(sex)) {
			isMan = true;
			isGril = false;
			adduser_man.setBackgroundResource(R.drawable.addman_b);
			adduser_gril.setBackgroundResource(R.drawable.addgirl_w);
		} else if ("0".equals(sex)) {
			isGril = true;
			isMan = false;
			adduser_man.setBackgroundResource(R.drawable.addman_w);
			adduser_gril.setBackgroundResource(R.drawable.addgirl_r);
		}
		if (TextUtils.isEmpty(heigh)) {
			user_heigh.setVisibility(View.VISIBLE);
		} else {
			user_heigh.setVisibility(View.INVISIBLE);
			tv_height.setVisibility(View.VISIBLE);
			// Height gets a "cm" suffix in the view only, so stored "170" shows as "170cm" while
			// heigh keeps "170".
			tv_height.setText(heigh + "cm");
		}
		if (TextUtils.isEmpty(age)) {
			user_age.setVisibility(View.VISIBLE);
		} else {
			user_age.setVisibility(View.INVISIBLE);
			tv_age.setVisibility(View.VISIBLE);
			tv_age.setText(age + "岁");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Broadcasts "role" without saving anything.
		case R.id.tv_back://返回
			Intent intent=new Intent();
			intent.setAction("role");
			this.getActivity().sendBroadcast(intent);
			break;
		case R.id.ly_center:
			// Name editing is locked before updateRole reads and validates the fields.
			et_name.setEnabled(false);
			updateRole();
			break;
		case R.id.ly_top1:// 头像
			// The listeners below are attached again each time the panel opens, replacing the
			// earlier ones on the same views.
			if (!MyApp.getInstance().Model.equals("demo")) {
				et_name.setEnabled(false);
				ToBig(select_head);
				TextView tv_cancle = (TextView) select_head
						.findViewById(R.id.dialog_cancle);
				// Locks the other tiles while the panel is open; the cancel button and
				// onActivityResult undo this with getEnable.
				setEnable();
				tv_cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ToSmall(select_head);
						getEnable();
					}
				});
				TextView tv_camera = (TextView) select_head
						.findViewById(R.id.camera);
				tv_camera.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Makes sure the picture directory exists before the camera is asked to
						// write into it.
						path = new File(Constant.sdPath);
						if (!path.exists()) {
							path.mkdirs();
						}
						try {
							// The capture file name comes from the current time in milliseconds,
							// so each capture gets a new file.
							fileName = System.currentTimeMillis() + ".jpg";
							picPath = Constant.sdPath + fileName;
							cameFile = new File(picPath);

							MySharedPreferences msp = new MySharedPreferences(
									mContext);
							// TEMP holds the name of the last temporary picture. That file is
							// deleted before the new name is recorded. For example, capture A.jpg
							// is recorded here; after cropping, PHOTO deletes A.jpg, writes B.png
							// and records B.png.
							String temp = msp.getInfo(msp.TEMP);
							if (temp != null) {
								CommonUtil.deletePhotoAtPathAndName(
										Constant.sdPath, temp);
							}
							msp.setInfo(msp.TEMP, fileName);

							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera write the full image to cameFile,
							// which the REQUEST_CAMERA result then passes to the crop activity.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(cameFile));
							startActivityForResult(intent, REQUEST_CAMERA);
						} catch (Exception e) {
							Toast.makeText(mContext, e + "", Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}
					}
				});
				TextView tv_xiangce = (TextView) select_head
						.findViewById(R.id.xiangce);
				tv_xiangce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setType("image/*");
						// Below API 19 the picker uses ACTION_GET_CONTENT, otherwise
						// ACTION_OPEN_DOCUMENT. For the latter, onActivityResult turns the
						// returned document URI into a file path.
						if (Build.VERSION.SDK_INT < 19) {
	        	            intent.setAction(Intent.ACTION_GET_CONTENT);
	        	        } else {
	        	            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
	        	        }
						startActivityForResult(intent, REQUEST_PHOTO);
					}
				});
			}
			break;
		case R.id.adduser_man:
			// The sex buttons change the drawables and flags at once; updateRole derives sex from
			// the flags again before sending.
			adduser_man.setBackgroundResource(R.drawable.addman_b);
			adduser_gril.setBackgroundResource(R.drawable.addgirl_w);
			sex = "1";
			isMan = true;
			isGril = false;
			break;
		case R.id.adduser_gril:
			adduser_man.setBackgroundResource(R.drawable.addman_w);
			adduser_gril.setBackgroundResource(R.drawable.addgirl_r);
			sex = "0";
			isGril = true;
			isMan = false;
			break;
		case R.id.ly_left:
			// The name tile has no panel. It flips straight away and enables editing, and halfway
			// through the flip interpolatedTime reveals et_name.
			isRoateName = true;// 点击旋转一次
			if (isRoateName) {
				RoateName();
			}
			et_name.setEnabled(true);
			break;
		case R.id.ly_right:
			// The age, height and work tiles open their wheel panel and lock the other tiles; the
			// stored value only changes on that panel's OK.
			isRoateBirth = true;// 点击旋转一次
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
		}
	}

	private void updateRole() {
		// Name and work come from the views, while height and age come from the fields set by init
		// or by the wheel panels.
		name = et_name.getText().toString().trim();
		work = tv_work.getText().toString().trim();
		// The checks run in the order name, work, height, age. The first empty one shows a toast
		// and nothing is saved.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(work)) {
			Toast.makeText(getActivity(), "劳动强度不能为空", Toast.LENGTH_SHORT)
					.show();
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
			// Turns the display label back into the stored code, the reverse of init.
			if ("轻 体 力".equalsIgnoreCase(work)) {
				work = "0";
			} else if ("中 体 力".equalsIgnoreCase(work)) {
				work = "1";
			} else if ("重 体 力".equalsIgnoreCase(work)) {
				work = "2";
			}
			LogUtil.e(TAG, "picPath====" + picPath);
			// Demo mode replaces the list entry locally with no network call. The new Role carries
			// no pic.
			if (MyApp.getInstance().Model.equals("demo")) {

				Role role = new Role();
				role.name = name;
				role.userId = MyApp.getInstance().userid;
				role.height = heigh;
				role.strengthen = work;
				role.age = age;
				role.sex = sex;
				role.roleId = rid;
				MyApp.getInstance().userList.set(position, role);

				Intent intent = new Intent();
				intent.setAction("role");
				getActivity().sendBroadcast(intent);
			} else {
				// Shown here and dismissed by the handler when DataRequest replies.
				dialog.show();
				// A non-empty picPath means a new head was saved locally since the screen opened.
				// The upload has to finish before UpdateRole is called, because UpdateRole needs
				// the attach_id the upload produces. If the file has gone missing, the role is saved
				// without a new picture.
				if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
					DataRequest.getInstance().upImage(picPath, handler,
							UPLOADIMG);
				} else {
					DataRequest.getInstance().UpdateRole(attach_id, name, sex,
							heigh, age, work, rid, handler, UPDATEROLEINFO,
							position);
				}
			}
		}
	}

	// 开始旋转
	private void RoateWork() {
		enableRefreshWork = true;// 启用Interpolate监听
		// The flip pivots on the tile's centre; for example, a 200×100 tile pivots at (100, 50).
		float cX4 = ly_work.getWidth() / 2.0f;
		float cY4 = ly_work.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirth = new RotateAnimation(cX4, cY4, true);
		if (null != rotateAnimBirth) {
			// Registering this fragment routes the animation's progress to interpolatedTime, which
			// swaps the tile content.
			rotateAnimBirth.setInterpolatedTimeListener(this);
			// setFillAfter keeps the tile in its end state after the animation finishes.
			rotateAnimBirth.setFillAfter(true);
			ly_work.startAnimation(rotateAnimBirth);
		}
		isRoateWork = false;// 停止旋转
	}

	// 开始旋转
	private void RoateHeigh() {
		enableRefreshHeigh = true;// 启用Interpolate监听
		// The same flip as RoateWork, on the height tile.
		float cX3 = ly_heigh.getWidth() / 2.0f;
		float cY3 = ly_heigh.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirth = new RotateAnimation(cX3, cY3, true);
		if (null != rotateAnimBirth) {
			rotateAnimBirth.setInterpolatedTimeListener(this);
			rotateAnimBirth.setFillAfter(true);
			ly_heigh.startAnimation(rotateAnimBirth);
		}
		isRoateHeigh = false;// 停止旋转
	}

	// 开始旋转
	private void RoateName() {
		enableRefreshName = true;// 启用Interpolate监听
		// The same flip, on the name tile.
		float cX1 = ly_name.getWidth() / 2.0f;
		float cY1 = ly_name.getHeight() / 2.0f;
		RotateAnimation rotateAnimName = new RotateAnimation(cX1, cY1, true);
		if (null != rotateAnimName) {
			rotateAnimName.setInterpolatedTimeListener(this);
			rotateAnimName.setFillAfter(true);
			ly_name.startAnimation(rotateAnimName);
		}
		isRoateName = false;// 停止旋转
	}

	// 开始旋转
	private void RoateBirth() {
		enableRefreshBirth = true;// 启用Interpolate监听
		// The same flip, on the age tile.
		float cX2 = ly_birth.getWidth() / 2.0f;
		float cY2 = ly_birth.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirth = new RotateAnimation(cX2, cY2, true);
		if (null != rotateAnimBirth) {
			rotateAnimBirth.setInterpolatedTimeListener(this);
			rotateAnimBirth.setFillAfter(true);
			ly_birth.startAnimation(rotateAnimBirth);
		}
		isRoateBirth = false;// 停止旋转
	}

	// 开始旋转
	private void head() {
		// Unlike the other flips, this has no isRoate flag to clear; onActivityResult calls it
		// after every result.
		enableRefreshHead = true;// 启用Interpolate监听
		float cX0 = ly_head.getWidth() / 2.0f;
		float cY0 = ly_head.getHeight() / 2.0f;
		RotateAnimation rotateAnimHead = new RotateAnimation(cX0, cY0, true);
		if (null != rotateAnimHead) {
			rotateAnimHead.setInterpolatedTimeListener(this);
			rotateAnimHead.setFillAfter(true);
			ly_head.startAnimation(rotateAnimHead);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every message, including errors and unknown
			// codes.
			if (dialog != null) {
				dialog.dismiss();
			}
			// If the fragment is no longer attached, the message is dropped, because the cases
			// below need getActivity().
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case UPDATEROLEINFO:
				Role role;
				// obj is a RoleUpdate. Code "1" rebuilds the role from the fields; "-2" reports a
				// duplicate name. For any other code only the dialog is dismissed.
				RoleUpdate roleUpdate = (RoleUpdate) msg.obj;
				String code1 = roleUpdate.code;
				if (code1.equals("1")) {
					LogUtil.e(TAG, "pic==========" + roleUpdate.pic);
					role = new Role();
					role.name = name;
					role.userId = MyApp.getInstance().userid;
					role.height = heigh;
					role.strengthen = work;
					role.age = age;
					role.sex = sex;
					role.roleId = rid;
					// Takes the server's picture URL when the reply has one; otherwise it keeps
					// the picture of the entry being replaced.
					if(!TextUtils.isEmpty(roleUpdate.pic)){
						role.pic=roleUpdate.pic;
					}else{
						role.pic =userList.get(position).pic;
					}
					
					MyApp.getInstance().userList.set(position, role);
					DataBaseHelper baseHelper = new DataBaseHelper(
							getActivity());
					// The local database copy is updated with the same Role that was put into the
					// in-memory list.
					baseHelper.updateRoleInfo(role);
					Intent intent = new Intent();
					intent.setAction("role");
					getActivity().sendBroadcast(intent);
				} else if (code1.equals("-2")) {
					Toast.makeText(getActivity(), "该角色已经存在,请重新命名",
							Toast.LENGTH_SHORT).show();
					
					// After the duplicate-name toast, "role" is still broadcast, just as after a
					// successful save.
					Intent intent = new Intent();
					intent.setAction("role");
					getActivity().sendBroadcast(intent);
				}
				break;
			case UPLOADIMG:
				// obj is a String code. Both "1" and "0" go on to UpdateRole with MyApp's
				// attach_id, so a failed upload still saves the other fields. Any other code stops
				// here.
				String code = (String) msg.obj;
				if ("1".equals(code)) {
					LogUtil.e(TAG, "头像上传成功");
					attach_id = MyApp.getInstance().attach_id;
					DataRequest.getInstance().UpdateRole(attach_id, name, sex,
							heigh, age, work, rid, handler, UPDATEROLEINFO,
							position);
				} else if ("0".equals(code)) {
					LogUtil.e(TAG, "头像上传失败");
					attach_id = MyApp.getInstance().attach_id;
					DataRequest.getInstance().UpdateRole(attach_id, name, sex,
							heigh, age, work, rid, handler, UPDATEROLEINFO,
							position);
				}
				break;
			case DataRequest.REQUEST_ERROR:
				// For this reply, obj carries the error text shown to the user.
				String error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				setEnable();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * The side length in pixels asked of the crop activity in both flows; with a 1:1 aspect the
	 * output is 180×180.
	 */
	private int crop = 180;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photo;

		// Only RESULT_OK results are handled. On cancel the switch is skipped, but the panel is
		// still closed below.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			// 如果是调用照相机拍照时
			case REQUEST_CAMERA:
				// Crops the camera file. return-data puts the cropped bitmap in the "data" extra,
				// which the PHOTO case reads.
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				cropIntent.setDataAndType(Uri.fromFile(cameFile), "image/*");
				cropIntent.putExtra("crop", "true");
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				cropIntent.putExtra("outputX", crop);
				cropIntent.putExtra("outputY", crop);
				cropIntent.putExtra("outputFormat", "JPEG");// 返回格式
				cropIntent.putExtra("noFaceDetection", true);
				cropIntent.putExtra("return-data", true);
				startActivityForResult(cropIntent, PHOTO);
				break;
			case INTENT_CROP:
				// Result of the gallery crop: the bitmap is rounded, shown, and written to a JPEG
				// by toLocalBitmap, which also sets picPath.
				Bitmap bitmap2 = data.getParcelableExtra("data");
				bitmap2 = CommonUtil.getInstance().toRoundCorner(bitmap2, 100);
				iv_head1.setImageBitmap(bitmap2);
				toLocalBitmap(bitmap2);
				break;
			// 调用摄像机后
			case PHOTO:
				photo = data.getParcelableExtra("data");
				photo = CommonUtil.getInstance().toRoundCorner(photo, 100);
				iv_head1.setImageBitmap(photo);
				// The camera flow saves its cropped picture as a PNG under a new time-based name.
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
					FileOutputStream foutput = new FileOutputStream(localFile);
					photo.compress(Bitmap.CompressFormat.PNG, 100, foutput);
					foutput.close();
				} catch (Exception e) {
					// A failed write nulls picPath, so updateRole skips the upload and saves
					// without a new picture.
					picPath = null;
				}
				break;
			case REQUEST_PHOTO:
				Uri uri = data.getData();
        		if (Build.VERSION.SDK_INT >= 19) {
	        		// On API 19 and above, the picked document URI is turned into a file path
	        		// through CommonUtil, then into a file URI for the crop activity.
	        		String thePath=CommonUtil.getInstance().getPath(mContext,uri);
	        		uri=Uri.fromFile(new File(thePath));
        		}
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");// 设置可以裁剪
				// aspectX,aspectY 是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				intent.putExtra("outputX", crop);
				intent.putExtra("outputY", crop);
				intent.putExtra("return-data", true);// 是否返回数据
				intent.putExtra("scale", true);// 是否缩放
				startActivityForResult(intent, INTENT_CROP);
				break;
			}
		}
		// Runs after every result, including cancelled ones and unmatched request codes: it closes
		// the head panel, unlocks the tiles and flips the head tile.
		ToSmall(select_head);
		getEnable();
		head();
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to a new time-named file and makes it the upload
	 * source. It rotates the TEMP entry the same way the camera flow does. On IOException, picPath
	 * is nulled so no upload is tried.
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
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput);
			foutput.close();
		} catch (IOException e) {
			e.printStackTrace();
			picPath = null;
		}
	}

	/**
	 * 尺寸压缩
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio can change; resizing 400×200 to
		// 180×180 gives factors 0.45 and 0.9.
		float scaleWidht = (float) w / width;
		float scaleHeight = (float) h / height;
		matrix.postScale(scaleWidht, scaleHeight);
		// The filter flag set to true smooths the scaled pixels.
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return newbmp;
	}

	/**
	 * RotateAnimation calls this with its progress. Each tile whose flag is set swaps its content
	 * once progress passes 0.5, then clears its flag. Several tiles can be pending at once.
	 */
	@Override
	public void interpolatedTime(float interpolatedTime) {
		if (enableRefreshHead && interpolatedTime > 0.5f) {
			ly_head.setBackgroundResource(R.drawable.user_bg);
			iv_head.setVisibility(View.INVISIBLE);
			enableRefreshHead = false; // 只执行一次
		}
		if (enableRefreshName && interpolatedTime > 0.5f) {
			ly_name.setBackgroundResource(R.drawable.user_bg);
			user_name.setVisibility(View.INVISIBLE);
			et_name.setVisibility(View.VISIBLE);
			enableRefreshName = false; // 只执行一次
		}
		if (enableRefreshBirth && interpolatedTime > 0.5f) {
			ly_birth.setBackgroundResource(R.drawable.user_bg);
			user_age.setVisibility(View.INVISIBLE);
			// Shows the value the age wheel just stored, so "25" appears as "25岁".
			tv_age.setText(age + "岁");
			enableRefreshBirth = false; // 只执行一次
		}
		if (enableRefreshHeigh && interpolatedTime > 0.5f) {
			ly_heigh.setBackgroundResource(R.drawable.user_bg);
			user_heigh.setVisibility(View.INVISIBLE);
			tv_height.setText(heigh + "cm");
			enableRefreshHeigh = false; // 只执行一次
		}
		if (enableRefreshWork && interpolatedTime > 0.5f) {
			ly_work.setBackgroundResource(R.drawable.user_bg);
			user_work.setVisibility(View.INVISIBLE);
			// Work is shown as the label the wheel returned, not the stored code.
			tv_work.setText(work);
			enableRefreshWork = false; // 只执行一次
		}
	}

	// 缩小动画
	private void ToSmall(View select) {
		// Starts the shrink animation and hides the panel at once. Every panel close also
		// re-enables name editing.
		Animation HeadAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_small);
		select.startAnimation(HeadAnim);
		select.setVisibility(View.INVISIBLE);
		et_name.setEnabled(true);
	}

	// 放大动画
	private void ToBig(View select) {
		// The panel is made visible before the grow animation starts, so the animation can be
		// seen.
		select.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big);
		select.startAnimation(animation);
	}

	/**
	 * Disables all tiles and both sex buttons while a panel is open, so a second panel cannot be
	 * opened over it; getEnable undoes this.
	 */
	private void setEnable() {
		ly_head.setEnabled(false);
		ly_name.setEnabled(false);
		ly_ok.setEnabled(false);
		ly_birth.setEnabled(false);
		ly_heigh.setEnabled(false);
		ly_work.setEnabled(false);

		adduser_man.setEnabled(false);
		adduser_gril.setEnabled(false);
	}

	private void getEnable() {
		ly_head.setEnabled(true);
		ly_name.setEnabled(true);
		ly_ok.setEnabled(true);
		ly_birth.setEnabled(true);
		ly_heigh.setEnabled(true);
		ly_work.setEnabled(true);

		adduser_man.setEnabled(true);
		adduser_gril.setEnabled(true);
	}

	public void initWheelAge(View mTimeView, final TextView mText) {
		final AbWheelView wheelHeight = (AbWheelView) mTimeView
				.findViewById(R.id.wheelage);
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelHeight.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// The age wheel offers 1 to 120.
		AbWheelUtil.initWheelAgePicker(wheelHeight, 1, 120);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wheelHeight.getCurrentItem();
				// The selected item's string becomes age, which RoateBirth's swap then displays.
				age = wheelHeight.getAdapter().getItem(currentItem);
				ToSmall(select_age);
				getEnable();
				// The tile only flips if it was opened through its click, which set isRoateBirth.
				if (isRoateBirth) {
					RoateBirth();
				}
			}

		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the panel and unlocks the tiles, leaving age as it was.
				ToSmall(select_age);
				getEnable();
			}
		});
	}

	public void initWheelHeight(View mTimeView, final TextView mText) {
		final AbWheelView wheelHeight = (AbWheelView) mTimeView
				.findViewById(R.id.wheelHeight);
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelHeight.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// The height wheel offers 80 to 260; the value is later shown with "cm".
		AbWheelUtil.initWheelHeightPicker(wheelHeight, 80, 260);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentItem = wheelHeight.getCurrentItem();
				// The selected item's string becomes heigh, which RoateHeigh's swap then displays.
				heigh = wheelHeight.getAdapter().getItem(currentItem);
				ToSmall(select_heigh);
				getEnable();
				if (isRoateHeigh) {
					RoateHeigh();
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

	public void initWheelWork(View mTimeView, final TextView mText) {
		final AbWheelView wheelHeight = (AbWheelView) mTimeView
				.findViewById(R.id.wheelwork);
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelHeight.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// These labels must match init and updateRole exactly, or the chosen label would not map
		// back to "0", "1" or "2" on save.
		String[] text = new String[] { "轻 体 力", "中 体 力", "重 体 力" };
		List<String> list = Arrays.asList(text);
		AbWheelUtil.initWheelWorkPicker(wheelHeight, list);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentItem = wheelHeight.getCurrentItem();
				// The selected label becomes work, which RoateWork's swap then writes to tv_work.
				work = wheelHeight.getAdapter().getItem(currentItem);
				ToSmall(select_work);
				getEnable();
				if (isRoateWork) {
					RoateWork();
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
}
