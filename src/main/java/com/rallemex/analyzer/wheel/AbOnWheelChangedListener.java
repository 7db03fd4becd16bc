package com.rallemex.analyzer.wheel;

/**
 * The listeners in AbWheelUtil act only on onChanged, where the values are item indexes, not
 * displayed numbers.
 */
public interface AbOnWheelChangedListener {

	/**
	 * 滚轮改变事件 -- 数字
	 * @param wheel 滚轮view
	 * @param oldValue 旧的选中值
	 * @param newValue 新的选中值
	 */
	void onChanged(AbWheelView wheel, int oldValue, int newValue);

	/**
	 * 滚轮改变事件 -- 文本
	 * @param wheel 滚轮view
	 * @param oldValue 旧的选中值
	 * @param newValue 新的选中值
	 */
	void onStringChanged(AbWheelView wheel, String oldValue, String newValue);
}
