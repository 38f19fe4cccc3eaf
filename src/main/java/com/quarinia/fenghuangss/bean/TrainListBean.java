/*
 * Wraps the training rows on BaseModel. Each DataBean carries two identifiers, a long pushId and
 * an int courseId, plus display strings. courseName and userCount have getters only; the rest also
 * have setters.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 培训班列表：每项是一次课程推送(pushId)，带课程 id、名称、图片、推送名称、机构、
 * 创建时间、得分和参加人数
 */
public class TrainListBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The only long field here. Copying it into an int would truncate values above 2147483647.
         */
        private long pushId;
        private int courseId;
        private String courseName;
        private String courseImage;
        private String pushName;
        private String orgName;
        private String ctime;
        /**
         * A string rather than a number, so sorting or comparing by score needs a parse that can
         * cope with null or non-numeric text.
         */
        private String score;
        /**
         * Getter only, so it stays 0 unless the object is filled from data.
         */
        private int userCount;

        public long getPushId() {
            return pushId;
        }

        public void setPushId(long pushId) {
            this.pushId = pushId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseImage() {
            return courseImage;
        }

        public void setCourseImage(String courseImage) {
            this.courseImage = courseImage;
        }

        public String getPushName() {
            return pushName;
        }

        public void setPushName(String pushName) {
            this.pushName = pushName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getUserCount() {
            return userCount;
        }

    }
}
