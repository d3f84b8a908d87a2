/*
 * Delegates to CommonUtils.isEmpty, so both give the same answer.
 */
package com.jalnolin.hlgh.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return CommonUtils.isEmpty(str);
    }
}
