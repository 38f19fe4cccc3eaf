/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarinia.fenghuangss.bean;

public class ss {}
