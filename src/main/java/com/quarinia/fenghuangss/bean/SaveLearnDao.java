package com.quarinia.fenghuangss.bean;

/**
 * 保存学习时长接口的返回，只有状态和提示信息
 */
public class SaveLearnDao extends BaseModel {
}
