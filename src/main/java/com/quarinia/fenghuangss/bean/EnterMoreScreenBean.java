/*
 * Carries filter params, a keyword and a term id, all set once by the constructor; the map is kept
 * by reference, so later edits to it by the sender show through getParams.
 */
package com.quarinia.fenghuangss.bean;

import java.util.Map;

/**
 * 资源条目“更多”页的筛选条件，由筛选抽屉发给各列表页
 */
public class EnterMoreScreenBean {

    private Map<String, String> params;
    private String keyWord;
    private String termId;

    public EnterMoreScreenBean(Map<String, String> params, String keyWord, String termId) {
        this.params = params;
        this.keyWord = keyWord;
        this.termId = termId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getTermId() {
        return termId;
    }

}
