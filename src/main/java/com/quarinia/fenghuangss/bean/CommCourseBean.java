/*
 * Carries a status code, a message and a list of course summaries, each summary a DataBean nested
 * in this class. Every accessor only reads or writes its field, so nothing is validated, defaulted
 * or copied, and getData returns the same list object that was set. Many summary fields are typed
 * Object and hold whatever reference is assigned, so readers must check the runtime type. The
 * course id and name each have two accessor pairs that share one field, so either spelling sees
 * the same value.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

public class CommCourseBean {

    /**
     * An int that stays 0 until set; no status value is given any meaning inside this class.
     */
    private int status;
    private String msg;
    /**
     * Null until setData is called, so callers iterating it must guard against null as well as an
     * empty list.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no outer CommCourseBean and can be created on their own,
     * e.g. new CommCourseBean.DataBean().
     */
    public static class DataBean {

        /**
         * Backing field for both getcId/setcId and getCId/setCId. Tools that derive bean property
         * names from accessors see two properties, cId and CId, yet a write through either pair is
         * read back by both.
         */
        private int cId;
        /**
         * Object rather than a concrete type, so the value may be of any class; code reading it
         * needs an instanceof check before casting.
         */
        private Object code;
        private String cName;
        private String introduce;
        private String image;
        private String author;
        private String role;
        private String grade;
        private String version;
        private String subject;
        private Object period;
        private Object subscribeId;
        private String labelKey;
        private String ctime;
        private String isSync;
        private Object pushStatus;
        private Object courseWares;
        private Object chapters;
        private Object unit;
        private Object unitIntroduce;
        private Object readCount;
        private Object semester;
        /**
         * A double, so for example 0.1 + 0.2 does not sum exactly to 0.3; totals or comparisons
         * built from it should round or convert to a decimal type first.
         */
        private double price;
        /**
         * buyCount, orderType and courseStructType are ints that default to 0, so an unset value
         * cannot be told apart from a real zero.
         */
        private int buyCount;
        /**
         * Typed String while orderType and courseStructType are int, so each comparison must use
         * the matching form, e.g. equals on a String versus == on an int.
         */
        private String courseType;
        private int orderType;
        private int courseStructType;
        private Object score;
        private Object pushName;
        private Object pushId;
        private Object contentType;
        /**
         * Held as a String, not a boolean, so tests against it go through equals and must cope
         * with null when it was never set.
         */
        private String isbuy;
        private Object authorDesc;
        private Object orgName;
        /**
         * Kept as a String with no parsing, so any date format passes through unchanged, and
         * sorting by it with String comparison orders by characters, not by time.
         */
        private String subscribeDate;

        /**
         * Reads the same field as getCId; the lower-case form yields the bean property name cId.
         */
        public int getcId() {
            return cId;
        }

        public void setcId(int cId) {
            this.cId = cId;
        }

        public String getcName() {
            return cName;
        }

        public void setcName(String cName) {
            this.cName = cName;
        }

        public String getSubscribeDate() {
            return subscribeDate;
        }

        public void setSubscribeDate(String subscribeDate) {
            this.subscribeDate = subscribeDate;
        }

        /**
         * Twin of getcId over the same field; keep both in step if the field's type or name
         * changes.
         */
        public int getCId() {
            return cId;
        }

        public void setCId(int cId) {
            this.cId = cId;
        }

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        /**
         * Twin of getcName; both read cName, so either one returns the value set through setcName
         * or setCName.
         */
        public String getCName() {
            return cName;
        }

        public void setCName(String cName) {
            this.cName = cName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public Object getPeriod() {
            return period;
        }

        public void setPeriod(Object period) {
            this.period = period;
        }

        public Object getSubscribeId() {
            return subscribeId;
        }

        public void setSubscribeId(Object subscribeId) {
            this.subscribeId = subscribeId;
        }

        public String getLabelKey() {
            return labelKey;
        }

        public void setLabelKey(String labelKey) {
            this.labelKey = labelKey;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getIsSync() {
            return isSync;
        }

        public void setIsSync(String isSync) {
            this.isSync = isSync;
        }

        public Object getPushStatus() {
            return pushStatus;
        }

        public void setPushStatus(Object pushStatus) {
            this.pushStatus = pushStatus;
        }

        public Object getCourseWares() {
            return courseWares;
        }

        public void setCourseWares(Object courseWares) {
            this.courseWares = courseWares;
        }

        public Object getChapters() {
            return chapters;
        }

        public void setChapters(Object chapters) {
            this.chapters = chapters;
        }

        public Object getUnit() {
            return unit;
        }

        public void setUnit(Object unit) {
            this.unit = unit;
        }

        public Object getUnitIntroduce() {
            return unitIntroduce;
        }

        public void setUnitIntroduce(Object unitIntroduce) {
            this.unitIntroduce = unitIntroduce;
        }

        public Object getReadCount() {
            return readCount;
        }

        public void setReadCount(Object readCount) {
            this.readCount = readCount;
        }

        public Object getSemester() {
            return semester;
        }

        public void setSemester(Object semester) {
            this.semester = semester;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getCourseStructType() {
            return courseStructType;
        }

        public void setCourseStructType(int courseStructType) {
            this.courseStructType = courseStructType;
        }

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getPushName() {
            return pushName;
        }

        public void setPushName(Object pushName) {
            this.pushName = pushName;
        }

        public Object getPushId() {
            return pushId;
        }

        public void setPushId(Object pushId) {
            this.pushId = pushId;
        }

        public Object getContentType() {
            return contentType;
        }

        public void setContentType(Object contentType) {
            this.contentType = contentType;
        }

        public String getIsbuy() {
            return isbuy;
        }

        public void setIsbuy(String isbuy) {
            this.isbuy = isbuy;
        }

        public Object getAuthorDesc() {
            return authorDesc;
        }

        public void setAuthorDesc(Object authorDesc) {
            this.authorDesc = authorDesc;
        }

        public Object getOrgName() {
            return orgName;
        }

        public void setOrgName(Object orgName) {
            this.orgName = orgName;
        }
    }
}
