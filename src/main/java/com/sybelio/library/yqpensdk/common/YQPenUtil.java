/*
 * Static helpers for the pen SDK. They turn a page id and supplier into a prefixed page key and
 * back, parse loosely formatted numeric text, and fit a drawing area to the screen while keeping
 * its aspect ratio. They also recognise pens by Bluetooth device name or by advertised bytes. The
 * byte parsers walk length-prefixed segments and render them as uppercase hex, and the pen checks
 * test prefixes of the hex that getManufacturerData returns. The numeric checks call one another,
 * so getIntByStr accepts exactly what strIsPositiveFloat accepts.
 */
package com.sybelio.library.yqpensdk.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.utils.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YQPenUtil {

    /**
     * Masking with 0xFF keeps negative bytes positive, and single digits get a leading zero, so -1
     * gives "ff" and 10 gives "0a".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static float[] getBitmapdpisize(Bitmap bitmap) {

        float[] result = new float[2];
        // Both pixel dimensions are divided by the fixed factor 11.811, so a 1181 by 1772 bitmap
        // gives about {99.99, 150.03}.
        float color2width = bitmap.getWidth() / 11.811f;
        float color2height = bitmap.getHeight() / 11.811f;
        result[0] = (float) (color2width);
        result[1] = (float) (color2height);
        return result;
    }

    /**
     * 获取品牌page
     */
    public static String getBrandPage(MsgPb.Msg msg) {
        return getBrandPage(msg.getData().getPage(), msg.getMeta().getSupplier());
    }

    /**
     * 获取品牌page
     */
    public static String getBrandPage(String page, String sup) {
        // Matching ignores case, and any other supplier leaves the page as given, so ("1.2",
        // "YQP") gives "YQP_1_2" but ("1.2", "abc") gives "1.2".
        String supplier = sup.toLowerCase();
        switch (supplier) {
            case "yqp":
                page = YQPenUtil.getYQPPage(page);
                break;
            case "tsd":
                page = YQPenUtil.getTSDPage(page);
                break;
        }
        return page;
    }


    /**
     * YQP书本ID转换
     */
    public static String getYQPPage(String page) {
        if (Utils.isStringEmpty(page)) {
            return "";
        }
        // Every dot becomes an underscore, so "3.12" gives "YQP_3_12"; empty input gives an empty
        // string rather than a bare prefix.
        page = page.replace(".", "_");
        return "YQP_" + page;
    }

    /**
     * TSD书本转化
     */
    public static String getTSDPage(String page) {
        if (Utils.isStringEmpty(page)) {
            return "";
        }
        // Same conversion as getYQPPage, with the TSD_ prefix.
        page = page.replace(".", "_");
        return "TSD_" + page;
    }

    /**
     * 转为原始值
     */
    public static String getOriginPage(String page) {
        if (page == null || page.isEmpty()) {
            return page;
        }
        // Drops everything up to and including the first underscore, then turns the remaining
        // underscores into dots, so "YQP_3_12" gives "3.12"; text without an underscore, null and
        // empty come back unchanged.
        int idx = page.indexOf('_');
        if (idx == -1) {
            return page;
        }
        return page.substring(idx + 1).replace('_', '.');
    }

    public static int getIntByStr(Object str) {
        // Null and anything strIsPositiveFloat rejects, such as "abc", "0" or "0.0", give 0.
        // Accepted text is parsed as a float and truncated toward zero, so "12.7" gives 12 and
        // "-5" gives -5, and values past the int range clamp to its limits.
        if (str == null) return 0;
        if (!YQPenUtil.strIsPositiveFloat(str.toString())) return 0;
        if (YQPenUtil.strIsPositiveFloat(str.toString())) {
            return (int) Float.parseFloat(str.toString());
        } else {
            return Integer.valueOf(str.toString());
        }
    }

    public static float[] getC_width(Context context, float w, float h) {
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        return getC_width(w, h, screenWidth, screenHeight);
    }

    public static float[] getC_width(float w, float h, float screenWidth, float screenHeight) {
        float c_width;
        float c_height;
        // If the screen is relatively narrower than the content, width is pinned and height
        // scaled; otherwise height is pinned. A 1080 by 1920 screen with w=210 and h=297 has
        // 0.5625 < 0.707, giving {1080, 1527} after the int cast drops the fraction of 1527.4.
        if ((screenWidth / screenHeight) < (w / h)) {
            c_width = (int) screenWidth;
            c_height = (int) (screenWidth * h / w);
        } else {
            c_width = (int) (w * screenHeight / h);
            c_height = (int) screenHeight;
        }
        float[] result = new float[2];
        result[0] = c_width;
        result[1] = c_height;
        return result;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // 判断字符串是否为空
    public static boolean strIsNull(String str) {
        if (str == null || "".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    // 判断是否为正整数
    public static boolean strIsPositiveInteger(String str) {
        if (strIsNull(str)) {
            return false;
        }
        // Whole-string match of a nonzero leading digit with an optional plus sign, so "12" and
        // "+12" pass while "0", "012" and "-3" fail.
        Pattern p = Pattern.compile("[1-9]\\d*");
        Pattern p1 = Pattern.compile("\\+[1-9]\\d*");
        Matcher m = p.matcher(str);
        Matcher m1 = p1.matcher(str);
        boolean isNotNum = !(m.matches() || m1.matches());
        return !isNotNum;
    }

    // 判断是否为负整数
    public static boolean strIsNegativeInteger(String str) {
        if (strIsNull(str)) {
            return false;
        }
        // "-7" passes, while "-0" and "-07" fail.
        Pattern p = Pattern.compile("-[1-9]\\d*");
        Matcher m = p.matcher(str);
        boolean isNotNum = !m.matches();
        return !isNotNum;
    }

    // 判断是否为正数(包括正整数和正小数)，负整数也返回 true
    public static boolean strIsPositiveFloat(String str) {
        if (strIsNull(str)) {
            return false;
        }
        if (strIsPositiveInteger(str) || strIsNegativeInteger(str)) {
            return true;
        } else {
            // A dot is required: either a nonzero integer part with any fraction ("1.", "2.50") or
            // zero with at least one nonzero fraction digit ("0.05"), optionally after a plus;
            // ".5", "0.0" and exponents fail.
            Pattern p = Pattern.compile("[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*");
            Pattern p1 = Pattern.compile("\\+([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)");
            Matcher m = p.matcher(str);
            Matcher m1 = p1.matcher(str);
            boolean isNotNum = !(m.matches() || m1.matches());
            return !isNotNum;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isYQWisdomPen(BluetoothDevice device, byte[] manu_data) {
        // A matching name decides first; only then are the advertised bytes checked, and an empty
        // array gives false.
        if (device != null && device.getName() != null && device.getName().startsWith("YQP")) {
            return true;
        }

        if (manu_data.length == 0) {
            return false;
        }

        // True only when the first segment whose hex starts with FF continues with 1717.
        String md = getManufacturerData(manu_data);
        if (md.startsWith("FF1717")) {
            return true;
        }
        return false;
    }

    public static boolean isGMPen(String deviceName) {
        return null != deviceName && deviceName.startsWith("GM");
    }

    @SuppressLint("MissingPermission")
    public static boolean isRBTPen(BluetoothDevice device, byte[] manu_data) {
        // Same two-step test as isYQWisdomPen, with name prefix D10 and hex prefix FF1719.
        if (device != null && device.getName() != null && device.getName().startsWith("D10")) {
            return true;
        }

        if (manu_data.length == 0) {
            return false;
        }

        String md = getManufacturerData(manu_data);
        if (md.startsWith("FF1719")) {
            return true;
        }
        return false;
    }


    @SuppressLint("MissingPermission")
    public static boolean isTSDPen(BluetoothDevice device, byte[] manu_data) {
        // Only the device name is tested.
        if (device != null && device.getName() != null && device.getName().startsWith("TD")) {
            return true;
        }
        return false;
    }


    public static String getManufacturerData(byte[] manufacturerData) {
        // Each segment is one length byte followed by that many bytes, rendered as uppercase hex.
        // The first segment starting with FF is returned at once; otherwise the result is the last
        // complete segment's hex, or an empty string.
        int index = 0;
        String dataString = "";
        while (index < manufacturerData.length) {

            int length = manufacturerData[index] & 0xFF; // 长度
            index++;

            // An overrunning length ends the walk instead of failing. For {02,01,06,03,FF,17,17},
            // the first segment gives "0106" and the second, "FF1717", is returned.
            if (index + length > manufacturerData.length) {
                break;
            }


            // u8类型
            byte[] value = new byte[length];
            System.arraycopy(manufacturerData, index, value, 0, length);

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < value.length; i++) {
                sb.append(String.format("%02X", value[i]));
            }
            dataString = sb.toString();
            if (dataString.startsWith("FF")) {
                return dataString;
            }
            index += length; // Move index to the next segment

        }

        return dataString;
    }

    /**
     * The first byte of each segment is its key, so {03,09,41,42} maps "09" to "4142", and a
     * repeated key keeps the later value.
     */
    public static Map<String, String> processByteArray(byte[] data) {
        Map<String, String> dict = new HashMap<>();
        int index = 0;

        while (index < data.length) {

            int length = data[index] & 0xFF; // 长度
            index++;

            if (index + length > data.length) {
                // Here an overrunning length throws instead of ending the walk.
                throw new IllegalArgumentException("Invalid length specified in the data or insufficient data remaining.");
            }

            byte[] chunk = new byte[length];
            System.arraycopy(data, index, chunk, 0, length);

            byte key = chunk[0];
            byte[] value = new byte[length - 1];
            System.arraycopy(chunk, 1, value, 0, length - 1);

            StringBuilder stringBuilder = new StringBuilder();
            for (byte tempChar : value) {
                stringBuilder.append(String.format("%02X", tempChar));
            }

            dict.put(String.format("%02X", key), stringBuilder.toString());
            System.out.println("Data chunk of " + String.format("%02X", key) + ": " + stringBuilder.toString());

            index += length; // Move index to the next segment
        }

        return dict;
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

}
