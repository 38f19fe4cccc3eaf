/*
 * Wraps a list of purchased resource entries. Each entry inherits everything from
 * WisdomListDataBean.DataBean and adds subject and grade names, a time, a read count, a list of
 * filter options and a local boolean flag.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 已购买的资源条目列表；每项是一个资源条目(WisdomListDataBean 的条目)，另有学科、年级、
 * 时间、查看次数和分类；dwon 记录该条目是否已下载到本地
 */
public class PurchasedResBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends WisdomListDataBean.DataBean {
        private String subjectName;
        private String gradeName;
        private String ctime;
        private int readCount;
        /**
         * Reuses the option type from ScreenTypeBean, so each type carries an id, code, display
         * name and paramKey.
         */
        private List<ScreenTypeBean.DataBean.SysTypesBean> types;
        private boolean dwon;

        public String getSubjectName() {
            return subjectName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public List<ScreenTypeBean.DataBean.SysTypesBean> getTypes() {
            return types;
        }

        public boolean isDwon() {
            return dwon;
        }

        /**
         * Purely local state: the flag changes only through this setter, and nothing in this class
         * checks it against any stored file.
         */
        public void setDwon(boolean dwon) {
            this.dwon = dwon;
        }
    }
}
