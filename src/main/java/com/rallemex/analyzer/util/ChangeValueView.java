/*
 * Fills body-composition result screens from measured values given as strings. circleView builds
 * one row per metric and sorts each row into a passing list or a failing list, then titles the
 * screen with the failing count. Each of the other methods fills one metric's gauge screen. Each
 * looks up its widgets by id under the given parent view, parses the value with Float.parseFloat
 * and picks a band text from fixed thresholds, some of them sex-specific, with "0" meaning female.
 * The gauge methods then register a pre-draw listener that slides a marker image and a label along
 * a bar image once the bar's measured width is known; the plain *View variants round the value to
 * an int first, while the *RecordView variants keep the float.
 */
package com.rallemex.analyzer.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.Role;

import java.util.ArrayList;

/**
 * Holds only static helpers and has no fields, so calls share no state except through the views
 * they fill.
 */
public class ChangeValueView {
	/**
	 * 头部圈圈改变数值
	 * 
	 * @param mView
	 *            父容器
	 * @param bodyInfo
	 *            数据实体类
	 * @param context
	 */
	public static void circleView(View mView, BodyInfo bodyInfo,
			Context context) {
		// The three title views are made visible on every call; the middle one is blanked here and
		// filled with the failing count at the very end.
		TextView title0 = (TextView) mView.findViewById(R.id.title0);
		TextView title = (TextView) mView.findViewById(R.id.title);
		TextView title2 = (TextView) mView.findViewById(R.id.text2);
		title0.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title2.setVisibility(View.VISIBLE);
		title.setText("");
		LinearLayout ll = (LinearLayout) mView
				.findViewById(R.id.dialog_standard);
		LinearLayout ll_no = (LinearLayout) ll.findViewById(R.id.ll_no);
		// Both lists are emptied first so that a second call for a new measurement replaces the
		// rows instead of stacking them under the old ones; passing rows go to ll_ok0 and failing
		// rows to ll_no.
		ll_no.removeAllViews();
		LinearLayout ll_ok0 = (LinearLayout) ll.findViewById(R.id.ll_ok0);
		ll_ok0.removeAllViews();
		// One colouring helper serves every row; each call passes the row text, offsets 4 and 7,
		// which bracket the three-letter tag after the four leading spaces, and the text length.
		SetColerUtils setColer = new SetColerUtils();
		// 处理bmi
		String bmiV = bodyInfo.bmi;
		// Throws NumberFormatException if the stored text is not a number, or NullPointerException
		// if it is null, before any row has been added.
		float bmi = Float.parseFloat(bmiV);
		// BMI passes from 13.5 to 23 inclusive. Example: 16.0 passes as slightly low, 21.0 passes
		// as normal, 24.0 fails as high and 12.0 fails as low.
		if (bmi >= 13.5 && bmi <= 23) {
			TextView tv_stand = new TextView(context);// 自定义个性标准
			tv_stand.setTextColor(Color.WHITE);
			tv_stand.setTextSize(12f);
			String stand = null;
			if (bmi >= 13.5 && bmi < 18.5) {
				stand = " 稍低 ";
				tv_stand.setBackgroundResource(R.drawable.stand_lower);
			} else if (bmi >= 18.5 && bmi <= 23) {
				stand = " 正常 ";
				tv_stand.setBackgroundResource(R.drawable.stand_stand);
			}
			// Each row is a horizontal strip of icon, coloured text and band badge, added in that
			// order so the badge ends up on the right.
			LinearLayout lin = new LinearLayout(context);
			lin.setOrientation(LinearLayout.HORIZONTAL);
			lin.setPadding(0, 5, 0, 5);
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.stand_bmi0);
			TextView textView = new TextView(context);
			String sBmi = "    Bmi 体质指数" + bmi + "。   ";
			textView.setText(setColer.setColerQing(sBmi, 4, 7, sBmi.length()));
			textView.setTextColor(Color.WHITE);
			lin.addView(img);
			lin.addView(textView);
			tv_stand.setText(stand);
			lin.addView(tv_stand);
			ll_ok0.addView(lin);
		} else {
			TextView tv_stand = new TextView(context);// 自定义个性标准
			tv_stand.setTextColor(Color.WHITE);
			tv_stand.setTextSize(12f);
			String stand = null;
			// Only values outside 13.5..23 reach this branch, so any value not above 23 is below
			// 13.5.
			if (bmi > 23) {
				stand = " 偏高 ";
				tv_stand.setBackgroundResource(R.drawable.stand_heigh);
			} else {
				stand = " 偏低 ";
				tv_stand.setBackgroundResource(R.drawable.stand_low);
			}
			LinearLayout lin = new LinearLayout(context);
			lin.setOrientation(LinearLayout.HORIZONTAL);
			lin.setPadding(0, 5, 0, 5);
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.stand_bmi0);
			TextView textView = new TextView(context);
			String sBmi = "    Bmi 体质指数" + bmi + "。   ";
			textView.setText(setColer.setColerQing(sBmi, 4, 7, sBmi.length()));
			textView.setTextColor(Color.WHITE);
			lin.addView(img);
			lin.addView(textView);
			tv_stand.setText(stand);
			lin.addView(tv_stand);
			// Failing rows go to ll_no, whose child count later becomes the number shown in the
			// title.
			ll_no.addView(lin);
		}
		// 处理weight
		String weiV = bodyInfo.weight;
		float wei = Float.parseFloat(weiV);
		// Weight uses one fixed 55.1 to 70.4 kg band for both sexes and has no sub-bands, so a
		// passing row is always labelled normal. Example: 60.0 passes, 72.5 fails as high and 50.0
		// fails as low.
		if (wei >= 55.1f && wei <= 70.4f) {
			LinearLayout lin = new LinearLayout(context);
			lin.setOrientation(LinearLayout.HORIZONTAL);
			lin.setPadding(0, 5, 0, 5);
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.stand_wei0);
			TextView textView = new TextView(context);
			String sWei = "    Wei 体重" + wei + "kg。   ";
			textView.setText(setColer.setColerRed(sWei, 4, 7, sWei.length()));
			textView.setTextColor(Color.WHITE);
			lin.addView(img);
			lin.addView(textView);
			TextView tv_stand = new TextView(context);
			tv_stand.setTextColor(Color.WHITE);
			tv_stand.setTextSize(12f);
			tv_stand.setText(" 正常 ");
			tv_stand.setBackgroundResource(R.drawable.stand_stand);
			lin.addView(tv_stand);

			ll_ok0.addView(lin);

		} else {
			TextView tv_stand = new TextView(context);// 自定义个性标准
			tv_stand.setTextColor(Color.WHITE);
			tv_stand.setTextSize(12f);
			String stand = null;
			if (wei > 70.4) {
				stand = " 偏高 ";
				tv_stand.setBackgroundResource(R.drawable.stand_heigh);
			} else {
				stand = " 偏低 ";
				tv_stand.setBackgroundResource(R.drawable.stand_low);
			}

			LinearLayout lin = new LinearLayout(context);
			lin.setOrientation(LinearLayout.HORIZONTAL);
			lin.setPadding(0, 5, 0, 5);
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.stand_wei0);
			TextView textView = new TextView(context);
			// Failing rows insert 为 after the tag, so the text grows by one character but the 4..7
			// span still covers the same tag.
			String sWei = "    Wei 体重为" + wei + "kg。   ";
			textView.setText(setColer.setColerRed(sWei, 4, 7, sWei.length()));
			textView.setTextColor(Color.WHITE);
			lin.addView(img);
			tv_stand.setText(stand);
			lin.addView(textView);
			lin.addView(tv_stand);
			ll_no.addView(lin);
		}
		// 处理vis
		String visV = bodyInfo.visceralfat;
		float vis = Float.parseFloat(visV);
		// Visceral fat passes at level 10 or below. There is no lower bound, so every failing
		// value is labelled high.
		if (vis <= 10) {
			LinearLayout lin = new LinearLayout(context);
			lin.setOrientation(LinearLayout.HORIZONTAL);
			lin.setPadding(0, 5, 0, 5);
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.stand_vis0);
			TextView textView = new TextView(context);
			String sVis = "    Vis 内脏脂肪" + vis + "级。   ";
			textView.setTextColor(Color.WHITE);
			textView.setText(setColer
					.setColerDanLan(sVis, 4, 7, sVis.length()));
			lin.addView(img);
			lin.addView(textView);
			TextView tv_stand = new TextView(context);
			tv_stand.setTextColor(Color.WHITE);
			tv_stand.setTextSize(12f);
			tv_stand.setText(" 正常 ");
			tv_stand.setBackgroundResource(R.drawable.stand_stand);
			lin.addView(tv_stand);
			ll_ok0.addView(lin);

		} else {
			TextView tv_stand = new TextView(context);// 自定义个性标准
			tv_stand.setTextColor(Color.WHITE);
			tv_stand.setTextSize(12f);
			tv_stand.setBackgroundResource(R.drawable.stand_heigh);
			tv_stand.setText(" 偏高 ");

			LinearLayout lin = new LinearLayout(context);
			lin.setOrientation(LinearLayout.HORIZONTAL);
			lin.setPadding(0, 5, 0, 5);
			ImageView img = new ImageView(context);
			img.setBackgroundResource(R.drawable.stand_vis0);
			TextView textView = new TextView(context);
			String sVis = "    Vis 内脏脂肪为" + vis + "级。   ";
			textView.setTextColor(Color.WHITE);
			textView.setText(setColer
					.setColerDanLan(sVis, 4, 7, sVis.length()));
			lin.addView(img);
			lin.addView(textView);
			lin.addView(tv_stand);
			ll_no.addView(lin);
		}
		// The sex comes from the currently selected role in the app-wide user list; ArrayList.get
		// throws IndexOutOfBoundsException if rPostion is outside that list.
		ArrayList<Role> roleList = MyApp.getInstance().userList;
		Role role = roleList.get(MyApp.getInstance().rPostion);
		String sex = role.sex;
		/*
		 * 启动demo状态
		 */
		if (MyApp.getInstance().Model.equals("demo")) {
			// In demo mode the female thresholds are used whatever the stored role says.
			sex = "女";
		}

		else if (sex.equals("0")) {
			// A stored sex of "0" maps to female and any other value to male, so the male block
			// below is the default.
			sex = "女";
		} else {
			sex = "男";
		}
		// The male block and the female block each add exactly one row for moisture, muscle and
		// fat. Together with BMI, weight and visceral fat, every call therefore adds six rows
		// split between the two lists.
		if ("男".equals(sex)) {
			// 处理Moisture
			{
				float moi = Float.parseFloat(bodyInfo.moisture);
				// Men pass moisture at 50% or above. There is no upper limit, so the failing
				// branch is always labelled low.
				if (moi >= 50) {
					LinearLayout lin = new LinearLayout(context);
					lin.setOrientation(LinearLayout.HORIZONTAL);
					lin.setPadding(0, 5, 0, 5);
					ImageView img = new ImageView(context);
					img.setBackgroundResource(R.drawable.stand_moi0);
					TextView textView = new TextView(context);
					String sMoi = "    Moi 身体水分率" + moi + "%。   ";
					textView.setText(setColer.setColerBlue(sMoi, 4, 7,
							sMoi.length()));
					textView.setTextColor(Color.WHITE);
					TextView tv_stand = new TextView(context);
					tv_stand.setTextColor(Color.WHITE);
					tv_stand.setTextSize(12f);
					tv_stand.setText(" 正常 ");
					tv_stand.setBackgroundResource(R.drawable.stand_stand);
					lin.addView(img);
					lin.addView(textView);
					lin.addView(tv_stand);
					ll_ok0.addView(lin);
				} else {
					TextView tv_stand = new TextView(context);// 自定义个性标准
					tv_stand.setTextColor(Color.WHITE);
					tv_stand.setTextSize(12f);
					tv_stand.setBackgroundResource(R.drawable.stand_low);
					tv_stand.setText(" 偏低 ");
					LinearLayout lin = new LinearLayout(context);
					lin.setOrientation(LinearLayout.HORIZONTAL);
					lin.setPadding(0, 5, 0, 5);
					ImageView img = new ImageView(context);
					img.setBackgroundResource(R.drawable.stand_moi0);
					TextView textView = new TextView(context);
					String sMoi = "    Moi 身体水分率为" + moi + "%。   ";
					textView.setText(setColer.setColerBlue(sMoi, 4, 7,
							sMoi.length()));
					textView.setTextColor(Color.WHITE);
					lin.addView(img);
					lin.addView(textView);
					lin.addView(tv_stand);
					ll_no.addView(lin);
				}
			}
			// 处理Muscle
			String musV = bodyInfo.muscle;
			float mus = Float.parseFloat(musV);
			// The passing muscle band for men is 36 to 60, split into slightly low (below 42),
			// normal (42 to below 55) and slightly high (55 up to 60).
			if (mus >= 36 && mus <= 60) {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				String stand = null;
				if (mus >= 36 && mus < 42) {
					stand = " 稍低 ";
					tv_stand.setBackgroundResource(R.drawable.stand_lower);
				} else if (mus >= 42 && mus < 55) {
					stand = " 正常 ";
					tv_stand.setBackgroundResource(R.drawable.stand_stand);
				} else if (mus >= 55 && mus <= 60) {
					stand = " 稍高 ";
					tv_stand.setBackgroundResource(R.drawable.stand_heigher);
				}
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				lin.setPadding(0, 5, 0, 5);
				ImageView img = new ImageView(context);
				img.setBackgroundResource(R.drawable.stand_mus0);
				TextView textView = new TextView(context);
				String sMus = "    Mus 身体肌肉率" + mus + "%。   ";
				textView.setText(setColer.setColerGreen(sMus, 4, 7,
						sMus.length()));
				textView.setTextColor(Color.WHITE);
				lin.addView(img);
				lin.addView(textView);
				tv_stand.setText(stand);
				lin.addView(tv_stand);
				ll_ok0.addView(lin);
			} else {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				String stand = null;
				// Only values outside 36..60 reach this branch, so any value not above 60 is below
				// 36.
				if (mus > 60) {
					stand = " 偏高 ";
					tv_stand.setBackgroundResource(R.drawable.stand_heigh);
				} else {
					stand = " 偏低 ";
					tv_stand.setBackgroundResource(R.drawable.stand_low);
				}
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				lin.setPadding(0, 5, 0, 5);
				ImageView img = new ImageView(context);
				img.setBackgroundResource(R.drawable.stand_mus0);
				TextView textView = new TextView(context);
				String sMus = "    Mus 身体肌肉率为" + mus + "%。    ";
				textView.setText(setColer.setColerGreen(sMus, 4, 7,
						sMus.length()));
				textView.setTextColor(Color.WHITE);
				lin.addView(img);
				lin.addView(textView);
				tv_stand.setText(stand);
				lin.addView(tv_stand);
				ll_no.addView(lin);
			}
			// 处理fat
			float fat = Float.parseFloat(bodyInfo.adiposerate);
			// Men's fat passes from 10 to 30 inclusive: 10 to 20 is normal and above 20 up to 30
			// is slightly plump. Example: 25.0 is slightly plump, 32.0 fails as plump and 8.0
			// fails as low.
			if (fat >= 10 && fat <= 30) {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				String stand = null;
				if (fat >= 10 && fat <= 20) {
					stand = " 正常 ";
					tv_stand.setBackgroundResource(R.drawable.stand_stand);
				} else if (fat > 20 && fat <= 30) {
					stand = " 微胖 ";
					tv_stand.setBackgroundResource(R.drawable.stand_heigher);
				}
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				lin.setPadding(0, 5, 0, 5);
				ImageView img = new ImageView(context);
				img.setBackgroundResource(R.drawable.stand_fat0);
				TextView textView = new TextView(context);
				String sFat = "    Fat 脂肪率" + fat + "%。    ";
				textView.setTextColor(Color.WHITE);
				textView.setText(setColer.setColerYellow(sFat, 4, 7,
						sFat.length()));
				lin.addView(img);
				lin.addView(textView);
				tv_stand.setText(stand);
				lin.addView(tv_stand);
				ll_ok0.addView(lin);
			} else {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				String stand = null;
				// Only values outside 10..30 reach this branch, so any value not above 30 is below
				// 10.
				if (fat > 30) {
					stand = " 偏胖 ";
					tv_stand.setBackgroundResource(R.drawable.stand_heigh);
				} else {
					stand = " 偏低 ";
					tv_stand.setBackgroundResource(R.drawable.stand_low);
				}
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				lin.setPadding(0, 5, 0, 5);
				ImageView img = new ImageView(context);
				img.setBackgroundResource(R.drawable.stand_fat0);
				TextView textView = new TextView(context);
				String sFat = "    Fat 脂肪率为" + fat + "%。    ";
				textView.setTextColor(Color.WHITE);
				textView.setText(setColer.setColerYellow(sFat, 4, 7,
						sFat.length()));
				lin.addView(img);
				lin.addView(textView);
				tv_stand.setText(stand);
				lin.addView(tv_stand);
				ll_no.addView(lin);
			}
		} else {
			// 处理Moisture
			float moi = Float.parseFloat(bodyInfo.moisture);
			// Women pass moisture at 45% or above, five points below the male cut point, again
			// with no upper limit.
			if (moi >= 45) {
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				ImageView img = new ImageView(context);
				lin.setPadding(0, 5, 0, 5);
				img.setBackgroundResource(R.drawable.stand_moi0);
				TextView textView = new TextView(context);
				String sMoi = "    Moi 水分率" + moi + "%。    ";
				textView.setText(setColer.setColerBlue(sMoi, 4, 7,
						sMoi.length()));
				textView.setTextColor(Color.WHITE);
				TextView tv_stand = new TextView(context);
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				tv_stand.setText(" 正常 ");
				tv_stand.setBackgroundResource(R.drawable.stand_stand);
				lin.addView(img);
				lin.addView(textView);
				lin.addView(tv_stand);
				ll_ok0.addView(lin);
			} else {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				tv_stand.setText(" 偏低 ");
				tv_stand.setBackgroundResource(R.drawable.stand_low);
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				ImageView img = new ImageView(context);
				lin.setPadding(0, 5, 0, 5);
				img.setBackgroundResource(R.drawable.stand_moi0);
				TextView textView = new TextView(context);
				String sMoi = "    Moi 身体水分率为" + moi + "%。    ";
				textView.setText(setColer.setColerBlue(sMoi, 4, 7,
						sMoi.length()));
				textView.setTextColor(Color.WHITE);
				lin.addView(img);
				lin.addView(textView);
				lin.addView(tv_stand);
				ll_no.addView(lin);
			}
			// 处理Muscle
			String musV = bodyInfo.muscle;
			float mus = Float.parseFloat(musV);
			// The passing muscle band for women is 31 to 43. Below 34 is slightly low, 34 to 41 is
			// normal, and above 41 is slightly high.
			if (mus >= 31 && mus <= 43) {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				String stand = null;
				if (mus >= 31 && mus < 34) {
					stand = " 稍低 ";
					tv_stand.setBackgroundResource(R.drawable.stand_lower);
				} else if (mus >= 34 && mus <= 41) {
					stand = " 正常 ";
					tv_stand.setBackgroundResource(R.drawable.stand_stand);
				} else if (mus > 41 && mus <= 43) {
					stand = " 稍高 ";
					tv_stand.setBackgroundResource(R.drawable.stand_heigher);
				}
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				ImageView img = new ImageView(context);
				lin.setPadding(0, 5, 0, 5);
				img.setBackgroundResource(R.drawable.stand_mus0);
				TextView textView = new TextView(context);
				String sMus = "    Mus 身体肌肉率" + mus + "%。    ";
				textView.setText(setColer.setColerGreen(sMus, 4, 7,
						sMus.length()));
				textView.setTextColor(Color.WHITE);
				lin.addView(img);
				lin.addView(textView);
				tv_stand.setText(stand);
				lin.addView(tv_stand);
				ll_ok0.addView(lin);
			} else {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				String stand = null;
				// The outer check stops at 43, so readings above it are high and those under 31
				// low.
				if (mus > 43) {
					stand = " 偏高 ";
					tv_stand.setBackgroundResource(R.drawable.stand_heigh);
				} else {
					stand = " 偏低 ";
					tv_stand.setBackgroundResource(R.drawable.stand_low);
				}
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				ImageView img = new ImageView(context);
				lin.setPadding(0, 5, 0, 5);
				img.setBackgroundResource(R.drawable.stand_mus0);
				TextView textView = new TextView(context);
				String sMus = "    Mus 身体肌肉率为" + mus + "%。    ";
				textView.setTextColor(Color.WHITE);
				textView.setText(setColer.setColerGreen(sMus, 4, 7,
						sMus.length()));
				lin.addView(img);
				lin.addView(textView);
				tv_stand.setText(stand);
				lin.addView(tv_stand);
				ll_no.addView(lin);
			}
			// 处理fat
			float fat = Float.parseFloat(bodyInfo.adiposerate);
			// Women's fat passes from 20 to 35: 20 to 30 is normal and above 30 is slightly high.
			// Example: 33.0 is slightly high, 36.0 fails as high and 18.0 fails as low.
			if (fat >= 20 && fat <= 35) {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				String stand = null;
				if (fat >= 20 && fat <= 30) {
					stand = " 正常 ";
					tv_stand.setBackgroundResource(R.drawable.stand_stand);
				} else if (fat > 30 && fat <= 35) {
					stand = " 稍高 ";
					tv_stand.setBackgroundResource(R.drawable.stand_heigher);
				}
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				ImageView img = new ImageView(context);
				lin.setPadding(0, 5, 0, 5);
				img.setBackgroundResource(R.drawable.stand_fat0);
				TextView textView = new TextView(context);
				String sFat = "    Fat 脂肪率" + fat + "%。    ";
				textView.setTextColor(Color.WHITE);
				textView.setText(setColer.setColerYellow(sFat, 4, 7,
						sFat.length()));
				lin.addView(img);
				lin.addView(textView);
				tv_stand.setText(stand);
				lin.addView(tv_stand);
				ll_ok0.addView(lin);
			} else {
				TextView tv_stand = new TextView(context);// 自定义个性标准
				tv_stand.setTextColor(Color.WHITE);
				tv_stand.setTextSize(12f);
				String stand = null;
				// Only values outside 20..35 reach this branch, so any value not above 35 is below
				// 20.
				if (fat > 35) {
					stand = " 偏高 ";
					tv_stand.setBackgroundResource(R.drawable.stand_heigh);
				} else {
					stand = " 偏低 ";
					tv_stand.setBackgroundResource(R.drawable.stand_low);
				}
				LinearLayout lin = new LinearLayout(context);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				ImageView img = new ImageView(context);
				lin.setPadding(0, 5, 0, 5);
				img.setBackgroundResource(R.drawable.stand_fat0);
				TextView textView = new TextView(context);
				String sFat = "    Fat 脂肪率为" + fat + "%。    ";
				textView.setTextColor(Color.WHITE);
				textView.setText(setColer.setColerYellow(sFat, 4, 7,
						sFat.length()));
				lin.addView(img);
				lin.addView(textView);
				tv_stand.setText(stand);
				lin.addView(tv_stand);
				ll_no.addView(lin);
			}
		}
		// The count is read before the healthy message is added, so when all six metrics pass, the
		// title still reports 0; the count always lies between 0 and 6.
		int titlecount = ll_no.getChildCount();
		if (titlecount == 0) {
			TextView tv = new TextView(context);
			tv.setTextColor(Color.WHITE);
			tv.setText("您的身体非常健康，请继续保持!!");
			tv.setTextSize(16f);
			ll_no.addView(tv);
		}
		String titleText = "其中" + titlecount + "项未达标:";
		// Offsets 2 and 3 cover the character right after 其中, which is the count; because the
		// count is at most 6, it is always a single digit.
		title.setText(setColer.setTitleColerDanLan(titleText, 2, 3, titleText.trim().length()));
	}

	/**
	 * 测量记录界面动态绘制bmi值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            数值
	 */
	public static void bmiRecordView(View mView, String value) {
		TextView tv_bmi = (TextView) mView.findViewById(R.id.tv_bmi);
		final ImageView iv_bmi = (ImageView) mView.findViewById(R.id.iv_bmi);
		final ImageView image_bmi = (ImageView) mView
				.findViewById(R.id.image_bmi);
		TextView tv_content_bmi = (TextView) mView
				.findViewById(R.id.tv_content_bmi);
		// Kept as a float and final so the listener below can read it; a non-numeric string throws
		// here, before any text is set.
		final float val = Float.parseFloat(value);
		tv_bmi.setText("BMI " + val);
		// Text bands: below 18.5 thin, 18.5 to 22.9 standard, above 22.9 up to 30 slightly plump,
		// above 30 plump.
		if (val < 18.5) {
			tv_content_bmi.setText("你本次测量的BMI为" + val + "，属于偏瘦。");
		} else if (val >= 18.5 && val <= 22.9) {
			tv_content_bmi.setText("你本次测量的BMI为" + val + "，属于标准范围。");
		} else if (val > 22.9 && val <= 30) {
			tv_content_bmi.setText("你本次测量的BMI为" + val + "，属于微胖。");
		} else if (val > 30) {
			tv_content_bmi.setText("你本次测量的BMI为" + val + "，属于偏胖。");
		}
		// The marker position depends on the bar's measured width, which is zero before layout, so
		// it is computed in a pre-draw listener rather than right here.
		ViewTreeObserver obser_bmi = image_bmi.getViewTreeObserver();
		obser_bmi.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int width = image_bmi.getMeasuredWidth();
				// The bar is treated as four equal parts, and offsets are fractions of one part.
				// Example: a 400px bar gives wid 100, so BMI 19 moves marker and label by 25, BMI
				// 24 by 125 and BMI 28 by 175.
				int wid = width / 4;
				if (val == 0) {
					iv_bmi.setTranslationX(-wid);
				} else if (val < 18.5) {
					iv_bmi.setTranslationX(-wid / 2f);
				} else if (val >= 18.5 && val < 20.4f) {
					iv_bmi.setTranslationX(wid / 4f);
					tv_bmi.setTranslationX(wid / 4f);
				} else if (val == 20.4f) {
					iv_bmi.setTranslationX(wid / 2f);
					tv_bmi.setTranslationX(wid / 2f);
				} else if (val > 20.4f && val < 22.9f) {
					iv_bmi.setTranslationX((wid / 4f) + (wid / 2f));
					tv_bmi.setTranslationX((wid / 4f) + (wid / 2f));
				} else if (val == 22.9f) {
					iv_bmi.setTranslationX(wid);
					tv_bmi.setTranslationX(wid);
				} else if (val > 22.9f && val < 26) {
					iv_bmi.setTranslationX((wid / 4f) + (wid));
					tv_bmi.setTranslationX((wid / 4f) + (wid));

				} else if (val == 26) {
					iv_bmi.setTranslationX((wid / 2f) + (wid));
					tv_bmi.setTranslationX((wid / 2f) + (wid));

				} else if (val > 26 && val < 30) {
					// Integer division here: with wid 101, wid/2 is 50 and wid/4 is 25, so the
					// fractions are truncated, unlike in the float branches above.
					iv_bmi.setTranslationX((wid / 2) + (wid) + (wid / 4));
					tv_bmi.setTranslationX((wid / 2) + (wid) + (wid / 4));
				} else if (val == 30) {
					iv_bmi.setTranslationX(wid * 2);
					tv_bmi.setTranslationX(wid * 2);
				} else if (val > 30) {
					iv_bmi.setTranslationX(wid * 2 + wid / 2);
					tv_bmi.setTranslationX(wid * 2 + wid / 5);
				}

				// Returning true lets the frame draw. The listener stays registered, so the
				// positions are recomputed on every pre-draw pass from the same value.
				return true;
			}
		});
	}

	/**
	 * 测量记录界面动态绘制fat值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            实际值
	 * @param sex
	 *            性别
	 */
	public static void fatRecordView(View mView, String value, String sex) {
		TextView tv_fat = (TextView) mView.findViewById(R.id.tv_fat);
		final ImageView iv_fat = (ImageView) mView.findViewById(R.id.iv_fat);
		final ImageView image_fat = (ImageView) mView
				.findViewById(R.id.image_fat);
		LinearLayout lay_man = (LinearLayout) mView
				.findViewById(R.id.re_fat_man);
		LinearLayout lay_gril = (LinearLayout) mView
				.findViewById(R.id.re_fat_gril);
		TextView tv_content_fat = (TextView) mView
				.findViewById(R.id.tv_content_fat);
		// val1 to val3 are the text band limits, tran_val1 and tran_val2 are the values at the
		// bar's left and right ends, and tran_abs is the span between them.
		int val1, val2, val3, tran_val1, tran_val2, tran_abs;
		// Sex "0" shows the female scale and hides the male one; any other value, null included,
		// takes the male branch.
		if ("0".equals(sex)) {
			lay_gril.setVisibility(View.VISIBLE);
			lay_man.setVisibility(View.GONE);
			val1 = 20;
			val2 = 30;
			val3 = 40;
			tran_val1 = 10;
			tran_val2 = 50;
			// tran_abs is always tran_val2 minus tran_val1 in these sets: 50 - 10 = 40.
			tran_abs = 40;
		} else {
			lay_gril.setVisibility(View.GONE);
			lay_man.setVisibility(View.VISIBLE);
			val1 = 10;
			val2 = 20;
			val3 = 30;
			tran_val1 = 0;
			tran_val2 = 40;
			tran_abs = 40;
		}
		final Float val = Float.parseFloat(value);
		// Example (male): 8 is low, 15 is normal, 25 is a bit high and 35 is high; each female
		// limit is ten points higher.
		if (val <= val1) {
			tv_content_fat.setText("你本次测量的脂肪率为" + val + "%,偏低。");
		} else if (val > val1 && val <= val2) {
			tv_content_fat.setText("你本次测量的脂肪率为" + val
					+ "%,属于正常范围，\r\n请你继续保持健康的生活习惯。");
		} else if (val > val2 && val <= val3) {
			tv_content_fat.setText("你本次测量的脂肪率为" + val + "%,有点高。");
		} else if (val > val3) {
			tv_content_fat.setText("你本次测量的脂肪率为" + val + "%,偏高。");
		}
		tv_fat.setText("脂肪率:" + val + "%");

		ViewTreeObserver obser_fat = image_fat.getViewTreeObserver();
		// Copied into final locals so that the anonymous listener can capture them.
		final int tranStart = tran_val1;
		final int tranRange = tran_abs;
		final int tranEnd = tran_val2;
		obser_fat.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Linear map of width divided by tranRange pixels per percent, measured from the
				// bar's left value. Example (female, 400px bar): 10px per percent, so 25% puts the
				// marker at 150 and the label at half that, 75.
				if (val <= tranStart) {
					iv_fat.setTranslationX(0);
					tv_fat.setTranslationX(0);
				} else {
					int width = image_fat.getMeasuredWidth();
					float w = width / (float) tranRange;
					float vlaue = (val - tranStart) * w;
					iv_fat.setTranslationX(vlaue);
					tv_fat.setTranslationX(vlaue / 2);
				}
				// At or beyond the right end, the marker is pinned 5px inside the bar's right
				// edge, overriding the linear position set just before.
				if (val >= tranEnd) {
					float width = image_fat.getMeasuredWidth();
					iv_fat.setTranslationX(width - 5);
					tv_fat.setTranslationX(width / 5);
				}
				return true;
			}
		});
	}

	/**
	 * 测量记录界面动态绘制vis值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            数值
	 */
	public static void visRecordView(View mView, String value) {
		TextView tv_vis = (TextView) mView.findViewById(R.id.tv_vis);
		final ImageView iv_vis = (ImageView) mView.findViewById(R.id.iv_vis);
		final ImageView image_vis = (ImageView) mView
				.findViewById(R.id.image_vis);
		TextView tv_content_vis = (TextView) mView
				.findViewById(R.id.tv_content_vis);
		final Float val = Float.parseFloat(value);
		tv_vis.setText("内脏脂肪：" + val + "级");
		// Levels of 9 or below are normal, above 9 up to 14 slightly over and above 14 high.
		if (val <= 9) {
			tv_content_vis.setText("你本次测量的内脏脂肪等级为" + val + "级,属于\r\n正常范围。");
		} else if (val > 9 && val <= 14) {
			tv_content_vis.setText("你本次测量的内脏脂肪等级为" + val + "级,属于\r\n稍微超标。");
		} else if (val > 14) {
			tv_content_vis.setText("你本次测量的内脏脂肪等级为" + val + "级,属于\r\n偏高范围。");
		}
		ViewTreeObserver obser_vis = image_vis.getViewTreeObserver();
		obser_vis.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The bar spans levels 4 to 19, which is fifteen steps. Example: a 300px bar gives
				// 20px per level, so level 8 puts the marker at 80 and the label at 40; any level
				// above 19 pins the marker at the width minus 5.
				if (val <= 4) {
					iv_vis.setTranslationX(0);
					tv_vis.setTranslationX(0);
				} else {
					int width = image_vis.getMeasuredWidth();
					float w = width / 15f;
					float value = (val - 4) * w;
					iv_vis.setTranslationX(value);
					tv_vis.setTranslationX(value / 2);
				}
				if (val > 19) {
					float width = image_vis.getMeasuredWidth();
					iv_vis.setTranslationX(width - 5);
					tv_vis.setTranslationX(width / 5);
				}
				return true;
			}
		});
	}

	/**
	 * 测量记录界面动态绘制mus值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            实际值
	 * @param sex
	 *            性别
	 */
	public static void musRecordView(View mView, String value, String sex) {
		TextView tv_mus = (TextView) mView.findViewById(R.id.tv_mus);
		final ImageView iv_mus = (ImageView) mView.findViewById(R.id.iv_mus);
		final ImageView image_mus = (ImageView) mView
				.findViewById(R.id.image_mus);
		LinearLayout lay_man = (LinearLayout) mView
				.findViewById(R.id.re_mus_man);
		LinearLayout lay_gril = (LinearLayout) mView
				.findViewById(R.id.re_mus_gril);
		TextView tv_content_mus = (TextView) mView
				.findViewById(R.id.tv_content_mus);
		int val1, val2, tran_val1, tran_val2, tran_abs;
		// Boxed Float, unboxed in each comparison below; the rate label is set before the
		// sex-specific scale is chosen because it does not depend on it.
		final Float val = Float.parseFloat(value);
		tv_mus.setText("肌肉率:" + val + "%");
		if ("0".equals(sex)) {
			lay_gril.setVisibility(View.VISIBLE);
			lay_man.setVisibility(View.GONE);
			val1 = 34;
			val2 = 41;
			// The female bar spans 27 to 48 (21 points) and the male bar 30 to 63 (33 points);
			// tran_abs equals the difference between the two ends in both cases.
			tran_val1 = 27;
			tran_val2 = 48;
			tran_abs = 21;
		} else {
			lay_gril.setVisibility(View.GONE);
			lay_man.setVisibility(View.VISIBLE);
			val1 = 41;
			val2 = 52;
			tran_val1 = 30;
			tran_val2 = 63;
			tran_abs = 33;
		}
		// The same cut points and bands as musView: low up to val1, normal up to val2, then high.
		if (val <= val1) {
			tv_content_mus.setText("你本次测量的肌肉率为" + val + "%,属于偏低范围。");
		} else if (val > val1 && val <= val2) {
			tv_content_mus.setText("你本次测量的肌肉率为" + val + "%,属于正常范围。");
		} else if (val > val2) {
			tv_content_mus.setText("你本次测量的肌肉率为" + val + "%,属于偏高范围。");
		}
		ViewTreeObserver obser_mus = image_mus.getViewTreeObserver();
		final int tranStart = tran_val1;
		final int tranRange = tran_abs;
		final int tranEnd = tran_val2;
		obser_mus.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Example (male, 330px bar): 10px per point, so 45% puts the marker at 150 and the
				// label at 75.
				if (val <= tranStart) {
					iv_mus.setTranslationX(0);
					tv_mus.setTranslationX(0);
				} else {
					int width = image_mus.getMeasuredWidth();
					float w = width / (float) tranRange;
					float value = (val - tranStart) * w;
					iv_mus.setTranslationX(value);
					tv_mus.setTranslationX(value / 2);
				}
				// The test is strict, so a value exactly at tranEnd keeps its linear position,
				// which then equals the full bar width.
				if (val > tranEnd) {
					float width = image_mus.getMeasuredWidth();
					iv_mus.setTranslationX(width - 7);
					tv_mus.setTranslationX(width / 2 - 10);
				}
				return true;
			}
		});
	}

	/**
	 * 测量记录界面动态绘制weight值
	 * 
	 * @param mView
	 *            父容器
	 * @param Value
	 *            实际值
	 */
	public static void weightRecordView(View mView, String Value) {
		TextView tv_weight = (TextView) mView.findViewById(R.id.tv_weight);
		// The raw string is shown without parsing, so no number check takes place and any text
		// appears as given.
		tv_weight.setText("体重为" + Value + "kg");
	}

	/**
	 * 测量记录界面动态绘制moi值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            实际值
	 * @param sex
	 *            性别
	 */
	public static void moiRecordView(View mView, String value, String sex) {
		TextView tv_moi = (TextView) mView.findViewById(R.id.tv_moi);
		final ImageView iv_moi = (ImageView) mView.findViewById(R.id.iv_moi);
		final ImageView image_moi = (ImageView) mView
				.findViewById(R.id.image_moi);
		LinearLayout lay_man = (LinearLayout) mView
				.findViewById(R.id.re_moi_man);
		LinearLayout lay_gril = (LinearLayout) mView
				.findViewById(R.id.re_moi_gril);
		TextView tv_content_moi = (TextView) mView
				.findViewById(R.id.tv_content_moi);
		int val1, val2, tran_val1, tran_val2, tran_abs;
		final Float val = Float.parseFloat(value);
		tv_moi.setText("水分率:" + val + "%");
		if ("0".equals(sex)) {
			lay_gril.setVisibility(View.VISIBLE);
			lay_man.setVisibility(View.GONE);
			// Female text bands: low up to 45, normal up to 60, high above that; the male bands
			// sit five points higher, and both bars span 45 points.
			val1 = 45;
			val2 = 60;
			tran_val1 = 30;
			tran_val2 = 75;
			tran_abs = 45;
		} else {
			lay_gril.setVisibility(View.GONE);
			lay_man.setVisibility(View.VISIBLE);
			val1 = 50;
			val2 = 65;
			tran_val1 = 35;
			tran_val2 = 80;
			tran_abs = 45;
		}
		if (val <= val1) {
			tv_content_moi.setText("你本次测量的水分率为" + val + "%，属于偏低\r\n范围。");
		} else if (val > val1 && val <= val2) {
			tv_content_moi.setText("你本次测量的水分率为" + val + "%，属于正常\r\n范围。");
		} else if (val > val2) {
			tv_content_moi.setText("你本次测量的水分率为" + val + "%，属于偏高\r\n范围。");
		}
		ViewTreeObserver obser_moi = image_moi.getViewTreeObserver();
		final int tranStart = tran_val1;
		final int tranRange = tran_abs;
		final int tranEnd = tran_val2;
		obser_moi.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Example (female, 450px bar): 10px per point, so 50% puts the marker at 200 and
				// the label at 100.
				if (val <= tranStart) {
					iv_moi.setTranslationX(0);
					tv_moi.setTranslationX(0);
				} else {
					int width = image_moi.getMeasuredWidth();
					float w = width / (float) tranRange;
					float vlaue = (val - tranStart) * w;
					iv_moi.setTranslationX(vlaue);
					tv_moi.setTranslationX(vlaue / 2);
				}
				// Strict test, so a value equal to the bar end keeps its linear position at the
				// full width.
				if (val > tranEnd) {
					float width = image_moi.getMeasuredWidth();
					iv_moi.setTranslationX(width - 5);
					tv_moi.setTranslationX(width / 2 - 10);
				}
				return true;
			}
		});
	}

	/**
	 * 动态绘制bmi值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            实际值
	 */
	public static void bmiView(View mView, String value) {
		TextView tv_bmi = (TextView) mView.findViewById(R.id.tv_bmi);
		final ImageView iv_bmi = (ImageView) mView.findViewById(R.id.iv_bmi);
		final ImageView image_bmi = (ImageView) mView
				.findViewById(R.id.image_bmi);
		TextView tv_content_bmi = (TextView) mView
				.findViewById(R.id.tv_content_bmi);
		final float val = Float.parseFloat(value);
		tv_bmi.setText("BMI " + val);
		// Same bands as the record screen, but the description breaks onto a second line.
		if (val < 18.5) {
			tv_content_bmi.setText("你本次测量的BMI为" + val + "\r\n属于偏瘦范围。");
		} else if (val >= 18.5 && val <= 22.9) {
			tv_content_bmi.setText("你本次测量的BMI为" + val + "\r\n属于标准范围。");
		} else if (val > 22.9 && val <= 30) {
			tv_content_bmi.setText("你本次测量的BMI为" + val + "\r\n属于微胖范围。");
		} else if (val > 30) {
			tv_content_bmi.setText("你本次测量的BMI为" + val + "\r\n属于偏胖范围。");
		}
		ViewTreeObserver obser_bmi = image_bmi.getViewTreeObserver();
		obser_bmi.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int width = image_bmi.getMeasuredWidth();
				// Same four-part layout as bmiRecordView; for values above 30 the label here moves
				// with the marker by two and a half parts, e.g. 250 on a 400px bar.
				int wid = width / 4;
				if (val == 0) {
					iv_bmi.setTranslationX(-wid);
				} else if (val < 18.5) {
					iv_bmi.setTranslationX(-wid / 2f);
				} else if (val >= 18.5 && val < 20.4f) {
					iv_bmi.setTranslationX(wid / 4f);
					tv_bmi.setTranslationX(wid / 4f);
				} else if (val == 20.4f) {
					iv_bmi.setTranslationX(wid / 2f);
					tv_bmi.setTranslationX(wid / 2f);
				} else if (val > 20.4f && val < 22.9f) {
					iv_bmi.setTranslationX((wid / 4f) + (wid / 2f));
					tv_bmi.setTranslationX((wid / 4f) + (wid / 2f));
				} else if (val == 22.9f) {
					iv_bmi.setTranslationX(wid);
					tv_bmi.setTranslationX(wid);
				} else if (val > 22.9f && val < 26) {
					iv_bmi.setTranslationX((wid / 4f) + (wid));
					tv_bmi.setTranslationX((wid / 4f) + (wid));
				} else if (val == 26) {
					iv_bmi.setTranslationX((wid / 2f) + (wid));
					tv_bmi.setTranslationX((wid / 2f) + (wid));
				} else if (val > 26 && val < 30) {
					iv_bmi.setTranslationX((wid / 2) + (wid) + (wid / 4));
					tv_bmi.setTranslationX((wid / 2) + (wid) + (wid / 4));
				} else if (val == 30) {
					iv_bmi.setTranslationX(wid * 2);
					tv_bmi.setTranslationX(wid * 2);
				} else if (val > 30) {
					iv_bmi.setTranslationX(wid * 2 + wid / 2);
					tv_bmi.setTranslationX(wid * 2 + wid / 2);
				}
				return true;
			}
		});
	}

	/**
	 * 动态绘制fat值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            数值
	 * @param sex
	 *            性别
	 */
	public static void fatView(View mView, final String value, String sex) {
		TextView tv_fat = (TextView) mView.findViewById(R.id.tv_fat);
		final ImageView iv_fat = (ImageView) mView.findViewById(R.id.iv_fat);
		final ImageView image_fat = (ImageView) mView
				.findViewById(R.id.image_fat);
		LinearLayout lay_man = (LinearLayout) mView
				.findViewById(R.id.lay_fat_man);
		LinearLayout lay_gril = (LinearLayout) mView
				.findViewById(R.id.lay_fat_gril);
		TextView tv_content_fat = (TextView) mView
				.findViewById(R.id.tv_content_fat);
		int val1, val2, val3, tran_val1, tran_val2, tran_abs;
		float v = Float.parseFloat(value);
		// Rounded to the nearest int before any comparison, so 20.4 counts as 20 and 20.5 as 21;
		// both the description and the label show the rounded number.
		final int val = Math.round(v);
		if ("0".equals(sex)) {
			lay_gril.setVisibility(View.VISIBLE);
			lay_man.setVisibility(View.GONE);
			val1 = 20;
			val2 = 30;
			val3 = 40;
			tran_val1 = 10;
			tran_val2 = 50;
			tran_abs = 40;
		} else {
			lay_gril.setVisibility(View.GONE);
			lay_man.setVisibility(View.VISIBLE);
			val1 = 10;
			val2 = 20;
			val3 = 30;
			tran_val1 = 0;
			tran_val2 = 40;
			tran_abs = 40;
		}
		// Example (female): 25.3 rounds to 25 and is standard, 40.4 rounds to 40 and is still
		// slightly plump, and 40.5 rounds to 41 and is plump.
		if (val <= val1) {
			tv_content_fat.setText("您本次测量的脂肪率为" + val + "%,\r\n属于偏瘦范围。");
		} else if (val > val1 && val <= val2) {
			tv_content_fat.setText("您本次测量的脂肪率为" + val + "%,\r\n属于标准范围。");
		} else if (val > val2 && val <= val3) {
			tv_content_fat.setText("您本次测量的脂肪率为" + val + "%,\r\n属于微胖范围。");
		} else if (val > val3) {
			tv_content_fat.setText("您本次测量的脂肪率为" + val + "%,\r\n属于偏胖范围。");
		}
		tv_fat.setText("脂肪率:" + val + "%");
		ViewTreeObserver obser_fat = image_fat.getViewTreeObserver();
		final int tranStart = tran_val1;
		final int tranRange = tran_abs;
		final int tranEnd = tran_val2;
		obser_fat.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (val <= tranStart) {
					iv_fat.setTranslationX(0);
					tv_fat.setTranslationX(0);
				} else {
					int width = image_fat.getMeasuredWidth();
					// Example (male, 400px bar): 10px per percent, so 25 puts the marker at 250
					// and the label 50px to its left, at 200.
					float w = (float) width / (float) tranRange;
					float vlaue = (val - tranStart) * w;
					iv_fat.setTranslationX(vlaue);
					tv_fat.setTranslationX(vlaue - 50);
				}
				// Inclusive test, so a rounded value equal to the bar end is pinned as well; the
				// label is then placed at half the width minus 10.
				if (val >= tranEnd) {
					float width = image_fat.getMeasuredWidth();
					iv_fat.setTranslationX(width - 5);
					tv_fat.setTranslationX(width / 2 - 10);
				}
				return true;
			}
		});
	}

	/**
	 * 动态绘制mus值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            实际值
	 * @param sex
	 *            性别
	 */
	public static void musView(View mView, final String value, String sex) {
		TextView tv_mus = (TextView) mView.findViewById(R.id.tv_mus);
		final ImageView iv_mus = (ImageView) mView.findViewById(R.id.iv_mus);
		final ImageView image_mus = (ImageView) mView
				.findViewById(R.id.image_mus);
		LinearLayout lay_man = (LinearLayout) mView
				.findViewById(R.id.lay_mus_man);
		LinearLayout lay_gril = (LinearLayout) mView
				.findViewById(R.id.lay_mus_gril);
		TextView tv_content_mus = (TextView) mView
				.findViewById(R.id.tv_content_mus);
		int val1, val2, tran_val1, tran_val2, tran_abs;
		float v = Float.parseFloat(value);
		// The value is rounded for the bands, the gauge and the short label, but the description
		// below shows the original string.
		final int val = Math.round(v);
		tv_mus.setText("肌肉率:" + val + "%");
		if ("0".equals(sex)) {
			lay_gril.setVisibility(View.VISIBLE);
			lay_man.setVisibility(View.GONE);
			val1 = 34;
			val2 = 41;
			tran_val1 = 27;
			tran_val2 = 48;
			tran_abs = 21;
		} else {
			lay_gril.setVisibility(View.GONE);
			lay_man.setVisibility(View.VISIBLE);
			val1 = 41;
			val2 = 52;
			tran_val1 = 30;
			tran_val2 = 63;
			tran_abs = 33;
		}
		// Example (male): 41.4 rounds to 41 and is low while the text still reads 41.4; 41.5
		// rounds to 42 and is normal.
		if (val <= val1) {
			tv_content_mus.setText("你本次测量的肌肉率为" + value + "%\r\n属于偏低范围。");
		} else if (val > val1 && val <= val2) {
			tv_content_mus.setText("你本次测量的肌肉率为" + value + "%\r\n属于正常范围。");
		} else if (val > val2) {
			tv_content_mus.setText("你本次测量的肌肉率为" + value + "%\r\n属于偏高范围。");
		}
		ViewTreeObserver obser_mus = image_mus.getViewTreeObserver();
		final int tranStart = tran_val1;
		final int tranRange = tran_abs;
		final int tranEnd = tran_val2;
		obser_mus.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (val <= tranStart) {
					iv_mus.setTranslationX(0);
					tv_mus.setTranslationX(0);
				} else {
					int width = image_mus.getMeasuredWidth();
					// Example (female, 420px bar): 20px per point, so a rounded 30 puts the marker
					// at 60 and the label at 10.
					float w = (float) width / (float) tranRange;
					float value = (val - tranStart) * w;
					iv_mus.setTranslationX(value);
					tv_mus.setTranslationX(value - 50);
				}
				if (val >= tranEnd) {
					float width = image_mus.getMeasuredWidth();
					iv_mus.setTranslationX(width - 5);
					tv_mus.setTranslationX(width / 2 - 10);
				}
				return true;
			}
		});
	}

	/**
	 * 动态绘制moi值
	 * 
	 * @param mView
	 *            父容器
	 * @param value
	 *            数值
	 * @param sex
	 *            性别
	 */
	public static void moiView(View mView, final String value, String sex) {
		TextView tv_content_moi = (TextView) mView
				.findViewById(R.id.tv_content_moi);
		TextView tv_moi = (TextView) mView.findViewById(R.id.tv_moi);
		final ImageView iv_moi = (ImageView) mView.findViewById(R.id.iv_moi);
		final ImageView image_moi = (ImageView) mView
				.findViewById(R.id.image_moi);
		LinearLayout lay_man = (LinearLayout) mView
				.findViewById(R.id.lay_moi_man);
		LinearLayout lay_gril = (LinearLayout) mView
				.findViewById(R.id.lay_moi_gril);
		int val1, val2, tran_val1, tran_val2, tran_abs;
		float v = Float.parseFloat(value);
		// The short label shows the rounded number, while the description below shows the raw
		// string.
		final int val = Math.round(v);
		tv_moi.setText("水分率:" + val + "%");
		if ("0".equals(sex)) {
			lay_gril.setVisibility(View.VISIBLE);
			lay_man.setVisibility(View.GONE);
			val1 = 45;
			val2 = 60;
			tran_val1 = 30;
			tran_val2 = 75;
			tran_abs = 45;
		} else {
			lay_gril.setVisibility(View.GONE);
			lay_man.setVisibility(View.VISIBLE);
			val1 = 50;
			val2 = 65;
			tran_val1 = 35;
			tran_val2 = 80;
			tran_abs = 45;
		}
		// Example (male): 65.4 rounds to 65 and is normal, while 65.5 rounds to 66 and is high.
		if (val <= val1) {
			tv_content_moi.setText("您本次测量的水分率为" + value + "%,\r\n属于偏低范围。");
		} else if (val > val1 && val <= val2) {
			tv_content_moi.setText("您本次测量的水分率为" + value + "%,\r\n属于正常范围。");
		} else if (val > val2) {
			tv_content_moi.setText("您本次测量的水分率为" + value + "%,\r\n属于偏高范围。");
		}
		ViewTreeObserver observer = image_moi.getViewTreeObserver();
		final int tranStart = tran_val1;
		final int tranRange = tran_abs;
		final int tranEnd = tran_val2;
		observer.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (val <= tranStart) {
					iv_moi.setTranslationX(0);
					tv_moi.setTranslationX(0);
				} else {
					int width = image_moi.getMeasuredWidth();
					float w = (float) width / (float) tranRange;
					float vlaue = (val - tranStart) * w;
					iv_moi.setTranslationX(vlaue);
					// The label trails the marker by 60px, ten more than on the fat and muscle
					// screens. Example (female, 450px bar): 50 puts the marker at 200 and the
					// label at 140.
					tv_moi.setTranslationX(vlaue - 60);
				}
				// Example (female): a rounded 75 or more pins the marker 5px inside the right edge
				// and puts the label at half the width minus 10.
				if (val >= tranEnd) {
					float width = image_moi.getMeasuredWidth();
					iv_moi.setTranslationX(width - 5);
					tv_moi.setTranslationX(width / 2 - 10);
				}
				return true;
			}
		});
	}
}
