package com.quarinia.fenghuangss.bean;

import java.util.Map;

/**
 * 专题模块包含的资源类型，key 为类型（1 文本，2 课件，3 视频）
 */
public class ItemTypeBean extends BaseModel {

    /**
     * Keys are Strings, so look up "1", not the int 1.
     */
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }

}
