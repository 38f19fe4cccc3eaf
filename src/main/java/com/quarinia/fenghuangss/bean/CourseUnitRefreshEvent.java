/*
 * Carries a refresh flag plus an int isBuy. The one-argument constructor leaves isBuy at 0, the
 * same value an explicit 0 gives, so readers cannot tell the two apart.
 */
package com.quarinia.fenghuangss.bean;

public class CourseUnitRefreshEvent {
    private boolean refresh;
    private int isBuy;

    public CourseUnitRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public CourseUnitRefreshEvent(boolean refresh, int isBuy) {
        this.refresh = refresh;
        this.isBuy = isBuy;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
