/*
 * Adds nothing to UserInfoDAO except declaring Serializable with a fixed serialVersionUID of 1L.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 黑名单列表
 */
public class BlackListDAO extends UserInfoDAO implements Serializable {

    private static final long serialVersionUID = 1L;

}
