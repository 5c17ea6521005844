/*
 * Hashes a string's UTF-8 bytes with SHA-256 and hex-encodes the 32-byte digest into 64 lowercase
 * characters; null input and a missing algorithm both give null.
 */
package cc.vart.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 摘要, 登录注册时密码只以摘要的形式上传
 */
public class SHA {

    /**
     * 返回 64 位小写十六进制串, 输入为 null 时返回 null
     */
    public static String Encrypt(String strSrc) {
        if (strSrc == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(strSrc.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff avoids sign extension, and single digits get a leading zero: byte -1
                // gives ff and byte 10 gives 0a.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
