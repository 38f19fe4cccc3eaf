package com.quarinia.fenghuangss.bean;

/**
 * 试读信息(TryReadMarkZ)的内容；无人读取，故不含字段
 */
public class TryBookInfo {

}
