/*
 * One points history entry: a description of the source, the points added or taken away, and the
 * creation time.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 积分明细条目
 */
public class IntegralDetailInfoDAO {

    /** 积分来源说明 */
    private String title;
    /** 本次增减的积分 */
    private int integral;
    private String ctime;

    public String getTitle() {
        return title;
    }

    public int getIntegral() {
        return integral;
    }

    public String getCtime() {
        return ctime;
    }

}
