package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 我关注的人
 */
public class MyAttentionInfoDAO extends UserInfoDAO implements Serializable {

}
