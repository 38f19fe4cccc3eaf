package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 粉丝信息
 */
public class FansInfoDAO extends UserInfoDAO implements Serializable {

}
