/*
 * Static string helpers for an Android client. They convert text to numbers, booleans, decimals
 * and dates with fallback defaults, split and join strings, search and replace by regular
 * expression, strip HTML tags and entities, build hex and MD5 names for cache files, generate
 * random strings, and check e-mail, phone and numeric formats. There is no instance state. The
 * shared state is the static patterns, the character tables and two ThreadLocal date formats, and
 * toDate, isToday and friendly_time rely on the full date-time one. Several methods build on one
 * another: getMap on tokenize and getTrim, getFileNameFromUrl on hashKeyForDisk and
 * bytesToHexString, and isPhoneNumberValid on trimmy, while blank checks come from ValidateUtil.
 */
package com.alritro.meap.core.common.utils;

import android.util.Log;

import com.alritro.meap.core.common.NSMeapMobileFormat;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/********************************************************************************
 ** <p>
 ** Description: 字符串处理工具类
 ** </p>
 ********************************************************************************/
public class StringUtil {

    /**
     * 空字符串
     */
    public static final String EMPTY_STRING = "";

    private static final String _BR = "<br/>";

    /**
     * 替换URL的正则表达式
     */
    public static String _HREF_URL_REGEX =
            "(http:|https:)//[^[A-Za-z0-9\\._\\?%&+\\-=/#!]]*";
    /**
     * 符号*
     */
    public final static String XING_STRING = "*";

    /**
     * Email格式的正则表达式
     */
    private static final Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * Random source for getRandomLengthString: 72 characters in which the ten digits appear twice,
     * so each digit is drawn with probability 2/72 and each letter with 1/72.
     */
    private static char[] chars =
            "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                    .toCharArray();
    
    /**
     * Digit table for getRandomLengthDigit; Math.random() * 10 truncated to int picks an index
     * from 0 to 9, so every digit is equally likely and the order of the table does not matter.
     */
    private static final char[] IntChars = 
            "1234567890".toCharArray();

    /**
     * The key group must start with a letter, digit, underscore or dot and cannot contain '=', so
     * the key ends at the first '='; group 2 takes the rest, which may be empty or hold further
     * '=' signs.
     */
    private static final Pattern KVP_PATTERN = Pattern
            .compile("([_.a-zA-Z0-9][-_.a-zA-Z0-9]*)[=](.*)");

    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance from
     * initialValue on its first get() instead of sharing one; toDate parses with this full
     * date-time pattern, so callers of friendly_time and isToday must pass text in this form.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
            };

    /**
     * Date-only format: formatting two instants with it and comparing the strings tells whether
     * they fall on the same local calendar day, as friendly_time and isToday do; friendly_time
     * also prints dates older than ten days with it.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd");
                }
            };

    /**
     * 将byte值转换程字符串
     * 
     * @param b
     * @return
     */
    public static String byte2hex(byte[] b) {
        // Each byte is masked with 0xFF to drop sign extension and left-padded to two hex digits,
        // and the whole string is upper-cased at the end; {0x0A, (byte) 0xFF} gives "0AFF", and an
        // empty array gives an empty string.
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (int n = 0; n < b.length; n++) {
            tmp = (Integer.toHexString(b[n] & 0XFF));
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 计算微博长度
     * 
     * @param c
     * @return
     */
    public static long calculateWeiboLength(CharSequence c) {
        // Chars with codes 1 to 126 count as half a unit and every other char as one, then
        // Math.round rounds halves up: "ab" gives 1, and "a中" gives 1.5, which rounds to 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * 将byte[] 转化为 string 类型
     * 
     * @param src
     * @return
     */
    private static String bytesToHexString(byte[] src) {
        // Same padding as byte2hex but left in lower case, the form hashKeyForDisk uses for cache
        // names; {0x0A, (byte) 0xFF} gives "0aff".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 功	能：将驼峰命名转换为以分隔符分隔的小写名称<BR> 
     * 输	入：要拆分的字符串（例如：chooseCommpool）,分割符号（例如"-"）<BR>
     * 输	出：String<BR> 
     */
    public static String camelToSplitName(String camelName, String split) {
        // Null and empty input come back unchanged. The builder is created only at the first
        // capital, copying everything before it, so input with no capitals returns the same string
        // object. Each capital after position 0 gets the separator in front and is lower-cased:
        // "chooseCommpool" with "-" gives "choose-commpool", and "ABc" gives "a-bc" because the
        // first char gets no separator.
        if (camelName == null || camelName.length() == 0) { return camelName; }
        StringBuilder buf = null;
        for (int i = 0; i < camelName.length(); i++) {
            char currentChar = camelName.charAt(i);
            // Codes 65 to 90 are ASCII 'A' to 'Z'; capitals outside that range, accented ones
            // included, are copied unchanged.
            if (currentChar >= 65 && currentChar <= 90) {
                if (buf == null) {
                    buf = new StringBuilder();
                    if (i > 0) {
                        buf.append(camelName.substring(0, i));
                    }
                }
                if (i > 0) {
                    buf.append(split);
                }
                buf.append(Character.toLowerCase(currentChar));
            } else if (buf != null) {
                buf.append(currentChar);
            }
        }
        if (buf != null) {
            camelName = buf.toString();
        }
        return camelName;
    }

    /**
     * 检查email
     * 
     * @param email
     * @return
     */
    public static boolean checkEmail(String email) {
        Pattern p =
                Pattern.compile("^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 将集合中的数据进行组合尺装<br>
     * 例如：<br>
     * 传入参数：[[a,b,c],[d,e]]<br>
     * 输出：[a,d],[a,e],[b,d],[b,e],[c,d],[c,e]
     * 
     * @param list
     *            传入参数list
     * @return List<String> 拼接字符串List
     */
    public static List<String> combined(List<List<String>> list) {
        // A single inner list is returned as the same object, and two lists go to the pairwise
        // overload. For three or more, the loop folds from the last list to the first. Pairing the
        // last list with the empty accumulator returns that list, and each earlier list is then
        // prefixed onto the running result: [[a,b],[c],[d,e]] gives "a,c,d", "a,c,e", "b,c,d",
        // "b,c,e". An empty outer list takes the loop branch and yields an empty list.
        List<String> tempList = new ArrayList<String>();
        if (list.size() == 1) {
            return list.get(0);
        } else if (list.size() == 2) {
            tempList = combined(list.get(0), list.get(1));
            return tempList;
        } else {
            List<String> temp = new ArrayList<String>();
            for (int i = list.size(); i > 0; i--) {
                temp = combined(list.get(i - 1), temp);
            }

            return temp;
        }
    }

    /**
     * 将集合中的数据进行组合尺装<br>
     * 例如：<br>
     * 传入参数：[a,b,c],[d,e]<br>
     * 输出：[a,d],[a,e],[b,d],[b,e],[c,d],[c,e]
     * 
     * @param list1
     *            传入参数list1
     * @param list2
     *            传入参数list2
     * @return List<String> 拼接字符串List
     */
    public static List<String> combined(List<String> list1, List<String> list2) {
        List<String> list = null;
        // Every element of list1 is paired with every element of list2 in order and joined by a
        // comma, giving list1.size() * list2.size() strings. An empty list2 returns list1 itself
        // rather than a copy, which lets the multi-list overload start from an empty accumulator;
        // an empty list1 with a non-empty list2 yields an empty list.
        if (!list2.isEmpty()) {
            list = new ArrayList<String>();
            for (String l1 : list1) {
                for (String l2 : list2) {
                    list.add(l1 + "," + l2);
                }
            }
        } else {
            return list1;
        }
        return list;
    }

    /**
     * 连接参数
     * 
     * @param obj
     *            参数
     * @return
     */
    public static String concat(Object... obj) {
        // Null or zero arguments give an empty string. Null elements add nothing, and the rest are
        // appended through toString with no separator.
        if (obj == null || obj.length <= 0) { return ""; }
        StringBuffer sb = new StringBuffer();
        for (Object tmp : obj) {
            sb.append((tmp == null) ? "" : tmp.toString());
        }
        return sb.toString();
    }

    /**
     * 连接参数,当参数为""跳过拼接
     * 
     * @param seperator
     *            分隔符
     * @param array
     *            要拼接的参数
     * @return
     */
    public static <T> String concatArray(String seperator, T... array) {
        // Elements that are null, or whose text ValidateUtil.isNull accepts, add nothing; the
        // separator is written before each kept element whose index is above 0.
        if (array == null || array.length <= 0) { return ""; }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null || ValidateUtil.isNull(array[i].toString())) continue;
            if (i > 0) sb.append(seperator);
            sb.append(array[i].toString());
        }
        return sb.toString();
    }

    /**
     * 连接List行的参数
     * 
     * @param separator
     * @param list
     * @return
     */
    public static String concatList(String separator, List<?> list) {
        // The list is copied into an Object array so that the varargs overload applies the same
        // skipping and separator rules.
        return concatArray(separator, list.toArray(new Object[list.size()]));
    }

    /**
     * 去除html标签
     * 
     * @param htmlStr
     * @return
     */
    public static String delHTMLTag(String htmlStr) {
        // Stripping runs in three passes, and the order matters. Script and style blocks are
        // removed together with their contents first, because the final generic <...> pass deletes
        // only tags and would leave script or style text behind. All passes ignore case, so
        // <SCRIPT> matches too. The input is also written to the verbose log under the tag
        // "htmlStr".
        Log.v("htmlStr", htmlStr);
        String textStr = "";
        try {
            String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
            String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

            Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); // 过滤script标签

            Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            Matcher m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); // 过滤style标签

            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 过滤html标签

            textStr = htmlStr;

        } catch (Exception e) {
            // On any exception the text as processed so far is returned, since each pass reassigns
            // htmlStr.
            return htmlStr;
        }

        return textStr;
    }

    /**
     * 去除空格和回车
     * 
     * @param str
     * @return
     */
    public static String delSpace(String str) {
        // Only carriage returns, line feeds and ASCII spaces are removed; tabs and other
        // whitespace remain, and null is returned unchanged.
        if (null != str) {
            str = str.replaceAll("\r", "").replaceAll("\n", "").replace(" ", "");
            return str;
        } else
            return str;
    }

    /**
     * 转码
     * 
     * @param str
     *            要转码的字符串
     * @param toCharacterEncoding
     *            转换成那种编码
     * @param fromCharacterEncoding
     *            从那种编码转换
     * @return 转码后的字符串
     */
    public static String encode(String str, String toCharacterEncoding,
            String... fromCharacterEncoding) {
        // Input that ValidateUtil.isNull accepts becomes an empty string, and if it accepts the
        // target encoding the input is returned unchanged. Otherwise the text is turned into bytes
        // with the first source charset given and decoded again as the target charset. An unknown
        // charset name is swallowed; the assignment then never happens, so the input comes back as
        // it was.
        if (ValidateUtil.isNull(str)) {
            str = "";
        } else {
            if (ValidateUtil.isNull(toCharacterEncoding)) { return str; }
            try {
                if (fromCharacterEncoding != null && fromCharacterEncoding.length > 0) {
                    str = new String(str.getBytes(fromCharacterEncoding[0]), 
                            toCharacterEncoding);
                } else {
                    // Without a source charset, getBytes() uses the platform default charset.
                    str = new String(str.getBytes(), toCharacterEncoding);
                }
            } catch (UnsupportedEncodingException e) {
            }
        }

        return str;
    }

    /**
     * 友好的时间显示
     * 
     * @param time
     * @return
     */
    public static String friendly_time(String time) {
        // The argument must parse with the yyyy-MM-dd HH:mm:ss format, otherwise "Unknown" is
        // returned. A time on the same local calendar day is shown in whole hours ago, or in
        // minutes when under an hour, with a floor of one minute. Other dates are sorted by the
        // day-number difference below: 1 is yesterday, 2 the day before, 3 to 10 a count of days,
        // and more than 10 the plain date.
        Date ctime = toDate(time);
        if (ctime == null) { return "Unknown"; }
        String ftime = "";
        Calendar cal = Calendar.getInstance();

        // 判断是否是同一天
        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(ctime);
        if (curDate.equals(paramDate)) {
            // Integer division truncates. 59 minutes ago gives hour 0 and takes the minute branch,
            // showing 59; 61 minutes gives 1 hour; 20 seconds ago gives max(0, 1) = 1 minute.
            int hour = (int) ((cal.getTimeInMillis() - ctime.getTime()) / 3600000);
            if (hour == 0) ftime =
                    Math.max((cal.getTimeInMillis() - ctime.getTime()) / 60000, 1)
                            + "分钟前";
            else ftime = hour + "小时前";
            return ftime;
        }

        // Day numbers are whole 86,400,000 ms periods since the epoch, counted on UTC boundaries,
        // so they need not agree with the local days compared above. days == 0 can still occur for
        // a different local date within the same UTC day, and it is shown like the same-day case.
        // A future time makes days negative, which matches no branch and yields an empty string.
        long lt = ctime.getTime() / 86400000;
        long ct = cal.getTimeInMillis() / 86400000;
        int days = (int) (ct - lt);
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - ctime.getTime()) / 3600000);
            if (hour == 0) ftime =
                    Math.max((cal.getTimeInMillis() - ctime.getTime()) / 60000, 1)
                            + "分钟前";
            else ftime = hour + "小时前";
        }
        else if (days == 1) {
            ftime = "昨天";
        }
        else if (days == 2) {
            ftime = "前天";
        }
        else if (days > 2 && days <= 10) {
            ftime = days + "天前";
        }
        else if (days > 10) {
            ftime = dateFormater2.get().format(ctime);
        }
        return ftime;
    }

    /**
     * 判断给定字符串是否空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空字符串，返回true
     * 
     * @param input
     * @return boolean
     */
    public static boolean isEmpty(String input) {
        // Only space, tab, CR and LF count as blank. A form feed therefore makes isEmpty return
        // false, while isBlank, which relies on trim, returns true for it.
        if (input == null || "".equals(input)) return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') { return false; }
        }
        return true;
    }

    /**
     * @Title: get
     * @Description: 赋值(当字符串为空时,返回默认值)
     * @param obj
     *            字符串
     * @param defVal
     *            默认值
     * @return
     * @return String 返回类型
     */
    public static String get(Object obj, String... defVal) {
        // A non-null object is turned into text with toString. For null, the first non-null
        // default is returned, and null comes back when no default is given or all of them are
        // null.
        if (obj == null) {
            for (String def : defVal) {
                if (null != def) { return def; }
            }
            return null;
        } else {
            return obj.toString();
        }
    }

    /**
     * @Title: getBigDecimal
     * @Description: 获取BigDecimal,如果有异常,返回-1
     * @param text
     *            转化字符串
     * @return BigDecimal
     */
    public static BigDecimal getBigDecimal(String text) {
        BigDecimal retVal;
        try {
            // Any failure, including null or text such as "1,000", yields -1. The float is widened
            // to double first, so the fallback equals BigDecimal -1.0 with scale 1.
            retVal = new BigDecimal(text);
        } catch (Exception e) {
            retVal = BigDecimal.valueOf(-1f);
        }
        return retVal;
    }

    /**
     * @Title: getBigDecimal
     * @Description: 获取BigDecimal,如果有异常,返回默认值
     * @param text
     *            转化字符串
     * @param defVal
     *            异常返回值
     * @return BigDecimal 返回类型
     */
    public static BigDecimal getBigDecimal(String text, double defVal) {
        BigDecimal retVal;
        try {
            // Same parsing as above. The default goes through BigDecimal.valueOf(double), which
            // uses the double's decimal text, so 0.1 becomes exactly 0.1.
            retVal = new BigDecimal(text);
        } catch (Exception e) {
            retVal = BigDecimal.valueOf(defVal);
        }
        return retVal;
    }

    /**
     * @Title: getBoolean
     * @Description: 获得布尔值,异常时,返回默认值
     * @param obj
     *            布尔值字符串
     * @param defVal
     *            默认值
     * @return
     * @return boolean 返回类型
     */
    public static boolean getBoolean(Object obj, boolean defVal) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a non-null object
        // whose text is anything else yields false, not defVal; defVal applies only to null.
        boolean b = defVal;
        try {
            if (obj == null) {
                b = defVal;
            } else {
                b = Boolean.parseBoolean(obj.toString());
            }
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * @Title: getBoolean
     * @Description: 获取布尔值,异常时,默认值返回false
     * @param obj
     *            布尔值字符串
     * @return boolean 返回类型
     */
    public static boolean getBoolean(String obj) {
        return getBoolean(obj, false);
    }

    public static final String getBooleanFromYesNo(String text) {
        // Case-insensitive: "YES" and "yes" give the text "true", and any other value gives
        // "false".
        return text.equalsIgnoreCase("yes") ? "true" : "false";
    }

    /**
     * 将数据包装为CDATA段,数据为空时返回空串
     */
    public static String getCDATAData(String data) {
        // Input that ValidateUtil.isNotNull rejects gives an empty string; otherwise the data is
        // wrapped in a CDATA section, with its contents unescaped.
        if (!ValidateUtil.isNotNull(data)) return "";
        StringBuffer sb = new StringBuffer("<![CDATA[");
        sb.append(data).append("]]>");
        return sb.toString();
    }

    /**
     * 获取编码
     */
    public static String getCharacterEncoding(String str) {
        return CharsetUtil.getStringEncode(str);
    }

    /**
     * 获得编码格式
     */
    public static String getCharacterEncoding(byte[] bs) {
        return CharsetUtil.getEncode(bs);
    }

    /**
     * 将字符型转化为 double 类型 异常时返回默认值0
     * 
     * @param str
     * @return double
     */
    public static double getDouble(String str) {
        return getDouble(str, 0);
    }

    /**
     * 将字符型转化为 double 类型
     * 
     * @param str
     * @param defVal
     *            指定默认返回值
     * @return double
     */
    public static double getDouble(String str, double defVal) {
        // Double.valueOf also accepts exponents and surrounding whitespace, so " 1e3 " gives
        // 1000.0; null or unparsable text returns defVal.
        try {
            return Double.valueOf(str);
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * 
     * 功    能：根据url的md5值和后缀生成文件名<BR> 
     */
    public static String getFileNameFromUrl(String url) {
        int index = url.lastIndexOf('?');
        String filename;
        if (index > 1) {
            filename = url.substring(
                    url.lastIndexOf('.', index) + 1, index);
        } else {
            filename = url.substring(url.lastIndexOf('.') + 1);
        }
        return hashKeyForDisk(url) + "." + filename;
    }

    /**
     * @Title: getFixedBigDecimal
     * @Description: 获取BigDecimal,四舍五入
     * @param text
     *            转化字符串
     * @param scl
     *            转化后小数位数
     * @return BigDecimal 返回类型
     */
    public static BigDecimal getFixedBigDecimal(String text, int scl) {
        BigDecimal retVal;
        try {
            // Rounds half up to scl decimal places: "2.345" with 2 gives 2.35, and "-2.345" gives
            // -2.35. Failures, including null text, give BigDecimal.ZERO.
            retVal = new BigDecimal(text).setScale(scl, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            retVal = BigDecimal.ZERO;
        }
        return retVal;
    }

    /**
     * @Title: getHrefText
     * @Description: 识别HTML中url并转化为超链接
     * @param value
     *            要转换的文本
     * @return 转换后描述
     * @return String 返回类型
     */
    public static String getHrefText(String value) {
        try {
            // Each match of _HREF_URL_REGEX is replaced by an anchor whose href and text are both
            // the matched URL and whose target is "_blank"; appendTail then copies the rest of the
            // text. Any exception returns the original value.
            Pattern p = Pattern.compile(_HREF_URL_REGEX);
            Matcher m = p.matcher(value);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String str = m.group();
                StringBuffer url = new StringBuffer();
                url.append("<a href=\"").append(str);
                m.appendReplacement(sb, url.append("\" target=\"_blank\">"
                        + str + "</a>").toString());
            }
            m.appendTail(sb);
            value = get(sb.toString(), value);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 赋值,缺省值为 -1
     * 
     * @param text
     * @return int
     */
    public static int getInt(Object text) {
        // Null gives -1 at once; any other object is parsed from its text.
        if (text == null) { return -1; }
        return getInt(text.toString(), -1);
    }

    /**
     * 赋值,异常时返回默认值
     * 
     * @param text
     * @param age
     *            默认值
     * @return int
     */
    public static int getInt(Object text, int age) {
        int value = age;
        try {
            // The text is trimmed before parsing, so " 42 " gives 42. Overflow, decimals such as
            // "4.2" and a null object all fall back to the default.
            value = Integer.parseInt(text.toString().trim());
        } catch (Exception e) {
            value = age;
        }
        return value;
    }

    /**
     * 赋值,缺省值为 -1
     * 
     * @param text
     * @return int
     */
    public static int getInt(String text) {
        // A String argument resolves to the Object overload with -1 as the default, so it is
        // trimmed as well.
        return getInt(text, -1);
    }

    /**
     * @Title: getLong
     * @Description: 赋值 ,缺省值为 -1
     * @param text
     * @return
     * @return long 返回类型
     */
    public static long getLong(Object text) {
        return getLong(get(text.toString(), "-1"), -1L);
    }

    /**
     * @Title: getLong
     * @Description: 赋值
     * @param text
     * @param age
     *            默认值
     * @return long 返回类型
     */
    public static long getLong(Object text, long age) {
        // Trims before parsing, like getInt; on any failure the default set on the first line is
        // kept.
        long value = age;
        try {
            value = Long.parseLong(text.toString().trim());
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * @Title: getLong
     * @Description: 赋值 ,缺省值为 -1
     * @param text
     * @return
     * @return long 返回类型
     */
    public static long getLong(String text) {
        return getLong(text, -1);
    }

    /**
     * 以kv的方式解析串，返回map
     * 
     * @param str
     * @param pairsDelim
     * @param kvDelim
     * @return map
     */
    public static Map<String, String> getMap(String str, String pairsDelim, String kvDelim) {
        // Pairs are cut with tokenize, which keeps empty pieces, and blank pieces are skipped.
        // kvDelim is a regular expression for String.split. A piece without the delimiter maps to
        // itself trimmed, a piece with one delimiter maps its untrimmed key to the trimmed value,
        // and a piece that splits into three or more parts is dropped. Later duplicates overwrite
        // earlier ones. "a=1;b" with ";" and "=" gives {a=1, b=b}, and "a=" maps a to a because
        // split drops the trailing empty part. Blank input gives an empty HashMap.
        Map<String, String> kvMap = null;
        if (ValidateUtil.isNotNull(str)) {
            kvMap = new LinkedHashMap<String, String>();
            List<String> list = tokenize(str, pairsDelim);
            for (String item : list) {
                if (ValidateUtil.isNull(item)) continue;
                String[] pair = item.split(kvDelim);
                if (pair.length == 1) {
                    kvMap.put(getTrim(pair[0]), getTrim(pair[0]));
                } else if (pair.length == 2) {
                    kvMap.put(pair[0], getTrim(pair[1]));
                }
            }
        }
        return kvMap == null ? new HashMap<String, String>() : kvMap;
    }

    /**
     * @Title: getMatcherGroup
     * @Description: 获取正则分组内容,当串无法匹配正则时,返回null
     * @param source
     *            原串
     * @param regex
     *            正则表达式
     * @param gp
     *            分组
     * @return String 返回类型
     */
    public static String getMatcherGroup(String source, String regex, int gp) {
        // Returns null when ValidateUtil.isNotNull rejects source or regex, and also when the
        // whole source fails to match the pattern, compared without regard to case; a partial
        // match is not enough.
        if (!ValidateUtil.isNotNull(source) || !ValidateUtil.isNotNull(regex)) { return null; }
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);

        if (m.matches()) return m.group(gp);
        return null;
    }

    /**
     * 获取非Null字符串,为Null时返回空串
     * 
     * @param str
     * @return String
     */
    public static String getNonNull(String str) {
        return get(str, "");
    }

    /**
     * 随机生成一个中文字符
     * 
     * @return
     */
    public static String getRandomChinese() {
        String str = "";
        int highPos, lowPos;
        Random random = new Random();
        // nextInt(39) yields 0 to 38 and nextInt(93) yields 0 to 92, so the first byte lies in
        // 176..214 and the second in 161..253; the two bytes are decoded together as one GB2312
        // character.
        highPos = (176 + Math.abs(random.nextInt(39)));
        lowPos = (161 + Math.abs(random.nextInt(93)));
        byte[] b = new byte[2];
        b[0] = (new Integer(highPos)).byteValue();
        b[1] = (new Integer(lowPos)).byteValue();

        try {
            // If the runtime lacks GB2312, the stack trace is printed and null returned; the
            // callers below then append the text "null" through StringBuilder.
            str = new String(b, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * 
     * 功	能：获取指定个数的中文字符串 <BR> 
     * 输	入：字符串个数<BR>
     * 输	出：要的字符串<BR> 
     */
    public static final String getRandomLengthChineseString(int stringLength) {
        StringBuilder rBuffer = new StringBuilder();
        // Counts the argument down to zero, appending one random character per step; zero or a
        // negative length gives an empty string.
        for (; stringLength > 0; stringLength--) {
            rBuffer.append(getRandomChinese());
        }
        return rBuffer.toString();
    }

    /**
     * 产生随机长度的中文字符
     */
    public static String getRandomLengthChiness(int minLength, int maxLength) {
        StringBuilder result;
        int len;
        // 保证随机长度不小于最小长度
        do {
            result = new StringBuilder();
            // nextInt(maxLength + 1) draws 0 to maxLength, and draws below minLength are repeated,
            // so the length is uniform over minLength..maxLength. With 2 and 4, draws of 0 or 1
            // are redrawn and 2, 3 or 4 are kept.
            len = new Random().nextInt(maxLength + 1);
        } while (len < minLength);
        for (int i = 0; i < len; i++) {
            result.append(getRandomChinese());
        }

        return result.toString();
    }

    /**
     * 产生指定长度的数字字符串
     */
    public static final String getRandomLengthDigit(int stringLength) {
        StringBuilder rBuffer = new StringBuilder();
        for (int i = 0; i < stringLength; i++) {
            // Leading zeros can occur, and a length of zero or less gives an empty string.
            rBuffer.append(IntChars[(int) (Math.random() * 10)]);
        }
        return rBuffer.toString();
    }

    /**
     * 生成指定长度的随机字符串
     */
    public final static String getRandomLengthString(int stringLength) {
        // Lengths of zero or less return null rather than an empty string; a new Random is built
        // for every character.
        if (stringLength > 0) {
            char[] charr = new char[stringLength];
            for (int i = 0; i < charr.length; i++) {
                charr[i] = chars[new Random().nextInt(chars.length)];
            }
            return new String(charr);
        } else {
            return null;
        }
    }

    /**
     * @Title: getStringFromArray
     * @Description: 数组转换成字符串
     * @param array
     * @param separator
     * @return
     * @return String 返回类型
     */
    public static String getStringFromArray(String[] array, String... separator) {
        if (array == null) { return ""; }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // A separator goes between elements only when separator[0] is given and passes
            // ValidateUtil.isNotNull; null elements are appended as the text "null".
            if (i > 0 && separator != null && separator.length > 0
                    && ValidateUtil.isNotNull(separator[0])) builder.append(separator[0]);
            builder.append(array[i]);
        }
        return builder.toString();
    }

    /**
     * @Title: getStringFromList
     * @Description: List转换成字符串
     * @param list
     * @param separator
     * @return
     * @return String 返回类型
     */
    public static String getStringFromList(List<String> list, String... separator) {
        if (list == null) { return ""; }
        StringBuilder builder = new StringBuilder();
        // Null elements print as "null", and a null list gives an empty string.
        for (int i = 0, j = list.size(); i < j; i++) {
            builder.append(list.get(i));
            if (separator != null && separator.length > 0) builder
                    .append(separator[0]);
        }
        return builder.toString();
    }

    /**
     * 得到去掉首尾空格的串
     * 
     * @param str
     * @return
     */
    public static String getTrim(String str) {
        // Null becomes an empty string before trimming, so the result is never null.
        return getNonNull(str).trim();
    }

    /**
     * 通过Url获取文件名 没考虑到后缀名
     * 
     * @param url
     * @return 文件名称
     */
    public static String getUrlFileName(String url) {

        // Takes everything after the last '/', so a query string stays part of the name. When the
        // URL ends in '/', a name is built by concatenating the year, month, day of month and
        // minute without padding.
        String substring = url.substring(url.lastIndexOf("/"));
        String substring2 = substring.substring(1, substring.length());
        if (substring2.equalsIgnoreCase("")) {
            Calendar instance = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so March contributes 2.
            substring2 =
                    new StringBuilder().append(instance.get(Calendar.YEAR))
                            .append(instance.get(Calendar.MONTH))
                            .append(instance.get(Calendar.DAY_OF_MONTH))
                            .append(instance.get(Calendar.MINUTE)).toString();
        }
        return substring2;
    }

    /**
     * @Title: hashKeyForDisk
     * @Description: 把url转换成对应当md5值，作为图片名称
     * @param key
     *            String
     * @return String 返回类型
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            // The key's bytes in the platform default charset are hashed with MD5 and written as
            // 32 lower-case hex digits, so the same URL always maps to the same cache name. If MD5
            // is unavailable, the decimal String.hashCode is used; it can be negative and then
            // starts with '-'.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * HTML解码
     */
    public static String htmldecode(String source) {
        // &lt; is decoded before &quot;; no other entities are touched.
        return source == null ? null : replace("&quot;", "\"",
                replace("&lt;", "<", source));
    }

    /**
     * HTML编码
     */
    public static String htmlencode(String source) {
        return source == null ? null : replace("\"", "&quot;",
                replace("<", "&lt;", source));
    }

    /**
     * HTML内容展示
     */
    public static String htmlshow(String source) {
        return source == null ? null : replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;",
                replace("\n", _BR, replace("\r\n", _BR, replace(" ", "&nbsp;",
                        replace("<", "&lt;", source)))));
    }

    /**
     * @Title: isBlank
     * @Description: 当字符串为null或空时，返回true
     * @param source
     *            要判断的字符串
     * @return boolean 返回类型
     */
    public static boolean isBlank(String source) {
        // trim removes every char up to U+0020, so control characters such as form feed also count
        // as blank here.
        return source == null || source.trim().length() == 0;
    }

    /**
     * @Title: isChinese
     * @Description: 判断该字符串是否为中文串
     * @param value
     *            要判断的字符串
     * @return boolean 返回类型
     */
    public static boolean isChinese(String value) {
        // Every char must lie between U+0391 and U+FFE5, and at least one must be present; that
        // range also covers Greek letters and full-width forms, not only Han characters.
        Pattern pattern = Pattern.compile("[\u0391-\uffe5]+$");
        return pattern.matcher(value).matches();
    }

    /**
     * 
     * 功    能：判断是否为双精度浮点型<BR> 
     */
    public static boolean isDouble(String t) {
        // Only the character set is checked: an optional leading sign, then any run of digits and
        // dots, so an empty string passes.
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(t).matches();
    }

    /**
     * @Title: isEmail
     * @Description: 判断串是否为Email格式，null为false
     * @param value
     *            要判断的字符串
     * @return boolean 返回类型
     */
    public static boolean isEmail(String value) {
        // Null or whitespace-only input is rejected before matching. The emailer pattern allows
        // '+', '-' and '.' separators in the local part and requires at least one dot in the
        // domain.
        if (value == null || value.trim().length() == 0) return false;
        return emailer.matcher(value).matches();
    }

    /************************字符串校验相关*************************/
    /**
     * 判断是否为手机号(以1开头的11位数字)
     * 
     * @param str
     * @return boolean
     */
    public static boolean isHandset(String str) {

        boolean flag = false;
        try {
            // Requires a leading '1', exactly 11 characters and digits only. Null or empty input
            // throws from substring, and the catch turns that into false.
            if (str.substring(0, 1).equals("1")) {
                // 先判断第一个是不是1
                if (str != null && str.length() == 11) {
                    Pattern check =
                            Pattern.compile("^[0123456789]+$");
                    Matcher matcher = check.matcher(str);
                    flag = matcher.matches();
                }
            }
        } catch (RuntimeException e) {

        }
        return flag;

    }

    /**
     * @Title: isInteger
     * @Description: 判断是否为整数
     * @param @param str
     * @param @return
     * @return boolean
     */
    public static boolean isInteger(String str) {
        // Accepts an optional sign followed by any number of digits, so "" and "+" match. There is
        // no range check, so values beyond int also pass.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断字符串长度是否不超过指定长度
     * 
     * @param str
     * @return boolean
     */
    public static boolean isLenghtStrLentht(String str, int length) {
        if (str.length() > length) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @Title: isNotNull
     * @Description: 判断字符串是否非Null
     * @param value
     *            要判断的字符串
     * @return boolean 返回类型
     */
    public static boolean isNotNull(String value) {
        // Whitespace-only input counts as null here, because the value is trimmed before the
        // comparison.
        return value != null && !"".equalsIgnoreCase(value.trim());
    }

    /**
     * @Title: isNumeric
     * @Description: 判断是否是数字
     * @param value
     *            要判断的字符串
     */
    public static boolean isNumeric(String value) {
        // Digits 0 to 9 only, with no sign or point; the star lets the empty string match too.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(value).matches();
    }

    /**
     * 
     * 功    能：验证手机号的格式是否合法<BR> 
     * 输	入：手机号<BR>
     * 输	出：合法：true 不合法：false <BR>
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Hyphens and plus signs are removed first, so a number written with a leading '+' or
        // grouped with '-' is checked as bare digits. Null becomes an empty string before
        // NSMeapMobileFormat judges it through isLawful.
        String newPhoneNumber = StringUtil.trimmy(phoneNumber);
        NSMeapMobileFormat nsMeapMobileFormat = new NSMeapMobileFormat(newPhoneNumber);
        return nsMeapMobileFormat.isLawful();
    }

    /**
     * 判断短信发送内容是否超过70字（中文和英文）
     * 
     * @param str
     * @return boolean
     */
    public static boolean isSMSStrLentht(String str) {
        // Length is counted in UTF-16 units, so each Chinese or English character counts as one;
        // exactly 70 is still accepted.
        if (str.length() > 70) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断分享内容是否超过120字
     * 
     * @param str
     * @return boolean
     */
    public static boolean isShareStrLentht(String str, int length) {
        // Accepts up to 120 UTF-16 units.
        if (str.length() > 120) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isToday(String date) {
        // The argument is parsed with the full date-time format, then both it and the current time
        // are reduced to yyyy-MM-dd text for comparison; unparsable text gives false.
        Date date2 = toDate(date);
        Date date3 = new Date();
        if (date2 == null) { return false; }
        return dateFormater2.get().format(date3)
                .equals(dateFormater2.get().format(date2));
    }

    /**
     * 功	能：将拆分后的串拼接起来<BR> 
     */
    public static String join(Collection<String> array, String separator) {
        // A null or empty collection gives an empty string; otherwise the elements are copied in
        // iteration order and joined by the string-delimiter overload.
        if (array == null || array.isEmpty()) return "";
        return join(array.toArray(new String[array.size()]), separator);
    }

    /**
     * 连接多个参数
     * 
     * @param values
     *            要连接的字符串
     * @return String 返回类型
     */
    public static String join(String... values) {
        // Concatenates with no separator, treating null elements as empty.
        if (values == null || values.length <= 0) { return ""; }
        StringBuffer sb = new StringBuffer();
        for (String s : values) {
            if (s == null) {
                s = "";
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * @Title: join
     * @Description: 以分隔符将字符连接起来成串
     * @param array
     *            需要连接的数组
     * @param delim
     *            分隔符
     * @return
     * @return String 返回类型
     */
    public static String join(String[] array, char delim) {
        // The delimiter goes only between elements, so a single element is returned as itself;
        // null elements appear as "null".
        if (array == null || array.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) sb.append(delim);
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * 功	能：将拆分后的串拼接起来<BR> 
     */
    public static String join(String[] array, String delim) {
        // Same as the char variant but with a string delimiter: {"a","b"} with ", " gives "a, b".
        if (array == null || array.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) sb.append(delim);
            sb.append(array[i]);
        }
        return sb.toString();
    }

    private static Map<String, String> parseKeyValuePair(String query, String pairsDelim) {
        // pairsDelim is a regular expression for String.split. Tokens that do not match
        // KVP_PATTERN, such as "=x" or a bare "flag", are dropped, and a repeated key keeps its
        // last value: "a=1&b=&=x&c&a=2" gives {a=2, b=}.
        List<String> tokens = Arrays.asList(query.split(pairsDelim));
        Map<String, String> kvpMap = new HashMap<String, String>(tokens.size());

        for (String token : tokens) {
            Matcher m = KVP_PATTERN.matcher(token);

            if (m.matches()) {
                kvpMap.put(m.group(1), m.group(2));
            }
        }

        return kvpMap;
    }

    /**
     * 处理查询参数
     * 
     * @param query
     * @return map
     */
    public static Map<String, String> parseQueryString(String query) {
        // Blank input gives an empty map. The '&' is escaped because the delimiter is a regex.
        // Values come back exactly as written, without percent-decoding, and the map does not keep
        // parameter order.
        if (ValidateUtil.isNull(query)) { return new HashMap<String, String>(); }
        return parseKeyValuePair(query, "\\&");
    }

    /**
     * @Title: regex
     * @Description: 将源串中匹配正则(不区分大小写)的内容替换,各替换之间加分隔符,有匹配时末尾追加内容
     * @param text
     *            源
     * @param regex
     *            模式串
     * @param src
     *            替换内容
     * @param splitor
     *            分隔符
     * @param reg
     *            有匹配时末尾追加的内容
     * @return
     * @return String 返回类型
     */
    public static String regex(String text, String regex, String src, String splitor, String reg) {
        // Null text, regex or splitor returns null. Each match, found without regard to case, is
        // replaced by src, which Matcher treats as a replacement string, so $n refers to groups.
        // splitor is written before every match after the first, and reg is appended only when
        // something matched. For "a1b2", "\d", "#", "|" and "!" the result is "a#|b#!"; with no
        // match the text is returned unchanged.
        if (text == null || regex == null || splitor == null) { return null; }
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        int c = 0;
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (c > 0) {
                sb.append(splitor);
            }
            m.appendReplacement(sb, src);
            c++;
        }
        if (c > 0) {
            m.appendTail(sb).append(reg);
        } else {
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * @Title: regexFind
     * @Description: 寻找符合正则的第i个字段,如果无法找到第i个,将返回空串
     * @param text
     *            查找源串
     * @param regex
     *            正则表达式
     * @param i
     *            第i个,从1开始
     * @return String 返回类型
     */
    public static String regexFind(String text, String regex, int i) {
        // Counts matches, found without regard to case, from 1 and returns the i-th. An i of zero
        // or less, fewer matches than i, or blank text all give an empty string.
        if (ValidateUtil.isNull(text)) { return ""; }
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        int c = 1;
        while (m.find()) {
            if (c == i) return m.group();
            c++;
        }
        return "";
    }

    /**
     * 正则处理: 将source中匹配res的内容替换成replace
     * 
     * @param source
     * @param res
     * @param replace
     * @return source
     */
    public static String regexReplace(String source, String res, String replace) {
        // Blank source becomes an empty string, and a blank pattern returns the source as it is.
        // res is a regex and replace is a replacement string, so '$' and backslash are special in
        // it.
        if (ValidateUtil.isNull(source)) {
            source = "";
        }
        else if (!ValidateUtil.isNull(res)) {
            source = source.replaceAll(res, replace);
        }
        return source;
    }

    /**
     * 
     * 功    能：去掉串中所有空格<BR> 
     */
    public static String removeBlanks(String str) {
        // Character.isSpaceChar drops Unicode space separators, including the no-break space, but
        // not tabs or line breaks. The result array is sized for the worst case, and only its
        // first index chars are used.
        if (str == null || str.equals("")) return str;
        char[] string = str.toCharArray();
        char[] result = new char[string.length];
        int index = 0;
        for (int i = 0; i < string.length; i++) {
            if (Character.isSpaceChar(string[i])) continue;
            result[index++] = string[i];
        }
        str = new String(result, 0, index);
        return str;
    }

    /**
     * 去除多个空格
     * 
     * @param value
     * @return String
     */
    public static String removeExtraBlanks(String value) {
        // Compacts in place: x is the write position and j counts the spaces in the current run.
        // Leading spaces are skipped, each run of spaces keeps only its first, and only char 32 is
        // treated, not tabs. The tail after x is then filled with spaces, so the result keeps the
        // input length: "  a   b" gives "a b" followed by four spaces.
        if (ValidateUtil.isNull(value)) { return ""; }
        char[] source = value.toCharArray();
        int x = 0;
        int i;
        int j = 0;
        for (i = 0; i < source.length; i++) {
            if (source[i] != 32) {
                source[x] = source[i];
                x++;
                j = 0;
            }
            else {
                if (source[i] == 32 && x == 0) {
                    continue;
                }
                else if (source[i] == 32 && j == 0) {
                    source[x] = source[i];
                    x++;
                    j++;
                }
                else if (source[i] == 32 && j > 0) {
                    j++;
                }
            }
        }
        for (int k = x; k < source.length; k++) {
            source[k] = 32;
        }
        return String.valueOf(source);
    }

    /************* 针对文件名称进行重新命名编码 *********************/

    public static String removeIllegalFileChars(String str) {
        // Applied in sequence with the literal replace helper: spaces and slashes become
        // underscores and the other listed characters are removed, so "a b/c?.png" gives
        // "a_b_c.png".
        str = replace(str, " ", "_");
        str = replace(str, "&", "");
        str = replace(str, "%", "");
        str = replace(str, ",", "");
        str = replace(str, ";", "");
        str = replace(str, "?", "");
        str = replace(str, "=", "");
        str = replace(str, "/", "_");
        return str;
    }

    /**
     * 通过整个字符换替换字符中特定字符
     */
    public static String replace(String str, String src, String des) {
        // Literal, non-regex replacement of every occurrence from left to right. Replaced text is
        // not scanned again, so replace("aaa", "aa", "b") gives "ba", and the remainder after the
        // last match is appended at the end.
        StringBuffer result = new StringBuffer();
        while (str.indexOf(src) >= 0) {
            result.append(new StringBuilder(str.substring(0, str.indexOf(src)))
                    .append(des).toString());
            str = str.substring(str.indexOf(src) + src.length());
        }
        result.append(str);
        return result.toString();
    }

    /**
     * 通过正则表达式批量替换
     * 
     * @param str
     *            需要替换的字符串
     * @param paramMaps
     *            表达式-对应值
     * @return pattern matcher 字符串
     */
    public static String replaceAll(String str, Map<String, String> paramMaps) {
        // Each key is a regular expression and its value a replacement string; pairs whose key or
        // value fails ValidateUtil.isNotNull are skipped. Replacements run in the map's iteration
        // order, each on the previous output, so with a LinkedHashMap the insertion order decides
        // the result.
        for (Iterator<String> it = paramMaps.keySet().iterator(); it.hasNext();) {
            String regex = it.next();
            if (ValidateUtil.isNotNull(regex) && ValidateUtil.isNotNull(paramMaps.get(regex))) {
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(str);
                str = m.replaceAll(paramMaps.get(regex));
            }
        }
        return str;
    }

    /******************** 正则匹配 ***********************/

    /**
     * 去掉回车换行（\r）
     * 
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        // Only carriage returns are removed, and line feeds remain; null gives an empty string.
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\r");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 去掉可能的问题字符
     * 
     * @param s
     * @return String
     */
    public static String replaceSomeString(String s) {
        String s2 = "";
        if (s != null) {
            try {
                // Entities are replaced first, then every whitespace char is removed. Only after
                // that are <p> and <div ...> turned into a newline plus six spaces and their
                // closing tags dropped; because these insertions come after the whitespace
                // removal, they survive it. Null input or any exception gives an empty string.
                s2 =
				        s.replaceAll("\r", "").replaceAll("&gt;", ">")
				                .replaceAll("&ldquo;", "\u201c").replaceAll("&rdquo;", "\u201d")
				                .replaceAll("&#39;", "'").replaceAll("&nbsp;", "")
				                .replaceAll("<br\\s*/>", "\n").replaceAll("&quot;", "\"")
				                .replaceAll("&lt;", "<").replaceAll("&lsquo;", "\u300a")
				                .replaceAll("&rsquo;", "\u300b").replaceAll("&middot;", "\u00b7")
				                .replace("&mdash;", "\u2014").replace("&hellip;", "\u2026")
				                .replace("&amp;", "\u00d7").replaceAll("\\s*", "").trim()
				                .replaceAll("<p>", "\n      ").replaceAll("</p>", "")
				                .replaceAll("<div.*?>", "\n      ").replaceAll("</div>", "");
            } catch (Exception e) {

            }
        }
        return s2;
    }

    /*
     * 在一个字符串中替换子串
     * 
     * @param source 原字符串
     * 
     * @param oldString 要替换掉的字符串
     * 
     * @param newString 要替换上的字符串
     * 
     * @param caseSensitive 是否区分大小写
     * 
     * @return a String which has been replaced.
     */
    public static String replaceString(String source, String oldString,
            String newString, boolean caseSensitive) {
        // When case is ignored, both strings are lower-cased only to locate matches, and the
        // copied text keeps its original case: replaceString("Foo fOO", "foo", "x", false) gives
        // "x x". Each search restarts after the previous match, so matches never overlap.
        String tmpstr = new String(source);
        int found;
        StringBuffer tmpBuffer = new StringBuffer();
        if (caseSensitive)
            found = tmpstr.indexOf(oldString);
        else
            found = tmpstr.toLowerCase().indexOf(oldString.toLowerCase());
        while (found != -1) {
            tmpBuffer.append(tmpstr.substring(0, found));
            tmpBuffer.append(newString);
            tmpstr = tmpstr.substring(found + oldString.length());
            if (caseSensitive)
                found = tmpstr.indexOf(oldString);
            else
                found = tmpstr.toLowerCase().indexOf(oldString.toLowerCase());
        }
        tmpBuffer.append(tmpstr);
        return tmpBuffer.toString();
    }

    /**
     * * 根据特定标签将串拆开
     * 
     * @param input
     * @param delimiter
     * @return String[]
     */
    public static String[] split(String input, String delimiter) {
        // The delimiter is literal, not a regex. Empty pieces are kept, a trailing one included:
        // "a,,b," with "," gives ["a", "", "b", ""], and input without the delimiter gives a
        // one-element array.
        if (input == null || delimiter == null) return null;
        List<String> result = new ArrayList<String>();
        while (true) {
            int i = input.indexOf(delimiter);
            if (i == -1) {
                break;
            }
            String piece = input.substring(0, i);
            result.add(piece);
            input = input.substring(i + delimiter.length());
        }
        result.add(input);
        return result.toArray(new String[] {});
    }

    /**
     * 根据长度截取
     * 
     * @param s
     * @param nRealLength
     * @return String
     * @throws UnsupportedEncodingException
     */
    public static String subString(String s, int nRealLength)
            throws UnsupportedEncodingException {
        int nLength = 0;
        // The "Unicode" charset writes UTF-16 with a two-byte byte-order mark, so scanning starts
        // at index 2. Odd indices always add one to the count, and even indices add one only when
        // non-zero. A char with a zero high byte, such as ASCII, therefore costs 1, and a typical
        // Chinese char costs 2.
        byte[] bytes = s.getBytes("Unicode");
        int n = bytes.length;

        int i = 2;

        for (; i < n && nLength < nRealLength; i++) {
            if (i % 2 == 1) {
                nLength++;
            }
            else {
                if (bytes[i] != 0) {
                    nLength++;
                }
            }
        }

        // When the loop stops on an odd index right after counting a non-zero high byte, that char
        // crossed the limit, and stepping back one byte drops it. For "a中" with a limit of 2, the
        // loop stops at i = 5 after counting the high byte of 中, so i becomes 4 and only "a" is
        // returned.
        if (i % 2 == 1) {

            if (bytes[i - 1] != 0) i = i - 1;

            else i = i + 1;
        }

        return new String(bytes, 0, i, "Unicode");
    }

    /**
     * 字符串截取
     * 
     * @param str
     *            输入字符串。
     * @param from
     *            截取开始位置(包含)。
     * @param length
     *            截取长度。
     * @return 截取之后的字符串。如果开始位置超出字符串长度，则返回空字符串。
     */
    public static String substring(String str, int from, int length) {
        // Null stays null. A start at or beyond the length, or a non-positive length, gives an
        // empty string, and a span running past the end is clipped: ("hello", 3, 5) gives "lo".
        if (str == null) { return null; }
        String result = "";

        if (from < str.length() && length > 0) {
            if (from + length < str.length()) {
                result = str.substring(from, from + length);
            }
            else {
                result = str.substring(from, str.length());
            }
        }
        return result;
    }

    /**
     * 按字节截取字符串
     * 
     * @param orignal
     *            原始字符串
     * @param count
     *            要截取的字节数
     * @param tail
     *            截取到指定字节数时追加的结尾
     * @return
     */
    public static String substringByByte(String orignal, int count, String tail) {
        // Bytes are counted per char in the platform default charset, and chars are added until
        // the running count reaches count, so the last char may take the total past it. The tail
        // is added only when the total lands on count or one beyond: "abcdef" with 3 and "..."
        // gives "abc...", while "ab" with 3 gives "ab".
        if (ValidateUtil.isNull(orignal)) { return ""; }
        String result = "";
        char[] list = orignal.toCharArray();
        int i = 0;
        int byteNum = 0;
        for (; i < list.length && count > byteNum; i++) {
            byteNum += String.valueOf(list[i]).getBytes().length;
            result += list[i];
        }
        if (count == byteNum || count == byteNum - 1) {
            result += tail;
        }
        return result;
    }

    /**
     * 将字符型转化为 boolean 类型 不分大小写
     * 
     * @param obj
     *            "True","False"
     * @return boolean
     */
    public static boolean toBool(String obj) {
        boolean b;
        try {
            // True only for "true" in any letter case; null and every other text give false.
            b = Boolean.parseBoolean(obj);
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    /**
     * 转换全角为半角
     * 
     * @return
     */
    public static String toDBC(String str) {
        // Full-width forms from U+FF01 to U+FF5E are shifted down by 65248 into ASCII, so U+FF21
        // (65313) becomes 'A' (65); the ideographic space U+3000 (12288) becomes an ordinary
        // space.
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; ++i) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < '\uFF5F') c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * @Title: toDate
     * @Description: 转化为Date类,转化失败为null
     * @param date
     *            串
     * @return Date 返回类型
     */
    public static Date toDate(String date) {
        Date retVal;
        try {
            // SimpleDateFormat.parse reads from the start of the text and is lenient by default,
            // so an out-of-range month rolls into the next year instead of failing. Text that
            // cannot be parsed gives null.
            retVal = dateFormater.get().parse(date);
        } catch (ParseException e) {
            retVal = null;
        }
        return retVal;
    }

    /**
     * @Title: toInt
     * @Description: 获取字符串int值，异常时转化值为0
     * @param text
     *            要转换的值
     * @return int 返回类型
     */
    public static int toInt(Object text) {
        // Null gives 0. Other objects are parsed from their text without trimming, so " 7" falls
        // back to 0, unlike getInt.
        if (text == null) { return 0; }
        return toInt(text.toString(), 0);
    }

    /**
     * @Title: toInt
     * @Description: 获取字符串int值
     * @param text
     *            要转换的值
     * @param age
     *            异常时返回值
     * @return int 返回类型
     */
    public static int toInt(String text, int age) {
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
            value = age;
        }
        return value;
    }

    /**
     * @Title: toLength
     * @Description: 截取一个字符串以满足规定的长度，加...
     * @param text
     *            String
     * @param length
     *            int
     * @return String 返回类型
     */
    public static String toLength(String text, int length) {
        String retStr = null;
        if (text == null) {
            retStr = null;
        } else if (length <= 0) {
            retStr = "";
        } else {
            try {
                // Text whose GBK byte length already fits is returned whole. Otherwise three units
                // are reserved for "..." and chars are taken while budget remains, an ASCII char
                // costing 1 and any other char 2. For "abcdefgh" and 5 the budget is 2, giving
                // "ab..."; a wide char may take the last unit and overshoot it by one.
                if (text.getBytes("GBK").length <= length) return text;
            } catch (Exception ex) {
                ;
            }
            StringBuffer buff = new StringBuffer();
            int index = 0;
            char c;
            length -= 3;
            while (length > 0) {
                c = text.charAt(index);
                if (c < 128) {
                    length--;
                } else {
                    length--;
                    length--;
                }
                buff.append(c);
                index++;
            }
            buff.append("...");
            retStr = buff.toString();
        }
        return retStr;
    }

    /**
     * 将字符型转化为 long 类型
     * 
     * @param age
     *            要转换的字符串,异常时返回0
     * @return long
     */
    public static long toLong(String age) {
        long value;
        try {
            // Any failure, including null or a decimal, gives 0, and no trimming is done.
            value = Long.parseLong(age);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * 
     * 功    能：将字符串的首字符小写<BR> 
     * 输	入：AvatarView<BR>
     * 输	出：得到小写：avatarView<BR> 
     */
    public static String toLowerCaseFirstChar(String name) {
        if (name != null) {
            int nameLength = name.length();
        if (0 != nameLength) {
            StringBuilder sb = new StringBuilder(nameLength);

            // Only the first char changes; null and empty names come back as given.
            sb.append(Character.toLowerCase(name.charAt(0))).append(
                        name.substring(1));

            name = sb.toString();
        }
        }

        return name;
    }

    /**
     * 
     * 功    能：将字符串的首字符大写<BR> 
     * 输	入：avatarView<BR>
     * 输	出：得到大写：AvatarView<BR> 
     */
    public static String toUpperCaseFirstChar(String name) {
        if (name != null) {
            int nameLength = name.length();
        if (0 != nameLength) {
            StringBuilder sb = new StringBuilder(nameLength);

            // Character.toTitleCase is used, which for most letters equals the upper-case form;
            // null and empty names come back as given.
            sb.append(Character.toTitleCase(name.charAt(0))).append(
                        name.substring(1));

            name = sb.toString();
        }
        }

        return name;
    }

    /**
     * 
     * 功    能：将串按分割符拆开<BR> 
     */
    public static List<String> tokenize(String string, String delimiter) {
        List<String> tokens;

        // The delimiter is literal. Empty pieces are kept: "a,,b," gives ["a", "", "b", ""], and a
        // string made only of the delimiter gives two empty tokens. Input that ValidateUtil.isNull
        // accepts gives an empty list, and the result is a Vector.
        if (ValidateUtil.isNull(string)) {
            tokens = new Vector<String>();
        } else {
            tokens = new Vector<String>();
            int slen = delimiter.length();
            int start = 0;
            int end = string.indexOf(delimiter, start);
            while (end >= 0) {
                if (end > start) {
                    tokens.add(string.substring(start, end));
                } else {
                    tokens.add("");
                }
                start = end + slen;
                end = string.indexOf(delimiter, start);
            }
            if (start < string.length()) {
                tokens.add(string.substring(start, string.length()));
            } else {
                tokens.add("");
            }
        }
        return tokens;
    }

    public static String[] tokenizeToArray(String src, String delimiter) {
        String[] tokens;
        // Tokens come from tokenize and each one is trimmed through getTrim, so " a , b " with ","
        // gives ["a", "b"]; blank input gives an empty array.
        if (ValidateUtil.isNull(src)) {
            tokens = new String[0];
        } else {
            List<String> list = tokenize(src, delimiter);
            tokens = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                tokens[i] = getTrim(list.get(i));
            }
        }
        return tokens;
    }

    /**
     * 将所有"-"和"+"去掉
     * 
     * @param phoneNumber
     *            手机号码
     * @return String
     */
    public static String trimmy(String phoneNumber) {
        // Removes every '-' and '+', so "+86-1234" becomes "861234"; null becomes an empty string,
        // which is the value isPhoneNumberValid then passes on.
        if (phoneNumber != null) {
            phoneNumber = phoneNumber.replaceAll("-", "");
            phoneNumber = phoneNumber.replaceAll("\\+", "");
        } else {
            phoneNumber = "";
        }
        return phoneNumber;
    }

}
