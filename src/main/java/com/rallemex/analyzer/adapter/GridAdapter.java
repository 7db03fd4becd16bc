/*
 * Lays out roles as grid cells, and draws a trailing entry whose name is null as an "add" cell
 * instead of a role. Each role cell shows the name and a portrait: a fixed drawable in demo mode,
 * a default image when the role has no picture, and otherwise an image loaded by ImageLoader.
 * setDelete shows or hides a delete overlay on every role cell. A delete click reads the cell
 * position from a view tag and refuses to remove the last remaining role or the one in use. After
 * the user confirms, it broadcasts a "delete" intent.
 */
package com.rallemex.analyzer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.util.ImageLoader;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	Context c;
	private List<Role> roleList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	/**
	 * When true, each role cell shows its rl_delete overlay.
	 */
	private Boolean isDelete = false;

	private String TAG = "GridAdapter";

	/** context传值 */
	public GridAdapter(Context context, List<Role> personInfo) {
		this.c = context;
		this.roleList = personInfo;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return roleList.size();
	}

	@Override
	public Object getItem(int position) {
		return roleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setDelete(boolean isDelete){
		this.isDelete = isDelete;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		View v;
		
				
		// A fresh view is inflated on every call. The add layout is used only at the last
		// position, and only when the last role has no name. With three roles where the third name
		// is null, positions 0 and 1 get grid_item and position 2 gets grid_add.
		if (roleList.get(roleList.size() - 1).name != null
				|| position != roleList.size() - 1) {
			v = inflater.inflate(R.layout.grid_item, viewGroup, false);
		} else {
			v = inflater.inflate(R.layout.grid_add, viewGroup, false);
		}
		
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
	    ImageView iv_portrait = (ImageView) v.findViewById(R.id.iv_portrait);
		RelativeLayout rl_delete = (RelativeLayout) v.findViewById(R.id.rl_delete);
		
				
		// The same test again, so the add cell's views are never filled in.
		if (roleList.get(roleList.size() - 1).name != null
				|| position != roleList.size() - 1) {
			if (isDelete) {
				rl_delete.setVisibility(View.VISIBLE);
			} else {
				rl_delete.setVisibility(View.INVISIBLE);
			}
			Role role = roleList.get(position);
			
			if (role != null) {			
					tv_name.setText(role.name);		
					// In demo mode, the fixed demo drawable replaces any portrait.
					if (MyApp.getInstance().Model.equals("demo")) {
						iv_portrait.setBackgroundResource(R.drawable.demo);
					}else {			    
			    	if (TextUtils.isEmpty(role.pic)) {
			    		iv_portrait.setBackgroundResource(R.drawable.touxiang);
					}
			    	else {
			    		imageLoader.DisplayImage(role.pic, iv_portrait, false);
					}
				}

			}
		}

		return v;
	}

	private static class ViewHolder {
		TextView tv_name;
		ImageView iv_portrait;
		RelativeLayout rl_delete;
	}

	private class DeleteClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Position is read from the tag stored under the R.id.rl_delete key on the clicked
			// view.
			final int position = (Integer) v.getTag(R.id.rl_delete);
			// The toasts say that at least one role must be kept, and that the role at MyApp's
			// rPostion is in use and cannot be deleted.
			if (roleList.size() == 1) {
				Toast.makeText(c, "至少要保留一个角色", Toast.LENGTH_SHORT).show();
			} else if (MyApp.getInstance().rPostion == position) {
				Toast.makeText(c, "该角色正在使用，不能删除", Toast.LENGTH_SHORT)
						.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				builder.setMessage("确认删除该角色吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// roleList is not changed here; the "delete" broadcast with the
								// position extra hands the removal to whichever receiver handles
								// that action.
								Intent intent = new Intent();
								intent.putExtra("position", position);
								intent.setAction("delete");
								c.sendBroadcast(intent);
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
				builder.create().show();
			}
		}
	}

}
