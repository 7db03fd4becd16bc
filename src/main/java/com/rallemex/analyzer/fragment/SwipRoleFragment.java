/*
 * Lists the app-wide roles in a swipe-menu list, closes any open row menu when the user touches or
 * scrolls, and broadcasts "add" unless eight roles exist. A receiver registered in onCreateView
 * and unregistered in onDestroy handles "edit" broadcasts by making that position the active role
 * and broadcasting "update". It handles "delete" broadcasts by confirming in a dialog and sending
 * a server request. The handler gets the result and removes the role from the database and the
 * list. The receiver and the handler share the `pos` field, so the handler removes the index the
 * receiver stored last.
 */
package com.rallemex.analyzer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.adapter.RoleAdapter;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.http.DataRequest;
import com.rallemex.analyzer.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

// 滑动菜单左
public class SwipRoleFragment extends Fragment {
	private View view;
	private ListView lv_sw;
	private ImageView iv_add;
	private List<Role> roleList;
	private RoleAdapter adapter;
	private Context context;
	private Dialog progressDialog;
	/**
	 * Read once when the fragment is built, then kept in step with MyApp.rPostion by the edit and
	 * delete paths; deleteRole compares against it to refuse removing the active role.
	 */
	int currentRole = MyApp.getInstance().rPostion;
	/**
	 * Passed to DeleRole as the message code, so handleMessage can tell the delete reply apart
	 * from other messages.
	 */
	protected static final int DELETE = 17;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_swip_role, container, false);
		context = getActivity();
		findView();
		init();
		IntentFilter inf = new IntentFilter();
		inf.addAction("menu");
		inf.addAction("edit");
		inf.addAction("delete");
		context.registerReceiver(receiver, inf);
		return view;
	}

	private void init() {
		progressDialog = CommonUtil.getInstance().createLoadingDialog(
				getActivity(), "Loading....");
		roleList = new ArrayList<Role>();
		// This replaces the list built above with MyApp's list itself, so removals in the handler
		// also change the app-wide list that deleteRole checks for size.
		roleList = MyApp.getInstance().userList;
		adapter = new RoleAdapter(context, roleList);
		lv_sw.setAdapter(adapter);

		// listview滑动隐藏menu
		lv_sw.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int action = MotionEventCompat.getActionMasked(ev);
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Gets the row under the finger, so every open menu except that row's closes;
					// touching the open row leaves its menu shown.
					int position = lv_sw.pointToPosition((int) ev.getX(),
							(int) ev.getY());
					for (int i = 0; i < roleList.size(); i++) {
						if (roleList.get(i).isShow) {
							if (i != position) {
								roleList.get(i).isShow = false;
								adapter.notifyDataSetChanged();
							}
						}
					}
					break;

				default:
					break;
				}
				// Returning false lets the ListView still handle the touch for clicks and
				// scrolling.
				return false;
			}
		});

		lv_sw.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Every scroll state closes all open menus; only the flag passed to setMenuBg
				// differs, true while dragging or flinging and false once scrolling stops.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					for (Role role : roleList) {
						if (role.isShow) {
							role.isShow = false;
							adapter.setMenuBg(true);
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止
					for (Role role : roleList) {
						if (role.isShow) {
							role.isShow = false;
							adapter.setMenuBg(false);
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					for (Role role : roleList) {
						if (role.isShow) {
							role.isShow = false;
							adapter.setMenuBg(true);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// 添加
		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With eight roles already listed a toast is shown and no "add" broadcast is sent.
				if (roleList.size() >= 8) {
					Toast.makeText(context, "不能添加更多用户", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 发送广播
					Intent intent = new Intent();
					intent.setAction("add");
					getActivity().sendBroadcast(intent);
				}

			}
		});
	}

	private void findView() {
		lv_sw = (ListView) view.findViewById(R.id.lv_sw);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("edit")) {
				// A missing extra yields -1, and the broadcast is then ignored.
				int position = intent.getIntExtra("position", -1);
				if (position != -1) {
					// Stored so a later delete reply knows which index it refers to.
					pos = position;
					// 更新角色
					MyApp.getInstance().rPostion = position;
					currentRole = position;
					Intent updateIntent = new Intent();
					updateIntent.setAction("update");
					getActivity().sendBroadcast(updateIntent);
				}
			}
			if (intent.getAction().equals("delete")) {
				int position = intent.getIntExtra("position", -1);
				if (position != -1) {
					pos = position;
					deleteRole(position);
				}
			}
		}
	};
	int pos;

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}

	// 删除
	private void deleteRole(final int position) {
		
		// Checks the active role first, then the one-role case, so the dialog opens only for an
		// inactive role when at least two exist.
		if(position == currentRole){		
			Toast.makeText(context, "该角色正在使用，不能删除", Toast.LENGTH_SHORT).show();
		}else{
			if(MyApp.getInstance().userList.size() == 1){
				Toast.makeText(context, "不能删除全部角色", Toast.LENGTH_SHORT).show();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确认删除该角色吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog.show();
						// The role id is read when the user confirms, using the index from the
						// broadcast.
						String rid = roleList.get(position).roleId;
						DataRequest.getInstance().DeleRole(rid, handler, DELETE);
					}
				});
				
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.create().show();
			}
		}
		
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// The loading dialog is closed for any reply, success or error.
			if(progressDialog != null){
				progressDialog.dismiss();				
			}
			switch (msg.what) {
			case DELETE:				
				String code = (String)msg.obj;
				// On code "1" the role is removed from the database and the list; if it sat before
				// the active role, the active index moves down by one, e.g. active 3 and deleting
				// 1 gives active 2.
				if("1".equalsIgnoreCase(code)){	
					//更新数据
					DataBaseHelper daHelper = new DataBaseHelper(context);
					daHelper.deleteRole(roleList.get(pos).roleId);
					roleList.remove(pos);
					if(pos<MyApp.getInstance().rPostion){
						MyApp.getInstance().rPostion =MyApp.getInstance().rPostion -1;
						currentRole = MyApp.getInstance().rPostion;
					}
				}else if("0".equalsIgnoreCase(code)){
				}else if("-2".equals(code)){
					Toast.makeText(getActivity(), "您当前只有一个角色，请检查是否已在其它终端删除", Toast.LENGTH_SHORT).show();
				}
				// Refreshes the list after every delete reply, whatever the code.
				adapter.notifyDataSetChanged();
				break;

			// For this code the message object is shown to the user as the error text.
			case DataRequest.REQUEST_ERROR:
				String error = (String)msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
}
