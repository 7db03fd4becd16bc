/*
 * Shows the app's roles in a grid and lets the user pick one to edit, add a new one, or delete one
 * through a server call. The grid's list is the shared MyApp userList itself; outside demo mode a
 * blank Role is appended as an add tile while fewer than eight roles exist, and onDestroy takes it
 * off again. A tap stores pos and, depending on the delete flag that bt_delete toggles, opens
 * either a confirm-and-delete path or an edit dialog. Deletion is asynchronous:
 * DataRequest.DeleRole posts its result to the handler, which updates the database, the list and
 * rPostion, then refreshes the adapter.
 */
package com.rallemex.analyzer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.adapter.GridAdapter;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.RoleDialog;

import java.util.ArrayList;

/**
 * 类描述：添加用户页面fragment
 */
public class AddFragment extends Fragment {
	private Context mContext;
	private View mView;
	private String TAG = "AddFragment";
	private Button bt_delete;
	/**
	 * Static, and the same object as MyApp userList once initDate runs, so every add, remove or
	 * add-tile change made here happens to that shared list.
	 */
	public static ArrayList<Role> roleList;
	private GridView gridview;
	private GridAdapter gridAdapter;
	private Dialog progressDialog;
	/**
	 * Read once when the fragment is created; kept in step with rPostion when a role is chosen or a
	 * delete shifts it, and compared against grid positions in deleteRole.
	 */
	int currentRole = MyApp.getInstance().rPostion;// 当前角色
	private TextView dialog_title;
	private TextView dialog_message;
	private Button dialog_bt_ok;
	private Button dialog_bt_cancle;
	/**
	 * Delete mode flag; bt_delete changes it together with the adapter's delete state and the
	 * button text so the three stay in step.
	 */
	boolean delete = false;// 默认是非删除状态

	protected static final int DELETE = 0x11;// 删除用户
	/**
	 * Grid position of the last tapped role; the DELETE branch of the handler reads it when the
	 * server reply arrives, so it must still name the role that was confirmed.
	 */
	int pos;
	/**
	 * Bound to the looper of the thread that creates the fragment; every message first dismisses
	 * the loading dialog shown before the request.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// ---------关闭加载对话框
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// -----------------------

			switch (msg.what) {

			case DataRequest.REQUEST_ERROR:
				String error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
						.show();
				break;

			case DELETE:// 删除用户
				String code = (String) msg.obj;
				// Code "1" means the server deleted the role: its row leaves the local database
				// and the list, and if it sat before the active role rPostion drops by one so it
				// still points at the same role, e.g. active 3, deleted 1, active becomes 2.
				if ("1".equalsIgnoreCase(code)) {
					DataBaseHelper daHelper = new DataBaseHelper(mContext);
					daHelper.deleteRole(roleList.get(pos).roleId);
					roleList.remove(pos);
					if (pos < MyApp.getInstance().rPostion) {
						MyApp.getInstance().rPostion--;
						currentRole = MyApp.getInstance().rPostion;
					}
					// A grid of eight roles has no add tile, so after a delete the tail is a named
					// role; with seven left the tile is appended again, giving eight entries.
					if (roleList.get(roleList.size() - 1).name != null
							&& roleList.size() < 8) {
						Role role = new Role();
						roleList.add(role);
					}
				} else if (!"0".equalsIgnoreCase(code)) {
					if ("-2".equals(code)) {
						Toast.makeText(getActivity(), "您当前只有一个角色，请检查是否已在其它终端删除",
								Toast.LENGTH_SHORT).show();
					}
				}
				gridAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Read once when the fragment is built; initDate uses this copy, while the click listener and
	 * onDestroy read MyApp's Model afresh.
	 */
	String Model = MyApp.getInstance().Model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获得上下文对象
		mContext = getActivity();
		mView = inflater.inflate(R.layout.fragment_user, container, false);
		progressDialog = CommonUtil.getInstance().createLoadingDialog(
				getActivity(), "Loading....");
		// findView must come first because initDate sets the visibility of bt_delete and the
		// adapter on gridview.
		findView();// 初始化控件
		initDate();// 初始化数据
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the trailing add tile so the shared userList holds only roles once this screen
		// is gone; demo mode never adds one.
		if (!MyApp.getInstance().Model.equals("demo")) {
			if (roleList.get(roleList.size() - 1).name == null) {
				roleList.remove(roleList.size() - 1);
			}
		}
	}

	private void findView() {
		gridview = (GridView) mView.findViewById(R.id.gridview);
		bt_delete = (Button) mView.findViewById(R.id.bt_delete);
		bt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 如果用户列表roleList末尾是加号栏
				if (roleList.get(roleList.size() - 1).name == null) {
					if (roleList.size() == 2) {// 只有一个用户和一个加号栏
						Toast.makeText(mContext, "至少要保留一个角色",
								Toast.LENGTH_SHORT).show();
						if (delete) {
							delete = false;
							gridAdapter.setDelete(false);
							bt_delete.setText("删除角色");
						}
					} else {
						if (!delete) {// 非删除状态切换为删除状态
							gridAdapter.setDelete(true);
							bt_delete.setText("删除完成");
							delete = true;// 改变标志位
						} else if (delete) {// 删除状态切换为非删除状态
							delete = false;// 改变标志位
							gridAdapter.setDelete(false);
							bt_delete.setText("删除角色");
						}
					}
				} else {// 如果没有加号栏
					// Without an add tile every entry is a role, so one entry is the last role
					// left.
					if (roleList.size() == 1) {// 只有一个用户
						Toast.makeText(mContext, "至少要保留一个角色",
								Toast.LENGTH_SHORT).show();
						if (delete) {
							delete = false;
							gridAdapter.setDelete(false);
							bt_delete.setText("删除角色");
						}
					} else {
						if (!delete) {// 删除标识为非正在删除状态
							gridAdapter.setDelete(true);
							bt_delete.setText("删除完成");
							delete = true;
						} else {
							delete = false;// 改变标志位
							gridAdapter.setDelete(false);
							bt_delete.setText("删除角色");
						}
					}
				}

			}
		});
	}

	private void initDate() {
		// Demo mode hides delete and, below, adds no add tile.
		if (Model.equals("demo")) {
			bt_delete.setVisibility(View.INVISIBLE);
		} else {
			bt_delete.setVisibility(View.VISIBLE);
		}

		roleList = MyApp.getInstance().userList;
		LogUtil.e(TAG, "roleList.size()===" + roleList.size());
		// Eight roles fill the grid, so the add tile is appended only below that count, e.g. five
		// roles become six entries with the tile last.
		if (roleList.size() < 8) {
			if (!Model.equals("demo")) {
				LogUtil.e(TAG, "add---");
				Role role = new Role();
				roleList.add(role);
			}
		}

		gridAdapter = new GridAdapter(mContext, roleList);
		gridview.setAdapter(gridAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// In demo mode every cell is a role, so no add-tile check is needed.
				if (MyApp.getInstance().Model.equals("demo")) {
					pos = position;
					if (delete) {
						deleteRole(position);// 删除角色
					} else {
						editRole(position);// 进入主页，重新编辑角色
					}
				} else {
					// 如果是加号栏并且点击了加号栏
					if (roleList.get(roleList.size() - 1).name == null
							&& position == roleList.size() - 1) {
						// up到最大值时
						if (roleList.size() >= 9) {
							// Shown when the list, add tile included, holds nine or more entries.
							Toast.makeText(mContext, "不能添加更多用户",
									Toast.LENGTH_SHORT).show();
						} else {
							// 跳转去添加用户
							Intent intent = new Intent();
							// The add tile is the last cell with a null name; tapping it
							// broadcasts "add" for a receiver outside this fragment to start
							// adding a role.
							intent.setAction("add");
							getActivity().sendBroadcast(intent);
						}
					} else {
						// pos is stored before either path so the asynchronous delete reply knows
						// which entry to remove.
						pos = position;
						if (delete) {
							deleteRole(position);// 删除角色
						} else {
							editRole(position);// 进入主页，重新编辑角色
						}
					}
				}

			}
		});

	}

	/**
	 * 删除角色
	 * 
	 * @param position
	 *            点击的position
	 */
	private void deleteRole(int position) {
		// 如果点击的角色是当前正在使用的角色，不能删除
		if (position == currentRole) {
			Toast.makeText(mContext, "该角色正在使用，不能删除", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 只有一个角色的时候不能删除
			if (MyApp.getInstance().userList.size() == 1) {
				// userList is the same list as roleList, so its size counts the add tile when one
				// is present.
				Toast.makeText(mContext, "不能删除全部角色", Toast.LENGTH_SHORT)
						.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确认删除该角色吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								// The handler dismisses this dialog when DeleRole posts its reply
								// with what set to DELETE.
								progressDialog.show();
								String rid = roleList.get(position).roleId;
								DataRequest.getInstance().DeleRole(rid,
										handler, DELETE);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}

	}

	/**
	 * 编辑角色
	 * 
	 * @param position
	 */
	private void editRole(int position) {
		final Dialog dialog = new RoleDialog(getActivity(), R.style.RoleDialog);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
		dialog_title = (TextView) dialog.getWindow().findViewById(
				R.id.role_dialog_title);
		dialog_title.setText("当前角色：" + roleList.get(position).name);
		dialog_message = (TextView) dialog.getWindow().findViewById(
				R.id.dialog_message);
		dialog_message.setText("是否重新编辑？");
		dialog_bt_ok = (Button) dialog.getWindow().findViewById(
				R.id.dialog_button_ok);
		dialog_bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Confirming makes the tapped role active in both rPostion and currentRole,
				// empties allList, and broadcasts "update" for a receiver outside this fragment to
				// act on.
				MyApp.getInstance().rPostion = position;
				currentRole = position;
				if (MyApp.getInstance().allList != null) {
					MyApp.getInstance().allList.clear();
				}
				Intent intent = new Intent();
				intent.setAction("update");
				getActivity().sendBroadcast(intent);
			}
		});
		dialog_bt_cancle = (Button) dialog.getWindow().findViewById(
				R.id.dialog_button_cancle);
		dialog_bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

}
