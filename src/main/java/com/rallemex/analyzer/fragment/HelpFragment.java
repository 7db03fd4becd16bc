/*
 * Shows a swipeable pager of five fixed help images, each decoded by readBitMap into its own
 * ImageView and handed to MyPageAdapter. The pages are built in onStart rather than onCreateView,
 * so every return to the started state decodes the images again and installs a fresh adapter.
 */
package com.rallemex.analyzer.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.adapter.MyPageAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends Fragment{
	private ViewPager viewpager;
	private List<View> views;
	private View view;
	private ImageView image;
	/**
	 * Page order in the pager follows this array order.
	 */
	int[] helpImages = {R.drawable.vp,R.drawable.vp_1,R.drawable.vp_2,R.drawable.vp_3,R.drawable.frag_help};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_help, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_help);
		view.startAnimation(animation);
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Needs the view inflated in onCreateView, which runs before onStart.
		findView();
	}

	private void findView() {
		viewpager = (ViewPager) view.findViewById(R.id.vp);
		views = new ArrayList<View>();
		for (int i = 0; i < helpImages.length; i++) {
			image = new ImageView(getActivity());
			Bitmap bit = readBitMap(getActivity(), helpImages[i]);
			image.setImageBitmap(bit);
			views.add(image);
		}
	
		viewpager.setAdapter(new MyPageAdapter(getActivity(),views));
	}
	
	
	/**
	 * Decodes as RGB_565, which uses two bytes per pixel instead of four for ARGB_8888, at the
	 * cost of any alpha channel. The stream opened here is closed once decoded.
	 */
	public static Bitmap readBitMap(Context context, int resId){
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    // These flags let the system reclaim the decoded pixel memory on older platforms that
	    // honor them.
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;
	    //获取资源图片
	    InputStream is = context.getResources().openRawResource(resId);
	    // decodeStream returns null if the resource cannot be decoded, and the ImageView then
	    // shows no image.
	    Bitmap bm = BitmapFactory.decodeStream(is,null,opt);
	    try {
	        is.close();
	    } catch (IOException e) {
	        // A failure to close is only printed; the decoded bitmap is still returned.
	        e.printStackTrace();
	    }
	    return bm;
	}
}
