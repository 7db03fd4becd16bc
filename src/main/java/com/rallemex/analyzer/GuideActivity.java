package com.rallemex.analyzer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rallemex.analyzer.adapter.MyPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run guide: five pages with their dots; the last page's go_home opens the main screen.
 */
public class GuideActivity extends Activity implements OnPageChangeListener {

	private int[] pages = { R.layout.guide1, R.layout.guide2, R.layout.guide3, R.layout.guide4, R.layout.guide5 };
	private ImageView[] dots = new ImageView[pages.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guid);
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		for (int page : pages) {
			views.add(inflater.inflate(page, null));
		}
		views.get(pages.length - 1).findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				finish();
			}
		});
		int[] dotIds = { R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5 };
		for (int i = 0; i < dotIds.length; i++) {
			dots[i] = (ImageView) findViewById(dotIds[i]);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPageAdapter(this, views));
		pager.setOnPageChangeListener(this);
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.yuan1 : R.drawable.yuan2);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
