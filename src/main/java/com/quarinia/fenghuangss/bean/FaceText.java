/*
 * Wraps one public, mutable text string set at construction.
 */
package com.quarinia.fenghuangss.bean;

public class FaceText {
    public String text;

    public FaceText(String text) {
        this.text = text;
    }
}
