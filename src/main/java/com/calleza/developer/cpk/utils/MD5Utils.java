/*
 * Hashes a string with MD5 and returns the digest as uppercase hex. md5Hex passes the digest bytes
 * to toHex. If anything throws, including a null input, it prints the stack trace and returns an
 * empty string.
 */
package com.calleza.developer.cpk.utils;

import java.security.MessageDigest;

public class MD5Utils {

    public static String md5Hex(String str) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(str.getBytes());

            result = toHex(bs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将字节数组转换成16进制.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer md5Str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串

        int digital;

        for (int i = 0, len = bytes.length; i < len; i++) {

            digital = bytes[i];

            if (digital < 0) {

                // Shifts a negative signed byte into the range 0 to 255. For example, -1 becomes
                // 255, which prints as FF.
                digital += 256;

            }

            if (digital < 16) {

                // Pads single-digit values so every byte yields exactly two characters.
                md5Str.append("0");

            }

            md5Str.append(Integer.toHexString(digital));

        }

        return md5Str.toString().toUpperCase();
    }
}
