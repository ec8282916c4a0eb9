/*
 * Computes HMAC-SHA256 of a UTF-8 string under a UTF-8 secret and returns it as 64 lowercase hex
 * characters, the length AesCipher.decrypt cuts from the end; any failure is rethrown as
 * RuntimeException.
 */
package com.melnetro.app.wifitool.cipher;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description: Hmac 工具类
 *
 **/
public class HmacUtil {

    public static String hmacSha256(String secret, String value) {
        return hmacHex(secret, value, "HmacSHA256");
    }

    private static String hmacHex(String secret, String value, String algorithm) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes("UTF-8"), algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);

            byte[] rawBytes = mac.doFinal(value.getBytes("UTF-8"));

            byte[] hexArray = {
                    (byte)'0', (byte)'1', (byte)'2', (byte)'3',
                    (byte)'4', (byte)'5', (byte)'6', (byte)'7',
                    (byte)'8', (byte)'9', (byte)'a', (byte)'b',
                    (byte)'c', (byte)'d', (byte)'e', (byte)'f'
            };
            byte[] hexChars = new byte[rawBytes.length * 2];
            for ( int j = 0; j < rawBytes.length; j++ ) {
                // The mask undoes sign extension; e.g. byte 0xAB gives v = 171, high nibble 10
                // maps to 'a' and low nibble 11 to 'b'.
                int v = rawBytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            // The hex digits are all ASCII, so the platform charset decodes them exactly.
            return new String(hexChars);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
