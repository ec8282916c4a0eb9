package com.melnetro.app.wifitool.cipher;

/** A failed AES step: -40007 decryption, -40008 splitting the plain text, -40005 wrong appId. */
public class AesException extends Exception {
    public AesException(int code) {
        super("AES error " + code);
    }
}
