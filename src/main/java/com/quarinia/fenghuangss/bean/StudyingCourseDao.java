/*
 * Wraps a list of courses, each holding a tree of chapters. The chapter type refers to itself, so
 * the class fixes no depth: a chapter lists child chapters of the same type and its own
 * coursewares as CourseDirectoryInfoDAO entries. StudyCourseDao and SearchSynchDao1 reuse this
 * chapter type, so changes here reach them too.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 推送给用户的同步课程：每门课程(id、名称、推送 id)下有章节树，
 * 章节可含子章节(chapters)和课件(coursewares)
 */
public class StudyingCourseDao extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * Push id held as a long, unlike the int course id, so its value can exceed the int range.
         */
        private long pushId;
        private String cname;
        private List<ChaptersBean> chapters;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getPushId() {
            return pushId;
        }

        public void setPushId(long pushId) {
            this.pushId = pushId;
        }

        public String getCname() {
            return cname;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        /**
         * 章节：isPush 表示该章节是否已推送
         */
        public static class ChaptersBean {
            private int id;
            private String name;
            /**
             * Integer flag, not a boolean; it is also 0 when never filled.
             */
            private int isPush;
            /**
             * Child chapters; both this list and coursewares may be null or empty at a leaf, so
             * code that walks the tree should check both before recursing.
             */
            private List<ChaptersBean> chapters;
            private List<CourseDirectoryInfoDAO> coursewares;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIsPush() {
                return isPush;
            }

            public void setIsPush(int isPush) {
                this.isPush = isPush;
            }

            public List<ChaptersBean> getChapters() {
                return chapters;
            }

            /**
             * Replaces the child list by reference, so the same list object can end up shared
             * between two chapters if passed twice.
             */
            public void setChapters(List<ChaptersBean> chapters) {
                this.chapters = chapters;
            }

            public List<CourseDirectoryInfoDAO> getCoursewares() {
                return coursewares;
            }

            public void setCoursewares(List<CourseDirectoryInfoDAO> coursewares) {
                this.coursewares = coursewares;
            }
        }
    }
}
