package com.elnetec.chaoshengbo.utils;

/**
 * 与 ToastUtil 相同（showShort 等）。
 */
public class ToastUtils extends ToastUtil {
}
