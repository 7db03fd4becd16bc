package com.rallemex.analyzer.wheel;

/**
 * Notified when a wheel starts scrolling and when it stops; either body may be left empty.
 */
public interface AbOnWheelScrollListener {
	/**
	 * 开始滚动事件
	 * @param wheel 滚轮view
	 */
	void onScrollingStarted(AbWheelView wheel);

	/**
	 * 结束滚动事件
	 * @param wheel 滚轮view
	 */
	void onScrollingFinished(AbWheelView wheel);
}
