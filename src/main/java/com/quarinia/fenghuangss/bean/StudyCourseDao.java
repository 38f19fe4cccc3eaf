/*
 * Wraps a list of chapters of StudyingCourseDao's chapter type, so each chapter may nest
 * subchapters and coursewares; toString prints the list through its own toString.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 当前在学课程的章节列表；每项与 StudyingCourseDao 的章节相同(名称及其课件)
 */
public class StudyCourseDao extends BaseModel {

    private List<StudyingCourseDao.DataBean.ChaptersBean> data;

    public List<StudyingCourseDao.DataBean.ChaptersBean> getData() {
        return data;
    }

    public void setData(List<StudyingCourseDao.DataBean.ChaptersBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StudyCourseDao [data=" + data + "]";
    }
}
