package com.rallemex.analyzer.util;

/**
 * The sub-scores, 0 to 100, that the total score is made of: full marks inside the healthy band
 * of each value, less the further it lies outside. Sex 1 is a man, any other a woman.
 */
public class ChangeScore {

	/**
	 * Takes perUnit points off per unit outside [low, high], never going below 0. band(26, 18, 23,
	 * 10) is 100 - 3 * 10 = 70, and a BMI of 12 scores 40.
	 */
	private static int band(int value, int low, int high, int perUnit) {
		int off = value < low ? low - value : value > high ? value - high : 0;
		return Math.max(0, 100 - off * perUnit);
	}

	public static int getBmiValue(int bmi) {
		return band(bmi, 18, 23, 10);
	}

	public static int getAdiposerate(int sex, int fat) {
		return sex == 1 ? band(fat, 10, 20, 5) : band(fat, 20, 30, 5);
	}

	public static int getMuscle(int sex, int muscle) {
		return sex == 1 ? band(muscle, 42, 55, 5) : band(muscle, 34, 41, 5);
	}

	public static int getMoisture(int sex, int moisture) {
		return sex == 1 ? band(moisture, 50, 65, 5) : band(moisture, 45, 60, 5);
	}

	public static int getVisceralfat(int level) {
		return band(level, 1, 9, 10);
	}
}
