/*
 * Static helpers that turn counts, durations, file sizes and rounded numbers into display text,
 * read one key from a properties file in the app's assets, flatten ad details into a map, and
 * store or read a string in a ZIP archive's comment area. writeZipComment and readZipComment share
 * one layout: the text bytes followed by their length as a two-byte little-endian value, built by
 * shortToBytes and parsed by bytesToShort. readZipComment can only recover text written that way.
 */
package com.melnetro.app.wifitool.util;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipFile;

public class CommonUtils {
    public static String formatCount(String s) {
        int count;
        try {
            count = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            count = 0;
        }
        int tenThousands = count / 10000;
        if (tenThousands > 0) {
            s = com.melnetro.module.framework.util.CommonUtils.formatTwoDecimals(tenThousands + "." + String.format(Locale.US, "%04d", count % 10000));
            // A trailing .00 is dropped whole, otherwise one trailing zero is removed, so 12.00
            // becomes 12 and 12.50 becomes 12.5.
            s = s.endsWith(".00") ? s.substring(0, s.indexOf(".00")) : s.endsWith("0") ? s.substring(0, s.lastIndexOf("0")) : s;
            s = s + "\u4e07";
        }
        return s;
    }

    public static String getThirdAppSettings(Context context) {
        return loadConfig(context).getProperty("thirdAppSettings");
    }

    /**
     * The asset is read again on every call. If it is missing or unreadable, the error is printed
     * and an empty Properties comes back, so getThirdAppSettings returns null.
     */
    private static Properties loadConfig(Context context) {
        Properties properties = new Properties();
        try {
            properties.load(context.getAssets().open("myConfig.properties"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return properties;
    }

    /**
     * value must be non-null because it is unboxed. The rounded result is parsed back from its
     * decimal text.
     */
    public static double roundDouble(Double value, int scale) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 to 2 places gives 2.67.
        return Double.parseDouble(new BigDecimal(value.doubleValue()).setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
    }

    /**
     * With a null adInfo the map holds only ad_type. Otherwise each ad getter's result is stored
     * under its own key.
     */
    public static Map<String, Object> buildAdInfoMap(int adType, ATAdInfo adInfo) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ad_type", adType);
        if (adInfo != null) {
            hashMap.put("destoon_ad_place", adInfo.getTopOnPlacementId());
            hashMap.put("adunit_format", adInfo.getTopOnAdFormat());
            hashMap.put("network_type", adInfo.getAdNetworkType());
            hashMap.put("network_placement_id", adInfo.getNetworkPlacementId());
            hashMap.put("network_firm_id", adInfo.getNetworkFirmId());
            hashMap.put("adsource_id", adInfo.getAdsourceId());
            hashMap.put("adsource_index", adInfo.getAdsourceIndex());
            hashMap.put("adsource_price", adInfo.getEcpm());
            hashMap.put("adsource_isheaderbidding", adInfo.isHeaderBiddingAdsource());
            hashMap.put("publisher_revenue", adInfo.getPublisherRevenue());
            hashMap.put("precision_ecpm", adInfo.getEcpmPrecision());
            hashMap.put("ecpm_level", adInfo.getEcpmLevel());
        }
        return hashMap;
    }

    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        long restSeconds = seconds % 60;
        String text = minutes > 0 ? "" + minutes + "\u5206" : "";
        return restSeconds > 0 ? text + restSeconds + "\u79d2" : text;
    }

    /**
     * Sizes of at least 2^30 bytes are shown in GB with one decimal. Smaller ones are shown in MB,
     * with one decimal up to 100 MB and none above it, so 1572864 gives 1.5 MB and 209715200 gives
     * 200 MB.
     */
    public static String formatFileSize(long bytes) {
        if (bytes >= 1073741824) {
            return String.format("%.1f GB", Float.valueOf(((float) bytes) / 1.07374182E9f));
        }
        float megabytes = ((float) bytes) / 1048576.0f;
        return String.format(megabytes > 100.0f ? "%.0f MB" : "%.1f MB", Float.valueOf(megabytes));
    }

    // The comment sits at the end of the file, followed by its length as a little-endian short
    public static String readZipComment(String zipPath) {
        RandomAccessFile randomAccessFile = null;
        try {
            File file = new File(zipPath);
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = randomAccessFile.length();
            byte[] lengthBytes = new byte[2];
            // For stored text "abc", the file ends in its three bytes then 03 00. The length read
            // is 3, and the text is read from 5 bytes before the end.
            long lengthPosition = length - 2;
            randomAccessFile.seek(lengthPosition);
            randomAccessFile.readFully(lengthBytes);
            short commentLength = bytesToShort(lengthBytes, 0);
            byte[] commentBytes = new byte[commentLength];
            randomAccessFile.seek(lengthPosition - commentLength);
            randomAccessFile.readFully(commentBytes);
            return new String(commentBytes, "utf-8");
        } catch (FileNotFoundException e) {
            // Any read error, including a path that does not exist, prints the trace and returns
            // null. The finally block closes the file either way.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Writes the comment only if the archive has none yet
    public static void writeZipComment(File file, String comment) {
        ZipFile zipFile = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            zipFile = new ZipFile(file);
            // ZipFile reports null when the end record has no comment, so an archive that already
            // has one is left as it is.
            if (zipFile.getComment() == null) {
                byte[] bytes = comment.getBytes();
                byteArrayOutputStream = new ByteArrayOutputStream();
                byteArrayOutputStream.write(bytes);
                byteArrayOutputStream.write(shortToBytes((short) bytes.length));
                byte[] payload = byteArrayOutputStream.toByteArray();
                randomAccessFile = new RandomAccessFile(file, "rw");
                // Overwrites the comment-length field, which is the file's last two bytes when
                // there is no comment, with the payload size, then appends the payload. For "abc"
                // the field becomes 5, and the file gains the three text bytes followed by 03 00.
                randomAccessFile.seek(file.length() - 2);
                randomAccessFile.write(shortToBytes((short) payload.length));
                randomAccessFile.write(payload);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private static byte[] shortToBytes(short value) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(value);
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    /**
     * getShort(0) reads by absolute index, so no flip is needed after the two puts.
     */
    private static short bytesToShort(byte[] bytes, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(bytes[offset]);
        buffer.put(bytes[offset + 1]);
        return buffer.getShort(0);
    }
}
