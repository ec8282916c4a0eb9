/*
 * Hashes the upper-cased text with MD5 and turns the digest into a String as described on md5.
 * Null input or any exception is printed and yields an empty string.
 */
package com.melnetro.module.framework.base;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * 对转为大写的字符串做MD5，并把摘要字节按ASCII解码为字符串，
     * 无法解码的字符替换为"?"
     */
    public static String md5(String text) {
        String returnStr;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.toUpperCase().getBytes("ASCII"));
            byte[] digest = messageDigest.digest();
            returnStr = (new String(digest, "ASCII")).replace("\ufffd", "?");
        } catch (Exception e) {
            e.printStackTrace();
            returnStr = "";
        }
        return returnStr;
    }
}
