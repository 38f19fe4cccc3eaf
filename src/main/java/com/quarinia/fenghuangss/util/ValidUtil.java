package com.quarinia.fenghuangss.util;

/**
 * 输入校验
 */
public class ValidUtil {

    /**
     * 密码只能由数字、字母组成. Only the characters are checked here; the callers check the
     * 6 to 12 length themselves right after, with their own message.
     */
    public static boolean isValidPass(String password) {
        // Unlike Utils.checkPassword, any length from one character up passes.
        return password != null && password.matches("^[0-9A-Za-z]+$");
    }
}
