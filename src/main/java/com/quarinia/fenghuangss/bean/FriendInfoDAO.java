package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 好友信息
 */
public class FriendInfoDAO extends UserInfoDAO implements Serializable {

}
