package com.calleza.developer.cpk.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class MD5UtilsTest {

    @Test
    fun md5HexIsUpperCaseAndZeroPadded() {
        // the digest of "abc" holds the byte 0x01, which must give "01"
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Utils.md5Hex("abc"))
    }

    @Test
    fun md5HexOfNullIsEmpty() {
        assertEquals("", MD5Utils.md5Hex(null))
    }
}
