/*
 * Tests of UrlDispatcher's static routing. Native handlers are installed by authority and record
 * each call with its params. URLs with the native, behavior and https schemes are dispatched and
 * must reach the expected handler, while an unknown authority reaches none. A second test checks
 * that register hands out a distinct id per callback and that takeCallback returns that exact
 * callback.
 */
package com.melnetro.module.framework.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class UrlDispatcherTest {

    @Test
    public void eachKindOfUrlReachesTheHandlerForItsAuthority() {
        List<String> calls = new ArrayList<>();
        HashMap<String, UrlDispatcher.NativeHandler> handlers = new HashMap<>();
        // A TreeMap sorts the keys, so the recorded text does not depend on the HashMap order of
        // the params.
        handlers.put("detail", (params, context, callback) -> calls.add("detail " + new TreeMap<>(params)));
        handlers.put("web", (params, context, callback) -> calls.add("web " + new TreeMap<>(params)));
        UrlDispatcher.setNativeHandlers(handlers);

        UrlDispatcher.dispatch("native://detail/?id=5", RuntimeEnvironment.getApplication());
        UrlDispatcher.dispatch("https://example.com/page?x=1", RuntimeEnvironment.getApplication());
        UrlDispatcher.dispatch("behavior://detail/?id=7", RuntimeEnvironment.getApplication());
        UrlDispatcher.dispatch("native://unknown/?id=9", RuntimeEnvironment.getApplication());
        // Dispatching may go through posted main-thread work, so the looper is idled before the
        // calls are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The https URL reaches "web" with act=palau, the url without its query, and the query's
        // x=1 as its own param. The unknown authority adds nothing, so only three entries.
        assertEquals(List.of("detail {id=5}", "web {act=palau, url=https://example.com/page, x=1}", "detail {id=7}"), calls);
    }

    @Test
    public void callbacksRegisteredTogetherKeepTheirOwnIds() {
        List<UrlDispatcher.ResultCallback> callbacks = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            int n = i;
            callbacks.add((res, context) -> ids.add("called " + n));
            // Fifty registrations in quick succession must still yield fifty ids that do not
            // collide.
            ids.add(UrlDispatcher.register(callbacks.get(i)));
        }
        for (int i = 0; i < 50; i++) {
            // assertSame checks identity: each id must map back to the very callback it was
            // registered with.
            assertSame(callbacks.get(i), UrlDispatcher.takeCallback(ids.get(i)));
        }
    }
}
