/*
 * Hashes strings to lowercase hexadecimal MD5 and converts strings to and from Base64 text using a
 * charset the caller names. md5 hashes the string's bytes and passes the digest through
 * toHexString. The Base64 methods log the error and return an empty string when the charset name
 * is not supported. No state is shared between calls.
 */
package com.melnetro.module.framework.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p><b>文本加密|解密工具类</b></p>
 * <p>主要是对字符串进行加密操作</p>
 *
 * 调用示例 <br/>
 * EncryptUtils.md5("...");<br/>
 *
 */
public abstract class EncryptUtils {

    /**
     * <p>32字符MD5加密（其中a-f小写）</p>
     * <p>不可逆，对任意长度字符串返回固定长度字符串</p>
     * <p>MD5不可用时返回字符串的hashCode</p>
     */
    public static String md5(String str){
        String result;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // String.getBytes() with no argument uses the platform default charset, so the digest
            // of non-ASCII text depends on that charset.
            digester.update(str.getBytes());
            byte[] bytes = digester.digest();
            result = toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal hashCode and may be negative, such as "-1234", so it is
            // neither 32 characters nor hexadecimal.
            result = String.valueOf(str.hashCode());
        }
        return result.toLowerCase();
    }

    /**
     * Base64加密
     * @param input 加密字符串
     * @param charsetName 变形字符集
     * @return 加密后字符串（格式：Base64）
     */
    public static String encodeBase64(String input, String charsetName) {
        try {
            // Base64.DEFAULT wraps output lines at 76 characters and ends with a newline.
            return Base64.encodeToString(input.getBytes(charsetName), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Log.e("EncryptUtils", e.getMessage());
        }
        return "";
    }

    /**
     * 将加密后的字节数组转成字母数字混合字符串返回
     */
    private static String toHexString(byte[] digest) {
        StringBuilder hexStr = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" rather
            // than "ffffffff".
            String s = Integer.toHexString(digest[i] & 0xFF);
            // A value below 16, such as 10 giving "a", is padded to "0a", so every byte yields two
            // characters and the 16-byte MD5 digest yields 32.
            if (s.length() == 1) {
                hexStr.append('0');
            }
            hexStr.append(s);
        }
        return hexStr.toString();
    }

    /**
     * Base64解密
     * @param input 加密字符串
     * @param charsetName 变形字符集
     * @return 解密后字符串（格式：变形字符集）
     * 注意：charsetName 应与加密时变形的字符集一致
     */
    public static String decodeBase64(String input, String charsetName) {
        try {
            // Bytes decoded with a charset other than the one used to encode may produce garbled
            // text.
            return new String(Base64.decode(input, Base64.DEFAULT), charsetName);
        } catch (UnsupportedEncodingException e) {
            Log.e("EncryptUtils", e.getMessage());
        }
        return "";
    }

}
