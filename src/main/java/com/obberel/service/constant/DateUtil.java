/*
 * Date and money formatting helpers that work on date strings, Calendar arithmetic and BigDecimal
 * amounts. Callers pass text in fixed layouts, mostly "yyyy-MM-dd" or "yyyy-MM-dd HH:mm[:ss]", and
 * get text back. Several methods index into that text at fixed positions, so input in another
 * layout can throw or give wrong results. Parse failures mostly fall back to the current time or
 * an empty string instead of propagating. The shared static formatters below are used by
 * getDateTime, getDateAfterDay and getJisuan.
 */
package com.obberel.service.constant;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期及金额格式化工具
 */

@SuppressLint("SimpleDateFormat")
public class DateUtil {
    /**
     * Shared formatters: getDateTime uses mm_dd in its default branch and yyyy_MM_ddHH_MM_ss for
     * tag 1, getDateAfterDay always parses with yyyy_MM_ddHH_MM, and getJisuan uses sd.
     */
    public static SimpleDateFormat mm_dd = new SimpleDateFormat("yyyy-MM");
    public static SimpleDateFormat mm_ddHHmm = new SimpleDateFormat("MM月dd日HH:mm");
    public static SimpleDateFormat yyyy_MM_ddHH_MM_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat yyyy_MM_ddHH_MM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat HH_mm = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

    /*
         * 日期转化 type需要转化的时间类型
         */
    public static String getDate(Long date, SimpleDateFormat type) {
        String value = "";
        try {
            // A null date fails the format call, so the catch returns the current time in the same
            // layout.
            value = type.format(date);
        } catch (Exception e) {
            value = type.format(new Date());
        }
        return value;
    }

    public static String getDate(String date, SimpleDateFormat type,
                                 SimpleDateFormat targetType) {
        String value = "";
        // If type is null, or the parse fails, the result is the current time in targetType.
        // format("") throws because a String is not a Date, so that branch also ends in the catch.
        try {
            Date lg = null;
            if (type != null) {
                lg = type.parse(date);
            }
            if (lg != null) {
                value = targetType.format(lg);
            } else {
                value = targetType.format("");
            }
        } catch (Exception e) {
            value = targetType.format(new Date());
        }
        return value;
    }

    /**
     * Tags 2 to 4 parse the month back to an int, which drops its leading zero: month "03" becomes
     * 3, giving "YYYY年3月" for tag 2, "YYYY-3" for tag 3 and "3" for tag 4. The default branch
     * keeps the zero-padded "yyyy-MM".
     */
    public static String getDateTime(int tag) {
        Date curDate = new Date(System.currentTimeMillis());
        String value = "";
        if (tag == 1) {
            value = yyyy_MM_ddHH_MM_ss.format(curDate);// 年月日时分秒
        } else if (tag == 2) {
            // This local formatter hides the static mm_dd field of the same pattern; only the
            // final else uses the field.
            SimpleDateFormat mm_dd = new SimpleDateFormat("yyyy-MM");
            String[] str = mm_dd.format(curDate).split("-");
            int month = 0;
            if (str.length == 2) {
                month = Integer.parseInt(str[1]);
            }
            value = str[0] + "年" + month + "月";// 年月
        } else if (tag == 3) {
            SimpleDateFormat mm_dd = new SimpleDateFormat("yyyy-MM");
            String[] str = mm_dd.format(curDate).split("-");
            int month = 0;
            if (str.length == 2) {
                month = Integer.parseInt(str[1]);
            }
            value = str[0] + "-" + month;// 年月
        } else if (tag == 4) {
            SimpleDateFormat mm_dd = new SimpleDateFormat("yyyy-MM");
            String[] str = mm_dd.format(curDate).split("-");
            int month = 0;
            if (str.length == 2) {
                month = Integer.parseInt(str[1]);
            }
            value = month + "";// 月
        } else {
            value = mm_dd.format(curDate);// 年月
        }
        return value;
    }

    /*
     * 返回日期及星期
     */
    public static String getDateTimeAnWeek(String date, int tag) {
        String value = "";
        String week = "";
        SimpleDateFormat mm_dd = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mm_dd_ = new SimpleDateFormat("MM.dd");
        try {
            Calendar calendar = Calendar.getInstance();
            Date lg = mm_dd.parse(date);
            String str = mm_dd_.format(lg);
            calendar.setTime(lg);
            // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 maps Sunday to 0 ("天") and Monday
            // to 1 ("一").
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (day == 1) {
                week = "一";
            } else if (day == 2) {
                week = "二";
            } else if (day == 3) {
                week = "三";
            } else if (day == 4) {
                week = "四";
            } else if (day == 5) {
                week = "五";
            } else if (day == 6) {
                week = "六";
            } else if (day == 0) {
                week = "天";
            }
            // Tag 1 returns "MM.dd 星期X"; any other tag returns only "星期X". An unparsable date
            // returns "".
            if (tag == 1) {
                value = str + " " + "星期" + week;
            } else {
                value = "星期" + week;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获得从当前算起的三个月的时间
     */
    public static List<String> getDateObbeRel() {
        // Relies on getDateTime(3) giving "year-month" with an unpadded month, so "1" and "2" can
        // be matched as strings. Month 5 gives the current year's 5, 4 and 3; month 1 gives this
        // year's 1, then the previous year's 12 and 11.
        String date = getDateTime(3);
        List<String> list = new ArrayList<String>();
        String year = date.substring(0, date.indexOf("-"));
        String month = date.substring(date.indexOf("-") + 1, date.length());
        if (month.equals("2")) {
            list.add(date);
            list.add(year + "-" + 1);
            list.add((Integer.parseInt(year) - 1) + "-" + 12);
        } else if (month.equals("1")) {
            list.add(date);
            list.add((Integer.parseInt(year) - 1) + "-" + 12);
            list.add((Integer.parseInt(year) - 1) + "-" + 11);
        } else {
            list.add(date);
            list.add(year + "-" + (Integer.parseInt(month) - 1));
            list.add(year + "-" + (Integer.parseInt(month) - 2));
        }
        return list;
    }

    /**
     * 比较d1小还是d2 格式yyyy-mm-dd
     *
     * @return d1>d2 返回-1，相等返回0，d1<d2 返回1
     */
    public static String compare(String d1, String d2) {
        // Plain string comparison, so it only orders dates correctly when both strings share one
        // zero-padded layout. The sign is inverted on purpose: an earlier d1 returns "1".
        int c = d1.compareTo(d2);
        if (c > 0) {
            return "-1";
        } else if (c == 0) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * 返回d1与d2的字符串比较结果
     */
    public static int compare(String d1, String d2, Boolean tag) {
        // The tag is not read; the raw compareTo value is returned.
        return d1.compareTo(d2);
    }

    /**
     * 只比较年月日信息*
     */
    public static boolean isDayCommon(String time) {
        // The first 11 characters cover "yyyy-MM-dd " including the space, so only the calendar
        // day is matched. A non-empty time must be at least 11 characters long.
        String currentTime = DateUtil.getDateTime(1);

        if (TextUtils.isEmpty(time)
                || !currentTime.substring(0, 11).equals(
                time.substring(0, 11))) {
            return false;
        }

        return true;
    }

    public static boolean Compare(long millisGPS) {

        boolean kaiguan = false;

        Calendar cal = Calendar.getInstance();
        long millisPhone = cal.getTimeInMillis();

        // 转换成秒
        long secondsGPS = millisGPS / 1000;

        // Both values are truncated to whole seconds first. True only when the phone clock is 15
        // or more seconds ahead of millisGPS; a millisGPS in the future gives a negative
        // difference and false.
        long difference = millisPhone / 1000 - secondsGPS;

        if (difference >= 15L) {
            kaiguan = true;
        } else {
            kaiguan = false;
        }

        return kaiguan;
    }

    /**
     * 比较d1小还是d2 d2表示系统的时间 格式yyyy-mm-dd
     *
     * @param tag 0表示变为了年月日
     * @return d1>d2 返回-1
     */
    public static String compare(String d1, String d2, int tag) {
        String dc = null;
        // Tag 0 cuts d2 at its last '-', so "yyyy-MM-dd" becomes "yyyy-MM" before comparing with
        // d1 by the same inverted rule as compare(d1, d2). Any other tag than 0 or 1 leaves dc
        // null.
        if (tag == 0) {
            dc = d2.substring(0, d2.lastIndexOf("-"));
        } else if (tag == 1) {
            dc = d2.substring(0, d2.indexOf(" ") + 1);
            dc += d2.substring(d2.lastIndexOf("-") + 1, d2.length());
        }
        return compare(d1, dc);
    }

    /**
     * 以保留两位小数*
     */
    public static String formatDouble(double d) {
        // The pattern gives at least one integer digit, no grouping and exactly two decimals,
        // rounding half-even: 1.5 gives "1.50" and 0.125 gives "0.12".
        DecimalFormat df = new DecimalFormat();
        String style = "#####0.00";// 保留两位小数
        df.applyPattern(style);
        return df.format(d);
    }

    /**
     * 元转分时候保留小数点两位之后的去除*
     */
    public static String formatDouble0(double d) {
        // Rounds to a whole number half-even: 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat();
        String style = "#######0";
        df.applyPattern(style);
        return df.format(d);
    }

    /**
     * 将金额由分转换为元保留两位小数
     *
     * @param priceString 单位分
     */
    public static String getPrice(String priceString) {
        Double price;
        // Empty or non-numeric input becomes "0.00" instead of throwing; "1234" cents becomes
        // 12.34 and then "12.34".
        if (TextUtils.isEmpty(priceString)) {
            price = 0.00;
        } else {

            try {
                price = Double.parseDouble(priceString) / 100;
            } catch (Exception e) {
                price = 0.00;
            }

        }
        return formatDouble(price);
    }

    /**
     * BigDecimal.valueOf reads the double as its shortest decimal text, and longValue drops the
     * fraction, so the result is truncated, not rounded. A null d throws.
     */
    public static String formatLong(Double d) {
        // Example: 12.345 becomes 1234.500 and then 1234.
        long doublevalue = BigDecimal.valueOf(d).multiply(new BigDecimal(100))
                .longValue();
        return new StringBuilder().append(doublevalue).toString();
    }

    /*
     * 输入分返回元
     */
    public static String formatDecimal(String s) {
        // Non-numeric text throws NumberFormatException. The result always has scale 2: "5" gives
        // "0.05", and "0.5" gives 0.005, which rounds half-up to "0.01".
        return new BigDecimal(s).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatDecimal(Double d) {
        // new BigDecimal(double) uses the exact binary value of d, unlike BigDecimal.valueOf in
        // formatLong; 150.0 gives "1.50".
        return new BigDecimal(d).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    /*
     * 输入分返回元
     */
    public static String formatDecimal(int i) {
        // 250 gives "2.50" and -5 gives "-0.05".
        return new BigDecimal(i).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    /*
     * 返回总额
     */
    public static String formatAllSum(String price, String CarVolume) {
        // CarVolume must be integer text. The result keeps the scale of price: "12.50" times "3"
        // gives "37.50".
        return new BigDecimal(price).multiply(new BigDecimal(Integer.parseInt(CarVolume))).toString();
    }

    public static String formatSubtract(String new1, String new2) {
        // The result scale is the larger of the two inputs: "10" minus "2.5" gives "7.5".
        return new BigDecimal(new1).subtract(new BigDecimal(new2)).toString();
    }

    /**
     * 获取user指定开始日期的后连续的afterDay天(包括开始日期)
     *
     * @param start    开始日期
     * @param format   日期转换格式
     * @param afterDay 后续天数
     * @return List<String> 日期列表
     */
    public static List<String> getDateList(Date start, SimpleDateFormat format,
                                           int afterDay) {
        List<String> dateList = new ArrayList<String>();
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(start);
        // An afterDay of zero or less gives an empty list. Calendar is lenient, so adding one to
        // the last day of a month rolls into the next month.
        for (int i = 0; i < afterDay; i++) {
            // 第一天为开始日期，之后每次后移一天
            rightNow.set(Calendar.DAY_OF_MONTH, rightNow
                    .get(Calendar.DAY_OF_MONTH)
                    + (i == 0 ? 0 : 1));
            // Example: with afterDay 3 the list holds the start day and the two days after it,
            // each in the given format.
            dateList.add(format.format(rightNow.getTime()));
        }
        return dateList;
    }

    /*
     * 通过传入的值ye_day相加日期
     */
    public static String getDateAfterDay(String strat, SimpleDateFormat format,
                                         int ye_day) {
        String afterDate = "";
        try {
            // The input must be in "yyyy-MM-dd HH:mm" whatever format is passed; format only
            // shapes the output. A negative ye_day moves backwards, and a parse failure returns
            // "".
            Date date = yyyy_MM_ddHH_MM.parse(strat);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(date);
            rightNow.set(Calendar.DAY_OF_MONTH, rightNow
                    .get(Calendar.DAY_OF_MONTH)
                    + (ye_day));
            afterDate = format.format(rightNow.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return afterDate;
    }

    /**
     * 将JSONArray转为字符串列表
     */
    public static List<String> getTime(JSONArray array) {
        List<String> list = new ArrayList<String>();
        // A null array gives an empty list rather than null.
        if (array != null) {
            int j = array.size();
            for (int i = 0; i < j; i++) {
                list.add(array.get(i).toString());
            }
            return list;
        } else {

            return list;
        }

    }

    /*
     * 区间时间判断
     */
    public static boolean isTimeG(String string) {
        // Skips the "yyyy-MM-dd " prefix, so a time part such as "HH:mm-HH:mm" counts as a range.
        // The string must be at least 11 characters long.
        String strend = string.substring(11, string.length());
        return strend.contains("-");
    }

    /*
     * 订单时间规则：距今是否在24小时内
     */
    public static boolean jisuan(String startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean result = true;
        try {
            Date begin = sdf.parse(startTime);
            Date end = Calendar.getInstance().getTime();
            long between = (end.getTime() - begin.getTime());// 得到两者的毫秒数
            double hours = between * 1.0 / (1000 * 60 * 60);
            // True when now minus the start is at most 24 hours; a start in the future gives
            // negative hours and also true. Unparsable input keeps the default true.
            if (!(hours <= 24)) {
                result = false;
            }

        } catch (Exception e) {
        }
        return result;
    }

    public static int getJisuan(String startTime) {
        Date currentStartTime = null;
        int result = 0;
        try {
            // Both ends are parsed as "yyyy-MM-dd", so the time of day is dropped and the gap is
            // whole days in hours.
            currentStartTime = sd.parse(startTime);
            long start = currentStartTime.getTime();

            String currentTimeEnd = sd.format(new Date(System.currentTimeMillis()));
            Date currentEnd = sd.parse(currentTimeEnd);

            long end = currentEnd.getTime();

            int hours = (int) ((end - start) / (1000 * 60 * 60));

            // The same day gives 0 hours and 1, yesterday gives 24 and 2, two days ago gives 48
            // and 3, and three or more days give 0. A future date gives negative hours and 1. A
            // parse failure logs and returns 0.
            if (hours < 24) {
                result = 1;
            } else if (hours >= 24 && hours < 48) {
                result = 2;
            } else if (hours >= 48 && hours < 72) {
                result = 3;
            } else {
                result = 0;
            }

        } catch (ParseException e) {
            Log.i("getJisuan-参数错误", startTime);
            e.printStackTrace();
        }
        return result;
    }
}
