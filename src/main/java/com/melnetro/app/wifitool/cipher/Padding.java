/*
 * Pads AesCipher plaintext to a multiple of 32 bytes, every pad byte holding the pad count, and
 * strips that padding after decryption.
 */
package com.melnetro.app.wifitool.cipher;

import java.nio.charset.Charset;
import java.util.Arrays;

public class Padding {
    static Charset utf8 = Charset.forName("utf-8");
    static int blockSize = 32;

    public static byte[] removePadding(byte[] decrypted) {
        byte padCount = decrypted[decrypted.length-1];
        // A last byte outside 1..32 removes nothing; an empty array throws an index error here.
        if (padCount < 1 ||  padCount > blockSize) {
            padCount = 0;
        }
        return Arrays.copyOfRange(decrypted, 0, decrypted.length - padCount);
    }

    public static byte[] paddingBytes(int count) {
        //计算需要填充的位数
        int amountToPad = blockSize - (count % blockSize);
        if (amountToPad == 0) {
            amountToPad = blockSize;
        }
        //获得补位所用的字符
        char padChr = toByteChar(amountToPad);
        String tmp = new String();
        for (int index = 0; index < amountToPad; index++) {
            tmp += padChr;
        }
        return tmp.getBytes(utf8);
    }

    static char toByteChar(int i) {
        return (char) (byte) (i & 0xff);
    }


}
