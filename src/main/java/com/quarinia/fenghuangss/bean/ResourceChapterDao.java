/*
 * Wraps a list of ChaptersBean chapters; toString prints the list through the list's own toString,
 * so each element shows as its class prints itself.
 */
package com.quarinia.fenghuangss.bean;

import java.util.List;

/**
 * 课程的章节列表(资源按章节分组时用)，每项是一个 ChaptersBean(id、name)
 */
public class ResourceChapterDao extends BaseModel {

    private List<ChaptersBean> data;

    public List<ChaptersBean> getData() {
        return data;
    }

    public void setData(List<ChaptersBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResourceChapterDao [data=" + data + "]";
    }
}
