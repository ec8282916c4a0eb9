package com.melnetro.app.wifitool.rsa;

import android.util.Base64;

/** Reads a key given as Base64 text into its bytes. */
public class StringDecoder {
    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
