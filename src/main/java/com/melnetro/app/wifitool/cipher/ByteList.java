/*
 * Growable byte buffer that AesCipher fills piece by piece and then copies out as one array; every
 * byte is boxed in an ArrayList.
 */
package com.melnetro.app.wifitool.cipher;

import java.util.ArrayList;

public class ByteList {
    ArrayList<Byte> bytes = new ArrayList<Byte>();
    public ByteList append(byte[] bs) {
        for (byte b : bs ) {
            bytes.add(b);
        }
        // Returns itself so appends can be chained.
        return this;
    }

    public byte[] toByteArray() {
        byte[] rs = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++ ) {
            rs[i] = bytes.get(i);
        }
        return rs;
    }

    public int size() {
        return bytes.size();
    }
}
