/*
 * Event object carrying an optional fromName string and a boolean flag, set by one of three
 * constructors; toString reports only fromName.
 */
package com.quarinia.fenghuangss.bean;

public class PersonalMsgEvent {

    private String fromName;

    private boolean isBool;

    public PersonalMsgEvent(String fromName,boolean isBool) {

        this.fromName = fromName;
        this.isBool = isBool;

    }

    /**
     * fromName stays null with this constructor.
     */
    public PersonalMsgEvent(boolean isBool){
        this.isBool=isBool;
    }

    public PersonalMsgEvent(String fromName) {

        this.fromName = fromName;

    }

    public boolean isBool(){
        return isBool;
    }
    public void setBool(boolean isBool) {
        this.isBool = isBool;
    }


    public String getFromName() {

        return fromName;

    }

    public void setFromName(String fromName) {

        this.fromName = fromName;

    }

    @Override

    public String toString() {

        // The output is labelled FromMsgEvent and omits the isBool flag.
        return "FromMsgEvent{" +

                "fromName='" + fromName + '\'' +

                '}';

    }

}
