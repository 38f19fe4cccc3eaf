/*
 * Response listing chapters as a tree: each chapter holds an id, a name, a try-read flag and a
 * list of child chapters of the same type.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程章节列表
 */
public class CourseChapterDao extends BaseModel {

    private List<CourseChapterBean> data;

    public List<CourseChapterBean> getData() {
        return data;
    }

    /**
     * 一个章节；chapters为其下的子章节，tryRead为"1"表示可试读
     */
    public static class CourseChapterBean {

        private int id;

        private String name;

        private String tryRead;

        /**
         * The same type as the parent, so chapters nest to any depth; this is null when the
         * response omits it.
         */
        private List<CourseChapterBean> chapters;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTryRead() {
            return tryRead;
        }

        public List<CourseChapterBean> getChapters() {
            return chapters;
        }
    }
}
