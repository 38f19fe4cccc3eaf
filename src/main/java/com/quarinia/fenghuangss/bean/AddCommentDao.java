package com.quarinia.fenghuangss.bean;

/**
 * 添加课程评论的返回结果
 */
public class AddCommentDao extends BaseModel {
}
