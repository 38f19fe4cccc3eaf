/*
 * Event that carries the period id chosen on the home page to the resource pages, as a String.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 首页切换学段后通知资源库各页
 */
public class HomePeriodVersionEvent {

    private String periodId;

    public HomePeriodVersionEvent(String periodId) {
        this.periodId = periodId;
    }

    public String getPeriodId() {
        return periodId;
    }

}
