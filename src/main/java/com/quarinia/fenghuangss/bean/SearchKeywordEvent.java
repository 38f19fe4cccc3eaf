/*
 * Immutable event carrying one keyword string, set in the constructor and never changed.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 搜索关键字事件：搜索页把输入的关键字发给各结果页
 */
public class SearchKeywordEvent {
    private String keyWord;

    public SearchKeywordEvent(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
