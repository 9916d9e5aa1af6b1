package com.belnelia.news.codec;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request token: the MD5 digest, in lowercase hex, of the concatenated parameter values.
 */
public class TokenUtils {

    public static String getToken(String values) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(values.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
