/*
 * Wraps a three-level list: each course entry holds chapters, each chapter holds coursewares, and
 * only the coursewares carry data, a name string. Unlike StudyingCourseDao, the chapters here do
 * not nest, so the depth is fixed at three.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 同步学习列表：课程 - 章节 - 课件
 */
public class SyncStuyListDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Course level; it holds no id or name, only its chapters.
     */
    public static class DataBean {
        private List<ChaptersBean> chapters;

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        /**
         * Chapter level, with no name of its own; only its coursewares are kept.
         */
        public static class ChaptersBean {
            private List<CoursewaresBean> coursewares;

            public List<CoursewaresBean> getCoursewares() {
                return coursewares;
            }

            public void setCoursewares(List<CoursewaresBean> coursewares) {
                this.coursewares = coursewares;
            }

            /**
             * Leaf entry whose only field is the courseware name.
             */
            public static class CoursewaresBean {
                private String ccName;

                public String getCcName() {
                    return ccName;
                }

                public void setCcName(String ccName) {
                    this.ccName = ccName;
                }
            }
        }
    }
}
