/*
 * Pairs a change flag with a source string in one mutable object. The constructor takes the flag
 * first, so the argument order is (change, fromStr), the reverse of the field order.
 */
package com.quarinia.fenghuangss.bean;

public class CommMemberFansEvent {
    private String fromStr;
    private boolean change;

    public CommMemberFansEvent(boolean change, String fromStr) {
        this.change = change;
        this.fromStr = fromStr;
    }

    public String getFromStr() {
        return fromStr;
    }

    public void setFromStr(String fromStr) {
        this.fromStr = fromStr;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
