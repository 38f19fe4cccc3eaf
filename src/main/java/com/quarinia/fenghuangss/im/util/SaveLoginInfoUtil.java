/*
 * Empty class with no fields or methods.
 */
package com.quarinia.fenghuangss.im.util;

public class SaveLoginInfoUtil {
}
