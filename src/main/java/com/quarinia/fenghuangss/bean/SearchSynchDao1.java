/*
 * Wraps a list of chapter results that reuse StudyingCourseDao's chapter type, so each result can
 * hold nested chapters and coursewares.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 同步课程按章节搜索的结果；每项与 StudyingCourseDao 的章节相同(名称及其课件)
 */
public class SearchSynchDao1 extends BaseModel {

    private List<StudyingCourseDao.DataBean.ChaptersBean> data;

    public List<StudyingCourseDao.DataBean.ChaptersBean> getData() {
        return data;
    }

    public void setData(List<StudyingCourseDao.DataBean.ChaptersBean> data) {
        this.data = data;
    }
}
