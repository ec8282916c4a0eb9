/*
 * RSA helpers that generate 1024-bit key pairs and parse X.509 public keys through a BouncyCastle
 * provider instance. They also encrypt UTF-8 text with RSA/ECB/PKCS1Padding, either under the
 * Base64 key in AppConstants, returning Base64, or under a supplied PublicKey, returning raw
 * bytes. Key generation and parsing go through the shared provider field, while both encrypt
 * methods use the platform default provider.
 */
package com.melnetro.app.wifitool.rsa;

import android.util.Base64;

import com.melnetro.app.wifitool.util.AppConstants;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtil {
    public final static String algorithm = "RSA";

    private final static int maxEncryptBlock = 117;
    private final static int keySize = 128;

    private static final String charsetName = "UTF-8";

    private static final String publicKeyName = "RSAPublicKey";
    private static final String privateKeyName = "RSAPrivateKey";


    /**
     * Passed straight to getInstance, so it works without being registered with Security.
     */
    public static final Provider provider = new org.bouncycastle.jce.provider.BouncyCastleProvider();

    /**
     * Values are typed Object; callers read them with the literal keys "RSAPublicKey" and
     * "RSAPrivateKey" and cast, and synchronized keeps concurrent callers from generating at once.
     */
    public static synchronized Map<String, Object> generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(algorithm, provider);
        keyPairGen.initialize(1024, new SecureRandom());
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Object> keys = new HashMap<String, Object>(2);
        keys.put(publicKeyName, publicKey);
        keys.put(privateKeyName, privateKey);
        return keys;
    }


    /**
     * decodeBase64 must turn deviceKey into X.509 SubjectPublicKeyInfo bytes; any other encoding
     * throws.
     */
    public static PublicKey parsePublicKey(String deviceKey) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(decodeBase64(deviceKey));
        KeyFactory kf = KeyFactory.getInstance(algorithm, provider);
        return kf.generatePublic(spec);
    }

    /**
     * Uses AppConstants.publicKey with the default provider, not provider. Returns Base64
     * (DEFAULT, so with line breaks), or an empty string on any failure, including text too long
     * for one PKCS#1 block.
     */
    public static String encryptWithBuiltInKey(String text) {
        String encrypted = "";
        try {
            // 内置的 RSA 公钥
            String pubkey = AppConstants.publicKey;
            byte[] publicKeyBytes = Base64.decode(pubkey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
            RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(publicKeySpec);
            Cipher cipher=Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] data = cipher.doFinal(text.getBytes(charsetName));
            encrypted = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e){
            e.printStackTrace();
            encrypted = "";
        }
        return encrypted;
    }


    public static byte[] encryptWithKey(String text, PublicKey key) throws Exception {
        Cipher cipher=Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 leaves key bytes minus 11 per call, e.g. 117 bytes of UTF-8 for a 1024-bit
        // key; longer text throws to the caller, and the result is raw ciphertext, not Base64.
        return cipher.doFinal(text.getBytes(charsetName));
    }

    public static byte[] decodeBase64(String text) throws Exception {
        // parsePublicKey relies on this for its key bytes, and any exception from the decoder
        // propagates.
        return new StringDecoder().decode(text);
    }

}
