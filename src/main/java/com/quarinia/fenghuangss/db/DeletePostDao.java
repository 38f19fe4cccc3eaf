package com.quarinia.fenghuangss.db;

import com.quarinia.fenghuangss.bean.BaseModel;

/**
 * mobel_deletePost 删除帖子的返回结果（状态码与提示信息）
 */
public class DeletePostDao extends BaseModel {
}
