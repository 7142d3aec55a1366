/*
 * Static helpers shared across the app: MD5 hex digests of a file or a string, file extension and
 * number formatting, URL encoding, query string parsing and appending, and a push handler. The
 * push handler decodes a JSON payload and, for the new-order code, vibrates and plays the order
 * sound through PlayNotification. MyHttpClient builds its request signature from parseQueryString,
 * urlEncoder, getMD5 and appendToUrl.
 */
package com.evveno.o2o.delivery.common;

import android.content.Context;

import com.google.gson.Gson;
import com.evveno.o2o.delivery.R;
import com.evveno.o2o.delivery.entity.PassThrough;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

/**
 * 公用工具
 */
public class Common {

    /**
     * 判断文件的MD5值
     */
    public static String getMd5OfFile(String filePath) {
        // Stays an empty string if the file cannot be opened or read, because every Throwable is
        // caught and printed, so callers get that instead of an exception.
        String value = "";
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[1024];
            int byteCount;
            while ((byteCount = in.read(bytes)) != -1) {
                if (byteCount > 0) {
                    digester.update(bytes, 0, byteCount);
                }
            }
            in.close();
            byte[] digest = digester.digest();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps exactly two and
                // leading zeros survive: byte 0x0a becomes 0x10a, then "10a", then "0a".
                value = value + Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value.toLowerCase();
    }

    public static String getMD5(String content) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII content is hashed in that
            // encoding.
            byte[] digest = md5.digest(content.getBytes());
            BigInteger bigInt = new BigInteger(1, digest);// 16进制
            StringBuilder md5Buf = new StringBuilder(bigInt.toString(16));
            // BigInteger drops leading zero digits, so a digest starting with byte 0x00 prints
            // fewer than 32 characters; the loop pads it back to the full 32.
            while (md5Buf.length() < 32) {
                md5Buf.insert(0, "0");
            }
            return md5Buf.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    // 获取文件扩展名
    public static String getExtension(String fileName) {
        String ext = null;
        int i = fileName.lastIndexOf('.');
        // Requires a dot that is neither first nor last: "photo.JPG" gives "jpg", while ".bashrc"
        // and "photo." both give null.
        if (i > 0 && i < fileName.length() - 1) {
            ext = fileName.substring(i + 1).toLowerCase();
        }
        return ext;
    }
    // 格式化小数点
    public static String formatNumber(double number, int n) {
        // For n = 2 the pattern is "%.02f", which Java reads as precision 2, so 3.14159 formats as
        // "3.14"; the default locale picks the decimal separator.
        String pattern = "%.0" + n + "f";
        return String.format(pattern, number);
    }

    public static String urlEncoder(String value, String coding) {
        try {
            // The result is always UTF-8 encoded, whatever coding says; coding is only returned,
            // unchanged, when encoding throws.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return coding;
    }

    public static boolean isBlank(String cs) {
        return (cs == null || cs.trim().length() == 0);
    }

    public static TreeMap<String, String> parseQueryString(String url) {
        TreeMap<String, String> map = new TreeMap<>();
        try {
            // Keeps only the text after the first "?"; with no "?" indexOf gives -1, so the whole
            // string is parsed as the query.
            url = url.substring(url.indexOf("?") + 1);
            if (isBlank(url)) {
                return map;
            }
            String[] item = url.split("&");
            for (String s : item) {
                // Each pair splits on "=": "a?x=1&y" gives {x=1, y=""}, and "k=v=w" keeps only
                // "v". A repeated key keeps its last value, and the TreeMap orders keys
                // alphabetically.
                String[] kv = s.split("=");
                String key = (kv.length > 0) ? kv[0] : "";
                String value = (kv.length > 1) ? kv[1] : "";
                map.put(key, value);
            }
        } catch (Exception e) {
        }
        // A null url throws inside the try, so the caller gets an empty map.
        return map;
    }

    public static String appendToUrl(String httpUrl, String attr, String value) {
        // Uses "?" for the first parameter and "&" after that; the value is appended as given,
        // without encoding.
        if (httpUrl.indexOf("?") == -1) {
            httpUrl += "?";
        } else {
            httpUrl += "&";
        }
        httpUrl += attr + "=" + value;
        return httpUrl;
    }

    /**
     * 播放新的订单提示音
     * @param context
     * @param extra
     */
    public static void playRing(Context context, String extra) {
        try {
            if (extra != null) {
                Gson gson = new Gson();
                // Malformed JSON throws and is caught below, so a bad payload only prints a trace;
                // a null extra does nothing.
                PassThrough passThrough = gson.fromJson(extra, PassThrough.class);
                if (passThrough.getCode() == Constant.PASS_THROUGH_NEW_ORDER_RING) {
                    PlayNotification playNotification = new PlayNotification(context);
                    // 播放声音提醒
                    playNotification.playVibrator();
                    playNotification.playRing(R.raw.order_notify_say);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
