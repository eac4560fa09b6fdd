package com.calleza.developer.cpk.utils;

import java.nio.charset.StandardCharsets;

public class Tools {

    /**
     * The string's characters as UTF-8 bytes (GMIotApi passes the serial number and the licence
     * to the native check this way).
     */
    public static byte[] toBytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
