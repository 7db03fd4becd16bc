package com.rallemex.analyzer.util;

import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.QQinfo;

/**
 * A measurement as QQ Health's weight report takes it: the values, and the classes of BMI
 * (1 thin, 2 normal, 3 overweight, 4 obese) and of body fat (1 low, 2 normal, 3 high).
 */
public class SendToQQ {

	/** the report, or null for a measurement without weight, fat or BMI */
	public QQinfo send(BodyInfo info) {
		if (info == null || info.weight == null || info.adiposerate == null || info.bmi == null || info.ctime == null) {
			return null;
		}
		QQinfo q = new QQinfo();
		// ctime must be whole-number text and the rest decimal text, or parsing throws
		// NumberFormatException.
		q.time = Integer.parseInt(info.ctime);
		q.qWeight = Float.parseFloat(info.weight);
		q.fat_per = Float.parseFloat(info.adiposerate);
		q.qbmi = Float.parseFloat(info.bmi);
		// A bound belongs to the higher class: BMI 24.0 gives 3 and 28.0 gives 4.
		q.bmi_result = q.qbmi < 18.5f ? 1 : q.qbmi < 24f ? 2 : q.qbmi < 28f ? 3 : 4;
		// A fat rate of exactly 30 still counts as normal.
		q.fat_result = q.fat_per < 10f ? 1 : q.fat_per <= 30f ? 2 : 3;
		return q;
	}
}
