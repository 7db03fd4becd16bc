/*
 * Shows a pager of five images with left and right arrow buttons, choosing the intro set or the
 * help set from two flags in Constant. onCreateView looks up the views first and then init builds
 * one ImageView per image, installs the inner PageAdapter and wires the arrows. The field position
 * is shared by the page listener and both arrows, so swipes and arrow taps stay in step.
 */
package com.rallemex.analyzer.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rallemex.analyzer.Constant;
import com.rallemex.analyzer.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class IntroduceFragment extends Fragment{
	private ViewPager vp;
	private ArrayList<View> list;
	private ImageView image;
	int[] helpImages = {R.drawable.vp,R.drawable.vp_1,R.drawable.vp_2,R.drawable.vp_3,R.drawable.frag_help}; 
	int[] introduceImages = {R.drawable.bg_introduce1,R.drawable.bg_introduce2,R.drawable.bg_introduce3,R.drawable.bg_introduce4,R.drawable.bg_introduce5};
	/**
	 * Points at one of the two arrays above, chosen in init.
	 */
	int[] images;
	/**
	 * Index of the current page, updated by swipes and by the arrow buttons.
	 */
	int position;
	private ImageView iv_left;
	private ImageView iv_right;
	private Context mContext;
	View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_introduce, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_help);
		mView.startAnimation(animation);
		mContext = getActivity();
		// findView must run first because init uses vp and both arrow views.
		findView();
		init();
		return mView;
	}

	private void init() {
		if (Constant.IsIntroduce) {//介绍页面
			images = introduceImages;
		}
		// IsHelp is checked second, so the help images win when both flags are set.
		if (Constant.IsHelp) {//帮助页面
			images = helpImages;
		}
		list = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			image = new ImageView(mContext);
			Bitmap bit = readBitMap(mContext, images[i]);
			image.setImageBitmap(bit);
			list.add(image);
		}
		
		vp.setAdapter(new PageAdapter());
		// Keeps position equal to the selected page when the user swipes, so the arrows move from
		// the right page.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				position = pos;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		//下一页
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With five pages, position 4 is the last, so the right arrow does nothing there;
				// the pre-increment updates position before the pager moves.
				if (position != list.size()-1) {
					vp.setCurrentItem(++position);
				}
			}
		});
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the first page the left arrow does nothing, so position never goes below 0.
				if (position != 0) {
					vp.setCurrentItem(--position);
				}
			}
		});
	}

	private void findView() {
		vp = (ViewPager) mView.findViewById(R.id.pager);
		iv_left = (ImageView) mView.findViewById(R.id.iv_left);
		iv_right = (ImageView) mView.findViewById(R.id.iv_right);
	}

	/**
	 * Serves the prebuilt ImageViews from list; each page object is the view itself.
	 */
	class PageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the very view it adds.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view for that index; it stays in list and is added again when the page
			// returns.
			container.removeView(list.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}
	}
	
	/**
	 * Decodes as RGB_565 to halve memory per pixel, dropping any alpha channel. The stream opened
	 * here is closed once decoded.
	 */
	public static Bitmap readBitMap(Context context, int resId){
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;
	    //获取资源图片
	    InputStream is = context.getResources().openRawResource(resId);
	    Bitmap bm = BitmapFactory.decodeStream(is,null,opt);
	    try {
	        is.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bm;
	}
}
