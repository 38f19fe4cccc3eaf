/*
 * Holds the user's points as integral and totalIntegral, both ints that read 0 when unassigned.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 我的积分
 */
public class MyIntegralInfoDAO {

    private int integral;
    private int totalIntegral;

    public int getIntegral() {
        return integral;
    }

    public int getTotalIntegral() {
        return totalIntegral;
    }

}
