/*
 * Carries a source name and a flag. Each constructor sets only its arguments, so the name
 * otherwise defaults to null and the flag to false.
 */
package com.quarinia.fenghuangss.bean;

public class FromMsgEvent {
    private String fromName;
    private boolean isBool;

    public FromMsgEvent(String fromName, boolean isBool) {
        this.fromName = fromName;
        this.isBool = isBool;
    }

    public FromMsgEvent(boolean isBool) {
        this.isBool = isBool;
    }

    public FromMsgEvent(String fromName) {
        this.fromName = fromName;
    }

    public boolean isBool() {
        return isBool;
    }

    public void setBool(boolean bool) {
        isBool = bool;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    /**
     * Prints only fromName and leaves out isBool, so two events that differ only in the flag print
     * alike.
     */
    @Override
    public String toString() {
        return "FromMsgEvent{" +
                "fromName='" + fromName + '\'' +
                '}';
    }
}
