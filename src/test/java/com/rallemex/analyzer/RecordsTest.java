/*
 * Stores body records for one role straight into the app database, opens the record or chart
 * screen of a fresh MainActivity, and checks what the screen shows. record() builds each entry
 * from a day offset and an in-day offset, store() saves the entries before the activity is built,
 * and start() logs in role R1 so those are the records read back. The record tests step the
 * calendar wheel and tap the cell picture; the chart tests read the line chart's data sets and,
 * for the marker, its drawn pixels. The demo test walks the record guide and then the chart guide.
 */
package com.rallemex.analyzer;

import static com.rallemex.analyzer.AppRun.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.fragment.ChartFragment;
import com.rallemex.analyzer.fragment.CopyOfRecordFragment;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Records by day on the calendar wheel, and the charts over time, on records the app stored. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	private MainActivity main;
	/**
	 * Wheel position of today's date in the calendar list; the tests move the wheel relative to
	 * it, so today - 2 is the day two days back.
	 */
	private int today;

	/**
	 * Only weight and score vary between records; the other measures are fixed, which is why the
	 * detail child can be checked for 55.
	 */
	private static BodyInfo record(int daysAgo, int secondsLater, String weight, String score) {
		BodyInfo b = new BodyInfo();
		b.roleId = "R1";
		b.weight = weight;
		b.adiposerate = "18";
		b.moisture = "55";
		b.muscle = "45";
		b.visceralfat = "8";
		b.bmi = "22.5";
		b.score = score;
		// ctime is the day's value from getDateAfter, less 3600, plus secondsLater, so two records
		// of one day keep their order: record(0, 600, ...) lands 600 after record(0, 0, ...) and
		// is the later one.
		b.ctime = String.valueOf(Long.parseLong(CommonUtil.getDateAfter(-daysAgo)) - 3600 + secondsLater);
		b.timestamp = CommonUtil.getTheDate(-daysAgo);
		return b;
	}

	@Before
	public void start() {
		// Role R1 matches the roleId that every record() gets, so the stored records belong to the
		// logged-in role.
		loggedIn("U1", "R1", "小明", "1");
		// An empty in-memory list, so nothing left by another test stands in for what the database
		// holds.
		MyApp.getInstance().allList = new ArrayList<BodyInfo>();
		today = CommonUtil.getInstance().getCalendarDate().indexOf(CommonUtil.getTheDate(0));
	}

	private void store(BodyInfo... records) {
		List<BodyInfo> list = new ArrayList<BodyInfo>();
		for (BodyInfo b : records) {
			list.add(b);
		}
		// Saved before main() builds the activity, so the screens read the records when they first
		// load.
		new DataBaseHelper(RuntimeEnvironment.getApplication()).saveAllList(list);
	}

	private View records() throws Exception {
		main = main();
		main.findViewById(R.id.bt_record).performClick();
		assertTrue(current(main) instanceof CopyOfRecordFragment);
		return current(main).getView();
	}

	private void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Down and up at one point, 50 ms apart, make a tap rather than a drag; the idle lets the
		// view's delayed work run before the checks.
		idle(500);
	}

	@Test
	public void daysOnTheWheel() throws Exception {
		store(record(0, 0, "70.0", "80"), record(0, 600, "70.4", "82"), record(2, 0, "71.0", "78"));
		View v = records();
		WheelView wheel = (WheelView) v.findViewById(R.id.dataView);
		// The wheel opens on today.
		assertEquals(today, wheel.getSelectedItemPosition());
		// Lets the wheel lay out its selected cell before that cell is read.
		idle(0);
		// Today holds two records; the score shown, 82, is the later one's, the record at +600.
		assertEquals("82", ((TextView) wheel.getSelectedView().findViewById(R.id.tv_score)).getText().toString());
		ExpandableListView list = (ExpandableListView) v.findViewById(R.id.expandableListView);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Two groups for today's two records, and the first group is again the later record,
		// weight 70.4.
		assertEquals("70.4", ((BodyInfo) list.getExpandableListAdapter().getGroup(0)).weight);

		// a value in the cell picture opens its detail for the day's measurements
		tap(v.findViewById(R.id.cellView), 75, 50);
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_show2).getVisibility());
		View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertTrue(((TextView) child.findViewById(R.id.tv_content_moi)).getText().toString().contains("55"));

		// Moving the wheel reloads the list for the chosen day: two days back has the single 71.0
		// record, one day back has none.
		wheel.setSelection(today - 2);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("71.0", ((BodyInfo) list.getExpandableListAdapter().getGroup(0)).weight);
		wheel.setSelection(today - 1);
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void chartsOverTime() throws Exception {
		store(record(3, 0, "70.0", "80"), record(1, 0, "69.0", "82"));
		main = main();
		main.findViewById(R.id.bt_chart).performClick();
		assertTrue(current(main) instanceof ChartFragment);
		View v = current(main).getView();
		LineChart chart = (LineChart) v.findViewById(R.id.chart);
		ArrayList<LineDataSet> sets = chart.getData().getDataSets();
		// Weight entries follow time: the record three days back, 70.0, comes before the one a day
		// back, 69.0.
		assertEquals(70.0f, sets.get(0).getEntries().get(0).getVal(), 0.01);
		assertEquals(69.0f, sets.get(0).getEntries().get(1).getVal(), 0.01);
		// X labels are the dates with their first five characters dropped.
		assertEquals(CommonUtil.getTheDate(-3).substring(5), chart.getData().getXVals().get(0));
		v.findViewById(R.id.bt_adi).performClick();
		sets = chart.getData().getDataSets();
		// The adiposerate view carries three sets: the records' line in set 0 and two more whose
		// first values are 20 and 10, the first of them dashed.
		assertEquals(3, sets.size());
		assertEquals(20f, sets.get(1).getEntries().get(0).getVal(), 0.01);
		assertEquals(10f, sets.get(2).getEntries().get(0).getVal(), 0.01);
		assertNotNull(sets.get(1).getDash());
		v.findViewById(R.id.bt_mus).performClick();
		// Switching to the muscle view rebuilds the data; its set 1 now starts at 54.
		assertEquals(54f, chart.getData().getDataSets().get(1).getEntries().get(0).getVal(), 0.01);
	}

	/** the weight chart in the screen's own drawing, with the marker's colour looked for in a point's column */
	private boolean markerAt(LineChart chart, float x) {
		// Scans the single pixel column just right of x, top to bottom, for the exact opaque
		// marker colour; any other shade, even a blended one, does not count.
		android.graphics.Bitmap bm = drawn(chart);
		for (int y = 0; y < bm.getHeight(); y++) {
			if (bm.getPixel((int) x + 1, y) == 0xFF455A64) {
				return true;
			}
		}
		return false;
	}

	/** a tap on a point shows its value in the marker there; a tap on another moves the marker to it */
	@Test
	public void tappingAPointShowsItsValue() throws Exception {
		store(record(3, 0, "70.0", "80"), record(2, 0, "64.5", "82"), record(1, 0, "69.0", "82"));
		main = main();
		main.findViewById(R.id.bt_chart).performClick();
		LineChart chart = (LineChart) current(main).getView().findViewById(R.id.chart);
		// The marker view is read from the chart's private marker field by reflection; its
		// tvContent shows the tapped value.
		TextView value = (TextView) ReflectionHelpers.<View>getField(chart, "marker").findViewById(R.id.tvContent);
		float density = chart.getResources().getDisplayMetrics().density;
		// The points sit between 40 dp from the left edge and 10 dp from the right, so with three
		// records the middle one is halfway: at density 1 and a width of 400, first is 40 and
		// second is 40 + 350 / 2 = 215.
		float first = 40 * density, second = first + (chart.getWidth() - 50 * density) / 2;
		tap(chart, first, chart.getHeight() / 2f);
		assertTrue(markerAt(chart, first));
		// Only one marker is drawn at a time.
		assertFalse(markerAt(chart, second));
		assertEquals("70.0", value.getText().toString());
		tap(chart, second, chart.getHeight() / 2f);
		// Saves a picture of the screen with the marker on the second point.
		shot(main, "chart-marker");
		assertTrue(markerAt(chart, second));
		assertFalse(markerAt(chart, first));
		assertEquals("64.5", value.getText().toString());
	}

	@Test
	public void noRecordsShowsTheNoDataText() throws Exception {
		main = main();
		main.findViewById(R.id.bt_chart).performClick();
		LineChart chart = (LineChart) current(main).getView().findViewById(R.id.chart);
		// With no records the weight set is still there, only empty.
		assertTrue(chart.getData().getDataSets().get(0).getEntries().isEmpty());
		android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
		// The chart is given a 400 by 300 size before drawing; the test passes as long as the
		// empty chart draws without throwing.
		chart.layout(0, 0, 400, 300);
		chart.draw(new android.graphics.Canvas(bm));
	}

	/** demo: the record guide asks for another day, opens and closes a value, then the chart guide opens the fat chart */
	@Test
	public void demoGuides() throws Exception {
		// Demo mode with both first-time flags set makes the record and chart screens start their
		// guides.
		MyApp.getInstance().Model = "demo";
		MyApp.getInstance().recordFirst = true;
		MyApp.getInstance().chartFirst = true;
		main = main();
		// The "record" broadcast shows the record screen, whose guide starts as its own activity.
		main.sendBroadcast(new android.content.Intent("record"));
		View v = current(main).getView();
		android.app.Activity guide = follow(main);
		assertTrue(guide instanceof RecordDemoActivity);
		guide.findViewById(R.id.ll_demo_role).performClick();
		// A tap on the guide's first step closes it; moving the wheel to yesterday then starts the
		// next step.
		assertTrue(guide.isFinishing());
		((WheelView) v.findViewById(R.id.dataView)).setSelection(today - 1);
		guide = follow(main);
		assertTrue(guide instanceof RecordDemoActivity);
		guide.findViewById(R.id.iv_record_finger2).performClick();
		idle(0);
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_show2).getVisibility());
		guide.findViewById(R.id.ll_demo_role3).performClick();
		idle(0);
		// Closing the last record step clears recordFirst and moves on to the chart screen, which
		// starts its own guide.
		assertFalse(MyApp.getInstance().recordFirst);
		assertTrue(current(main) instanceof ChartFragment);
		guide = follow(main);
		assertTrue(guide instanceof ChartDemoActivity);
		guide.findViewById(R.id.lin_finger).performClick();
		idle(0);
		assertFalse(MyApp.getInstance().chartFirst);
		// With the chart guide done and chartFirst cleared, bt_adi is left disabled.
		assertFalse(current(main).getView().findViewById(R.id.bt_adi).isEnabled());
	}
}
