/*
 * Orders MessageInfoDAO items newest first by parsing each ctime with the pattern yyyy-MM-dd
 * HH:mm:ss and comparing the resulting dates.
 */
package com.quarinia.fenghuangss.home.message;

import com.quarinia.fenghuangss.bean.MessageInfoDAO;
import com.quarinia.fenghuangss.im.util.TimeUtil;

import java.util.Comparator;
import java.util.Date;

public class MessageComparator implements Comparator<MessageInfoDAO> {
    @Override
    public int compare(MessageInfoDAO lhs, MessageInfoDAO rhs) {
        Date date1 = TimeUtil.stringToDate(lhs.getCtime(), "yyyy-MM-dd HH:mm:ss");
        Date date2 = TimeUtil.stringToDate(rhs.getCtime(), "yyyy-MM-dd HH:mm:ss");
        // If lhs is the earlier date it returns 1, so lhs sorts after rhs. Equal times return 0,
        // and Collections.sort keeps their order.
        if (date1.before(date2)) {
            return 1;
        } else if (date1.after(date2)) {
            return -1;
        }
        return 0;
    }
}
