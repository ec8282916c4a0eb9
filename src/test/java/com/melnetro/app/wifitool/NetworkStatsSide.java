package com.melnetro.app.wifitool;

import android.content.Context;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Binder;

import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Function;

/**
 * The system's network statistics as tests play them (Robolectric has no such service): the bytes
 * each uid received today on Wi-Fi and on mobile, read from the maps at each query.
 */
final class NetworkStatsSide {
    static void serve(Map<Integer, Long> wifi, Map<Integer, Long> mobile) {
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, (INetworkStatsService)
                proxy(INetworkStatsService.class, "openSessionForUsageStats", session -> proxy(INetworkStatsSession.class,
                        "getHistoryIntervalForUid", a -> history((((NetworkTemplate) a[0]).getMatchRule() == NetworkTemplate.MATCH_WIFI
                                ? wifi : mobile).getOrDefault((Integer) a[1], 0L)))));
    }

    /** The bytes come in two intervals, as a day's usage does. */
    private static NetworkStatsHistory history(long rxBytes) {
        long now = System.currentTimeMillis();
        return new NetworkStatsHistory.Builder(60_000, 2)
                .addEntry(new NetworkStatsHistory.Entry(now - 180_000, 0, rxBytes / 2, 0, 0, 0, 0))
                .addEntry(new NetworkStatsHistory.Entry(now - 60_000, 0, rxBytes - rxBytes / 2, 0, 0, 0, 0)).build();
    }

    /** An implementation of the interface that answers the named method, and nothing else. */
    private static Object proxy(Class<?> type, String method, Function<Object[], Object> answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) ->
                m.getName().equals(method) ? answer.apply(args) : m.getName().equals("asBinder") ? new Binder() : null);
    }
}
