/*
 * Wraps one featured course: its integer id and name, text labels for subject, grade, version and
 * term, and its ChaptersBean list. The inner DataBean is Serializable, but the wrapper itself
 * declares no such interface.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一课精选课程及其章节
 */
public class OneClassCourseBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, so the course part can be serialized without the wrapper; writing it also
     * requires every ChaptersBean in chapters to be serializable, or Java serialization throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int cId;
        private String cName;
        private String subjectStr;
        private String gradeStr;
        private String versionStr;
        private String termStr;
        private List<ChaptersBean> chapters;

        public int getCId() {
            return cId;
        }

        public String getCName() {
            return cName;
        }

        public String getSubjectStr() {
            return subjectStr;
        }

        public String getGradeStr() {
            return gradeStr;
        }

        public String getVersionStr() {
            return versionStr;
        }

        public String getTermStr() {
            return termStr;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }
    }

}
