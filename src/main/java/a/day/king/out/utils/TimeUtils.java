package a.day.king.out.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.daldania.basecommon.utils.MMKVUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Months are fixed at 30 days and years at 360. The long literal keeps month (2,592,000,000
     * ms) from overflowing int.
     */
    private static final long year = 24L * 60 * 60 * 1000 * 30 * 12;
    private static final long month = 24L * 60 * 60 * 1000 * 30;
    private static final long day = 24 * 60 * 60 * 1000;
    private static final long hour = 60 * 60 * 1000;
    private static final long minute = 60 * 1000;
    private static final String targetTime = "2021-03-14 18";

    /**
     * Formats a millisecond duration as a clock face. GMT keeps the local offset out, e.g. 125,000
     * gives "02:05". HH is an hour-of-day field, so it runs 0 to 23.
     */
    public static String covertTime(long time) {
        String result = "";
        try {
            SimpleDateFormat formatter = null;
            if (time >= hour) {
                formatter = new SimpleDateFormat("HH:mm:ss");
            } else {
                formatter = new SimpleDateFormat("mm:ss");
            }
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            result = formatter.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String covertTimeStr(long time) {
        String result = "";
        try {
            SimpleDateFormat formatter = null;
            if (time >= hour && time < day) {
                formatter = new SimpleDateFormat(" HH 时 mm 分 ss 秒");
            } else if (time >= day) {
                // Whole days counted here; a date's day-of-month field starts at 1 and wraps.
                formatter = new SimpleDateFormat(String.format("%02d 天 HH 时 mm 分 ss 秒", time / day));
            } else {
                formatter = new SimpleDateFormat("00 时 mm 分 ss 秒");
            }
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            result = formatter.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The span offsets are fixed positions counted from the three-character prefix "还剩 " and the
     * two-digit fields of covertTimeStr. Changing the prefix or those patterns moves the styling.
     */
    public static SpannableString covertTimeStr2(long time) {
        String timeStr = covertTimeStr(time);
        SpannableString spannableString = new SpannableString("还剩 " + timeStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(sizeSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(23, true);
        spannableString.setSpan(sizeSpan2, 3, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(sizeSpan3, 7, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 8, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan4 = new AbsoluteSizeSpan(23, true);
        spannableString.setSpan(sizeSpan4, 8, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan5 = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(sizeSpan5, 12, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 13, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan sizeSpan6 = new AbsoluteSizeSpan(23, true);
        spannableString.setSpan(sizeSpan6, 13, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan7 = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(sizeSpan7, 16, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Only the day pattern makes the text 20 characters long. The under-an-hour text ends at
        // 17, so a span at 17 to 20 is applied only here.
        if (timeStr.contains("天")){
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 17, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            AbsoluteSizeSpan sizeSpan8 = new AbsoluteSizeSpan(23, true);
            spannableString.setSpan(sizeSpan8, 17, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    public static String currentSysTime() {
        String strTime = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Long longtime = System.currentTimeMillis();
            strTime = formatter.format(new Date(longtime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTime;
    }

    public static String currentTime() {
        String strTime = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            // "nettime" holds seconds. A value of 0 means no stored server time, so the device
            // clock is used instead.
            Long longtime = MMKVUtil.get("nettime", 0L) * 1000;
            if (longtime == 0) {
                longtime = System.currentTimeMillis();
            }
            strTime = formatter.format(new Date(longtime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTime;
    }

    public static long currentTimeNetSecond() {
        // Uses the same clock source as getLongCurrentTime, in whole seconds.
        return getLongCurrentTime() / 1000;
    }

    public static long currentTimeSecond() {
        long currentTimeSecond = 0;
        try {
            currentTimeSecond = MMKVUtil.get("netxlhdTime", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentTimeSecond == 0) {
            currentTimeSecond = System.currentTimeMillis() / 1000;
        }
        return currentTimeSecond;
    }

    public static boolean isLastDay(long netTime) {
        boolean lastDay = false;
        if (netTime == 0) {
            return false;
        }
        // Compares whole UTC day numbers since the epoch. netTime is in milliseconds, so a value
        // from an earlier UTC day returns true.
        if ((System.currentTimeMillis() / 1000 / (24 * 60 * 60)) > (netTime / 1000 / (24 * 60 * 60))) {
            return true;
        }
        return lastDay;
    }

    /**
     * 将剩余毫秒数格式化为“x小时x分x秒”，为零的部分省略
     */
    public static String getCountDownTimeZh(long elseTime) {
        // For example, 3,725,000 ms gives "1小时2分5秒" and 3,600,000 gives "1小时". A positive value
        // under one second gives an empty string.
        if (elseTime <= 0) {
            return "0秒";
        }
        long hValue = elseTime / hour;
        long surplus = elseTime - hValue * hour;
        long mValue = surplus / minute;
        surplus = surplus - mValue * minute;

        long sValue = surplus / (1000);

        String strH = (hValue > 0) ? (hValue + "小时") : "";
        String strM = (mValue > 0) ? (mValue + "分") : "";
        String strS = (sValue > 0) ? (sValue + "秒") : "";

        if (hValue > 0) {
            return strH + strM + strS;
        }

        if (mValue > 0) {
            return strM + strS;
        }

        return strS;
    }

    public static long getLongCurrentTime() {
        long LongCurrentTime = 0;
        try {
            LongCurrentTime = MMKVUtil.get("nettime", 0L) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (LongCurrentTime == 0) {
            LongCurrentTime = System.currentTimeMillis();
        }
        return LongCurrentTime;
    }

    public static int getLongSecondCurrentTime() {
        return (int) (getLongCurrentTime() / 1000L);
    }

    /**
     * Keeps the last six digits of the epoch second, e.g. 1234567890 becomes 567890. Values
     * shorter than six digits are returned whole.
     */
    public static int getCSecondCurrentTime() {
        String time = "";
        try {
            time = getLongSecondCurrentTime() + "";
            if (time.length() >= 6) {
                return Integer.parseInt(time.substring(time.length() - 6));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getLongSecondCurrentTime();
    }

    public static boolean isMorning(Date date) {
        int hours = date.getHours();
        if (hours >= 5 && hours < 9) {
            return true;
        }
        return false;
    }


    public static boolean isNight(Date date) {
        int hours = date.getHours();
        if (hours >= 21 && hours < 24) {
            return true;
        }
        return false;
    }

    /**
     * Uses local hours. The 11-to-13 branch runs first, so the 11-to-21 branch only sees hours 13
     * to 20. Hours 0 to 4 fall through to the last message.
     */
    public static String getTimeSlot() {
        Date date = new Date();
        int hours = date.getHours();

        if (isMorning(date)) {
            return "早上好";
        } else if (hours >= 9 && hours < 11) {
            return "上午好";
        } else if (hours >= 11 && hours < 13) {
            return "中午好";
        } else if (hours >= 11 && hours < 21) {
            return "下午好";
        } else if (isNight(date)) {
            return "晚上好";
        } else {
            return "夜深了,注意休息哦";
        }
    }

    /**
     * 判断距今多久
     * 1  一个月内
     * 2  一至三个月
     * 3  三至六个月
     * 4  六个月以上
     */
    public static int getTimeBefore(long compareTime) {
        int isBack = 4;
        // A future compareTime makes the difference negative and yields 1.
        long currentTime = System.currentTimeMillis() - compareTime;

        if (currentTime < month) {
            isBack = 1;
            return isBack;
        }

        if (currentTime >= month && currentTime < month * 3) {
            isBack = 2;
            return isBack;
        }

        if (currentTime >= month * 3 && currentTime < month * 6) {
            isBack = 3;
            return isBack;
        }

        return isBack;
    }

    public static boolean isSpecical() {
        String strTime = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Long longtime = MMKVUtil.get("nettime", 0) * 1000L;
            if (longtime == 0) {
                longtime = System.currentTimeMillis();
            }
            strTime = formatter.format(new Date(longtime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TextUtils.equals("2020-04-04", strTime);
    }

    /**
     * Compares calendar dates in the default time zone. time is in milliseconds, and non-positive
     * values never count as today.
     */
    public static boolean isToday(long time) {
        if (time <= 0) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date1Str = sdf.format(new Date(time));
        String date2Str = sdf.format(new Date());
        if (date1Str.equals(date2Str)) {
            return true;
        }
        return false;
    }

    public static boolean isThanOneDay(long recordRate) {
        boolean isDayRate = false;

        // recordRate is compared in seconds; 86,400 is one day.
        if (recordRate >= 24 * 60 * 60) {
            isDayRate = true;
        }
        return isDayRate;
    }

    public static String longToStr(long cuurentTime, SimpleDateFormat formatter) {
        return formatter.format(new Date(cuurentTime));
    }


    public static String longToStrMMDDHH(long cuurentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日HH:mm");
        return longToStr(cuurentTime, formatter);
    }

    public static String longToStr(long cuurentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return longToStr(cuurentTime, formatter);
    }
}
