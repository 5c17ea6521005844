/*
 * Checks DateUtil's three formatters on one server timestamp that carries an offset, its duration
 * text, and that convertStringToDate throws ParseException on text that is not a date.
 */
package cc.vart.utils;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void formatsTheServersTimes() throws Exception {
        String time = "2017-05-01T10:20:30.000+08:00";
        assertEquals("2017-05-01", DateUtil.formatDate(time));
        assertEquals("10:20", DateUtil.formatDate2(time));
        assertEquals("2017-05-01 10:20:30", DateUtil.formatDate3(time));
        // 899000 ms is 899 s, which is 14 minutes and 59 seconds.
        assertEquals("14分59秒", DateUtil.converLongTimeToStr(899000));
    }

    @Test(expected = ParseException.class)
    public void refusesWhatIsNoDate() throws Exception {
        DateUtil.convertStringToDate("tomorrow");
    }
}
