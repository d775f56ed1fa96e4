package com.elnetec.chaoshengbo.view;

/**
 * 连击动画的数据：同一 uniqueId 的数据在同一个连击视图里连续显示。
 */
public interface ComboData {
    String getUniqueId();
}
