package com.rallemex.analyzer.wheel;

/**
 * getItem may return null for an index outside 0..getItemsCount()-1, as AbObjectWheelAdapter does.
 */
public interface AbWheelAdapter {

    /**
     * 取得项目值
     * @param index 项目的的索引
     * @return 所请求项目的值或null
     */
    String getItem(int index);
    
    /**
     * 返回的项目个数
     * @return 提供的项目个数
     */
    int getItemsCount();
    
    /**
     * 返回最长的项目字符串长度
     * @return 最大的字符串长度
     */
    int getMaximumLength();
}
