/*
 * Checks that `subString` returns a URL's host, whether or not a port follows it, with the path
 * and query dropped.
 */
package com.branenor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void theDomainOfAGroupingUrlIsFoundWithAndWithoutAPort() {
        assertEquals("grouping.example", StringUtil.subString("http://grouping.example:8095/getAddress?values=ab"));
        assertEquals("grouping.example", StringUtil.subString("http://grouping.example/getAddress?values=ab"));
    }
}
