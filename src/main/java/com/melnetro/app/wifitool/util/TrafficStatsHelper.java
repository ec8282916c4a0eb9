/*
 * Reads today's data usage from NetworkStatsManager, for mobile or Wi-Fi, either for the whole
 * device or for one app uid. Each query covers the span from local midnight, given by
 * getTodayStartMillis, up to now. TrafficType picks transmitted bytes, received bytes or their
 * sum. Device totals come from a single summary bucket. Per-uid totals are summed over every
 * bucket in sumBuckets. A failed query returns -1, which callers must tell apart from a real 0.
 * Static helpers give the month's start time and look up a package's uid.
 */
package com.melnetro.app.wifitool.util;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import java.util.Calendar;

public class TrafficStatsHelper {
    private NetworkStatsManager statsManager;
    int count;
    private Context context;

    public TrafficStatsHelper(NetworkStatsManager statsManager,Context context){
        this.statsManager=statsManager;
        this.context=context;
    }



    /**
     * Chooses which direction a traffic method returns: TX is sent bytes, RX is received bytes,
     * and ALL is their sum.
     */
    public static enum TrafficType {

        ALL, TX, RX;

    }



    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getMobileTraffic(TrafficType type){

        NetworkStats.Bucket bucket = null;
        try {
            // A mobile query needs the subscriber id from TelephonyManager. A SecurityException is
            // caught along with RemoteException, so a missing permission also gives -1.
            bucket = statsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId(context,TelephonyManager.NETWORK_TYPE_UNKNOWN),
                    getTodayStartMillis(),
                    System.currentTimeMillis());

        } catch (RemoteException | SecurityException e) {
            return -1;
        }
        // The summary bucket already covers the whole span from midnight to now, so no iteration
        // is needed.
        if (type == TrafficType.TX) {
            return bucket.getTxBytes();
        } else if (type == TrafficType.RX) {
            return bucket.getRxBytes();
        } else {
            return bucket.getTxBytes() + bucket.getRxBytes();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getWifiTraffic(TrafficType type){

        NetworkStats.Bucket bucket = null;
        try {
            // Wi-Fi queries pass "" as the subscriber id. Only RemoteException is caught here, so
            // a SecurityException reaches the caller.
            bucket = statsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI,
                    "",
                    getTodayStartMillis(),
                    System.currentTimeMillis());
        } catch (RemoteException e) {
            return -1;
        }
        if (type == TrafficType.TX) {
            return bucket.getTxBytes();
        } else if (type == TrafficType.RX) {
            return bucket.getRxBytes();
        } else {
            return bucket.getTxBytes() + bucket.getRxBytes();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public  long getWifiUidTraffic(int uid ,TrafficType type){

        NetworkStats stats = null;
        try {
            // Any exception from the query gives -1. On success the stats object is handed to
            // sumBuckets, which closes it.
            stats = statsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI,
                    "",
                    getTodayStartMillis(),
                    System.currentTimeMillis(),uid);
        } catch (Exception e) {
            return -1;
        }

        return sumBuckets(stats, type);
    }

    /**
     * Sums today's usage, which comes in a bucket per interval, and closes the stats. If the stats
     * hold no bucket, the sums stay zero, so the result is 0, not -1.
     */
    private static long sumBuckets(NetworkStats stats, TrafficType type) {
        // One Bucket object is reused; each getNextBucket call overwrites it. For example, buckets
        // of (tx 100, rx 300) and (tx 50, rx 0) give 150, 300 or 450 for TX, RX and ALL.
        NetworkStats.Bucket bucket =new NetworkStats.Bucket();

        long txBytes = 0, rxBytes = 0;
        while (stats.getNextBucket(bucket)) {
            txBytes += bucket.getTxBytes();
            rxBytes += bucket.getRxBytes();
        }
        // Close comes after the loop has read every bucket, so the caller never has to close the
        // stats.
        stats.close();

        if(type == TrafficType.TX)
        {
            return txBytes;
        }
        else if(type == TrafficType.RX)
        {
            return rxBytes;
        }
        else
        {
            return txBytes + rxBytes;
        }

    }

    /**
     * Both callers pass NETWORK_TYPE_UNKNOWN, so they always get the TelephonyManager subscriber
     * id and never the "" branch.
     */
    private String getSubscriberId(Context context,int networkType) {
        if(networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN){
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        }else{
            return "";
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public long getMobileUidTraffic(int uid ,TrafficType type){

        NetworkStats stats = null;
        try {
            stats = statsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId(context,TelephonyManager.NETWORK_TYPE_UNKNOWN),
                    getTodayStartMillis(),
                    System.currentTimeMillis(),uid);
        } catch (Exception e) {
            return -1;
        }

        return sumBuckets(stats, type);
    }

    /**
     * 获取当天的起始时间戳
     */
    public static long getTodayStartMillis() {
        // Zeroes the time fields of the current local date; for example, 14:35:10.250 becomes
        // 00:00:00.000 of the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取当月的起始时间戳
     */
    public static long getMonthStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Keeps today's date at 00:00:00, then moves to the first day of the month, so 17 March
        // 09:20 becomes 1 March 00:00:00.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 0, 0, 0);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis();
    }

    /**
     * 获取uid
     */
    public static int getUid(Context context, String packageName) {

        // Returns the package's uid, or -1 when PackageManager does not find the package name.
        PackageManager pm = context.getPackageManager();
        PackageInfo packinfo = null;
        int uid = -1;
        try {
            packinfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            uid = packinfo.applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }

        return uid;
    }
}
