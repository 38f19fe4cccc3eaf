/*
 * Carries a source name and a post flag. Each of the three constructors sets only the values it
 * takes, so fromName is otherwise null and isPost otherwise false.
 */
package com.quarinia.fenghuangss.bean;

public class CoursePostMsgEvent {
    private String fromName;
    private boolean isPost;

    public CoursePostMsgEvent(boolean isPost) {
        this.isPost = isPost;
    }

    public CoursePostMsgEvent(String fromName) {
        this.fromName = fromName;
    }

    public CoursePostMsgEvent(String fromName, boolean isPost){
        this.fromName = fromName;
        this.isPost = isPost;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public boolean isPost() {
        return isPost;
    }

    /**
     * Named setPost for the field isPost, so bean tools see a property called post, matching the
     * isPost() getter.
     */
    public void setPost(boolean isPost) {
        this.isPost = isPost;
    }

    @Override
    public String toString() {
        return "CoursePostMsgEvent{" +
                "fromName='" + fromName + '\'' +
                ", isPost=" + isPost +
                '}';
    }
}
