/*
 * Wraps a single progress record rather than a list. data stays null until set, so
 * getData().getId() must be guarded.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 课程进度
 */
public class CourseListBookProgressDAO extends BaseModel {

    private CourseListBookProgressInfo data;

    public CourseListBookProgressInfo getData() {
        return data;
    }

    public void setData(CourseListBookProgressInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseListBookProgressDAO [data=" + data + "]";
    }

    /**
     * Static nested holder for one int id that is 0 when never set; toString then prints
     * CourseListBookProgressInfo [id=0].
     */
    public static class CourseListBookProgressInfo {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "CourseListBookProgressInfo [id=" + id + "]";
        }

    }
}
