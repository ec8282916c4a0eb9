/*
 * Builds and opens a Base64 envelope around AES/CBC/NoPadding under aesKey. encrypt draws a random
 * 16-character IV and has encryptPayload encrypt a random 16-character prefix, the text and appId,
 * padded to a multiple of 32 bytes. It then Base64-encodes the IV, the hex ciphertext and a
 * 64-character hex HMAC-SHA256 of that hex. decrypt splits the same layout, checks the HMAC
 * through HmacUtil, and hands the middle part to aesDecrypt, which Base64-decodes it, decrypts it,
 * strips Padding and compares the trailing appId. appId and aesKey are set once in the constructor
 * and shared by every call.
 */
package com.melnetro.app.wifitool.cipher;

import android.util.Base64;
import android.util.Log;

import com.melnetro.app.wifitool.rsa.HexUtil;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private final String logTag = "AesEncrypt";
    private String appId;
    private String aesKey;

    public AesCipher(String appId, String aesKey) {
        this.appId = appId;
        this.aesKey = aesKey;
    }

    /* 加密: 1. 生成16位随机字符串，作为incrStr
     * 2. 对incrStr+orig+appId进行补位后用AES/CBC加密
     */

    /**
     * @param orig 待加密信息文本
     * @return 加密后的字符串
     */
    private String encryptPayload(String orig) {
        // Draws its own random IV, which is not returned with the ciphertext.
        return encryptPayload(orig, randomString());
    }

    /**
     * @param orig 待加密信息文本
     * @param ivStr 16位初始向量字符串
     * @return 加密后的字符串
     */
    private String encryptPayload(String orig, String ivStr) {
        // 16位随机字符串添加到明文开头
        String incrStr = randomString();
        ByteList bytes = new ByteList();
        bytes.append(incrStr.getBytes(utf8));
        bytes.append(orig.getBytes(utf8));
        bytes.append(appId.getBytes(utf8));
        // NoPadding CBC needs whole blocks, and a multiple of 32 is also a multiple of AES's 16;
        // e.g. 16 + 5 + 8 = 29 bytes gets 3 bytes each of value 3.
        byte[] paddingBytes = Padding.paddingBytes(bytes.size());
        bytes.append(paddingBytes);

        byte[] plainBytes = bytes.toByteArray();

        String encryptedstr = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // aesKey.getBytes() uses the platform charset and must yield 16, 24 or 32 bytes, or
            // init throws and the error text below is returned.
            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            // Only the first 16 bytes of ivStr are read; randomString gives 16 ASCII characters,
            // so exactly 16 bytes.
            IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes(utf8), 0, 16);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] cipherBytes = cipher.doFinal(plainBytes);
            encryptedstr = HexUtil.toHex(cipherBytes);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
            // On failure the result is this message rather than hex, and encrypt still wraps and
            // signs it.
            encryptedstr = "加密失败：" + e.getMessage();
        }
        return encryptedstr;
    }

    public String decrypt(String encrypted) {
        try {
            byte[] dataBytes = Base64.decode(encrypted, Base64.DEFAULT);
            String encryptedStr = new String(dataBytes);
            String ivstr = encryptedStr.substring(0,16);
            // The layout is 16 IV characters, the ciphertext, then 64 hex HMAC characters; input
            // shorter than 80 characters throws here and the method returns null.
            String cipherText = encryptedStr.substring(16, encryptedStr.length()-64);
            int length = cipherText.length();
            String hmac = encryptedStr.substring(16 + length);
            // 验证 hmac
            String computedHmac = HmacUtil.hmacSha256(aesKey, cipherText);
            // A mismatch returns "", while any exception, including an AesException from
            // aesDecrypt, returns null.
            if (!computedHmac.equalsIgnoreCase(hmac)) {
                return "";
            }
            // 对密文进行 aes 解密
            return aesDecrypt(cipherText, ivstr.getBytes());
        }catch (Exception e) {
            Log.e(logTag, e.getMessage());
            return null;
        }
    }

    /**
     * 对明文进行加密.
     *
     * @param text 需要加密的明文
     * @return 加密后base64编码的字符串
     */
    public String encrypt(String text) {
        String iv = randomString();
        String encString = encryptPayload(text, iv);
        // The HMAC covers only the hex ciphertext, not the IV in front of it.
        String enc = iv + encString + HmacUtil.hmacSha256(aesKey, encString);
        return Base64.encodeToString(enc.getBytes(), Base64.DEFAULT);
    }

    /**
     * 对密文进行解密.
     *
     * @param text 需要解密的密文
     * @return 解密得到的明文
     * @throws AesException aes解密失败
     */
    String aesDecrypt(String text, byte[] ivstr) throws AesException {
        byte[] original;
        try {
            // 设置解密模式为AES的CBC模式
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivstr);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // 使用BASE64对密文进行解码
            byte[] encrypted = Base64.decode(text, Base64.DEFAULT);
            // 解密
            original = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            // -40007 covers cipher setup, Base64 decoding and decryption failures alike.
            throw new AesException(-40007);
        }

        String content, appIdOut;
        try {
            // 去除补位字符
            byte[] bytes = Padding.removePadding(original);
            // 分离16位随机字符串、明文和appId
            int contentLength = bytes.length - 16 - appId.length();
            content = new String(Arrays.copyOfRange(bytes, 16, 16 + contentLength), utf8);
            appIdOut = new String(Arrays.copyOfRange(bytes, 16 + contentLength, bytes.length), utf8);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40008);
        }

        // appId不相同的情况
        if (!appIdOut.equals(appId)) {
            // -40005 means the bytes after the content are not this instance's appId.
            throw new AesException(-40005);
        }
        return content;
    }

    /**
     * 随机生成16位字符串
     *
     * @return 生成的字符串
     */
    String randomString() {
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            // Each of the 16 characters is picked uniformly from the 62 letters and digits in
            // base.
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Shared charset for encoding the prefix, text and appId and for decoding the recovered
     * content.
     */
    static Charset utf8 = Charset.forName("utf-8");
}
