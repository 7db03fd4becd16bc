/*
 * Lists roles, each with a portrait, sex icon, height, age, activity level and a hidden side menu
 * with edit and delete entries. Each Role's isShow flag records whether its menu is open. getView
 * restores that state at once with zero-length animators, while taps on the menu icon animate the
 * change. A tap first closes any other open menu and redraws; only when no other menu was open
 * does it toggle the tapped row. Edit and delete leave the list unchanged and broadcast "edit" or
 * "delete" intents that carry the row position.
 */
package com.rallemex.analyzer.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.util.AnimationUtil;
import com.rallemex.analyzer.util.ImageLoader;

import java.util.List;

public class RoleAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<Role> roleList;
	
	/**
	 * Set through setMenuBg; when true, getView cancels its animations before applying the saved
	 * menu state.
	 */
	private boolean isScoll = false;
	private ImageLoader imageLoader;
	
	public RoleAdapter(Context context, List<Role> personInfo){
		this.context = context;
		this.roleList = personInfo;
		this.inflater = LayoutInflater.from(context);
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
	
	public void setMenuBg(boolean scroll){
		isScoll = scroll;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled row is reused, but every child view is looked up again on each bind.
		if(convertView == null){
			view = inflater.inflate(R.layout.item_role, parent, false);
		}else{
			view = convertView;
		}
		ImageView iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);		//头像
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);					//名字
		ImageView iv_sex = (ImageView) view.findViewById(R.id.iv_sex);					//性别图标
		TextView tv_height = (TextView) view.findViewById(R.id.tv_height);				//身高
		TextView tv_age = (TextView) view.findViewById(R.id.tv_age);					//年龄
		TextView tv_work = (TextView) view.findViewById(R.id.tv_work);					//力量标示
		final ImageView iv_menu = (ImageView) view.findViewById(R.id.iv_menu);				//开关
		TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);					//编辑
		LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);			//删除
		final LinearLayout ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);		//扩展菜单
		
		if(roleList != null && roleList.size() > 0){
			Role role = roleList.get(position);
			imageLoader.DisplayImage(role.pic, iv_portrait, false);					//图片
			// Sex "0" picks the addgirl_r icon, and any other value picks addman_b.
			if(role.sex.equals("0")){
				iv_sex.setBackgroundResource(R.drawable.addgirl_r);
			}else{
				iv_sex.setBackgroundResource(R.drawable.addman_b);
			}
			tv_name.setText(String.valueOf(role.name));					//名字
			tv_height.setText(role.height + " cm");		//身高
			tv_age.setText(role.age + " 岁");				//年龄
			// Strengthen "0", "1" and "2" show light, medium and heavy physical activity; any
			// other value leaves tv_work's text as it was.
			if(role.strengthen.equals("0")){
				tv_work.setText("轻体力");							//力量
			}else if(role.strengthen.equals("1")){
				tv_work.setText("中体力");							//力量
			}else if(role.strengthen.equals("2")){
				tv_work.setText("重体力");							//力量
			}
			
		}
		
		// UNSPECIFIED specs let the menu report its natural width even while it is GONE, so the
		// icon can be shifted left by exactly that width.
		final int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
	    final int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); 
	    ll_menu.measure(w, h); 
	    final int width = ll_menu.getMeasuredWidth(); 
	    
	    final ObjectAnimator anim = anim(-width, iv_menu);
	    
	    if(isScoll){
	    	if(anim != null){
	    		showAnimation().cancel();
				anim.cancel();
			}
	    }
	    
	    // Applies the saved state with zero-duration animators, so a recycled row jumps straight
	    // to the right icon offset instead of animating there.
	    if(roleList.get(position).isShow){
	    	ll_menu.setVisibility(View.VISIBLE);
	    	anim0(-width, iv_menu).start();
	    	iv_menu.setBackgroundResource(R.drawable.icon_open);
	    }else{
	    	anim0(0, iv_menu).start();
	    	ll_menu.setVisibility(View.GONE);
	    	iv_menu.setBackgroundResource(R.drawable.icon_close);
	    }
		
		iv_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean b = false;
				// Every other open menu is closed and the list redrawn. b then stays true, so the
				// tapped row is not toggled on this tap.
				for(int i=0; i<roleList.size(); i++){
					if(roleList.get(i).isShow && i !=position){
						roleList.get(i).isShow = false;
						notifyDataSetChanged();
						b = true;
					}
				}
				if(!b){
					// Closing slides the menu back, hides it, and moves the icon back to offset 0
					// over 300 ms. Opening slides the menu in from one own width to the right and
					// moves the icon left by the menu width.
					if(roleList.get(position).isShow){
						AnimationUtil.backMenuAnimation(ll_menu);
						ll_menu.setVisibility(View.GONE);	
						roleList.get(position).isShow = false;
						anim(0, iv_menu).start();
						iv_menu.setBackgroundResource(R.drawable.icon_close);
						
					}else{
						ll_menu.startAnimation(showAnimation());
						ll_menu.setVisibility(View.VISIBLE);	
						roleList.get(position).isShow = true;
						anim.start();
						iv_menu.setBackgroundResource(R.drawable.icon_open);
					}
				}
			}
		});
		
		
		// The row position is captured when the row is bound and sent as the "position" extra; a
		// receiver registered for "edit" carries out the edit.
		tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("edit");
				intent.putExtra("position", position);
				context.sendBroadcast(intent);
			}
		});
		
		ll_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("delete");
				intent.putExtra("position", position);
				context.sendBroadcast(intent);
			}
		});
		return view;
	}
	
	/**
	 * Animates translationX to w over 300 ms; anim0 below does the same with no duration, so the
	 * move is immediate.
	 */
	ObjectAnimator anim(int w, View v){
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", w).setDuration(300);
		return anim;
	}
	
	ObjectAnimator anim0(int w, View v){
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", w).setDuration(0);
		return anim;
	}
	
	/**
	 * Slides the view in from one full own width to the right over 300 ms, with no vertical
	 * movement.
	 */
	AnimationSet showAnimation(){
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				 Animation.RELATIVE_TO_SELF, 1.0f,
				 Animation.RELATIVE_TO_SELF, 0.0f,  
				 Animation.RELATIVE_TO_SELF, 0.0f,  
				 Animation.RELATIVE_TO_SELF, 0.0f);  
		translateAnimation.setDuration(300);  
		animationSet.addAnimation(translateAnimation);  
		return animationSet;  
	}

}
