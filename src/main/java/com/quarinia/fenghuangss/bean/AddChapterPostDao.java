package com.quarinia.fenghuangss.bean;

/**
 * 发布章节讨论帖的返回结果
 */
public class AddChapterPostDao extends BaseModel {
}
