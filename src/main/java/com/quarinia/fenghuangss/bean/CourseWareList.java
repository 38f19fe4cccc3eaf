/*
 * Holds the trial-read courseware list as CourseWare items under data.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 试读课件列表
 */
public class CourseWareList extends BaseModel {

    private List<CourseWare> data;

    public List<CourseWare> getData() {
        return data;
    }

}
