/*
 * Holds a courseware's attachment list; its element type is a nested subclass of the package-level
 * TeachResourceInfoDAO that adds nothing.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课件附件列表
 */
public class CourseWareAttachmentDao extends BaseModel {

    private List<TeachResourceInfoDAO> data;

    public List<TeachResourceInfoDAO> getData() {
        return data;
    }

    /**
     * Relies on the list's own toString, so each element prints in whatever form the inherited
     * class gives it.
     */
    @Override
    public String toString() {
        return "CourseWareAttachmentDao [data=" + data + "]";
    }

    /**
     * 一个附件，与教学资源 TeachResourceInfoDAO 相同（title、url、capacity、ctime）
     */
    public static class TeachResourceInfoDAO extends com.quarinia.fenghuangss.bean.TeachResourceInfoDAO {

    }

}
