package com.quavelio.android.widget.clock;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * 返回条目数量
     * @return 条目数量
     */
    public int getItemsCount();
    
    /**
     * 返回item
     * @param index 当前item的索引
     * @return 当前item内容
     */
    public String getItem(int index);
    
    /**
     * 返回item的最大长度
     * @return 最大长度
     */
    public int getMaximumLength();
}
