package com.selroren.dsp.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The upload's encryption: AES/ECB/PKCS5 with the key the ad SDK's server shares, in URL-safe Base64. */
public class AesUtils {
    public static String KEY = "selroren-dsp-key";

    public String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
