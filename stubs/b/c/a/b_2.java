package b.c.a;

import android.content.Context;

/**
 * Stand-in for the OAID helper (around the MSA device-id SDK), under the obfuscated names its
 * caller writes: new b_2(callback), a(context) asks for the ids. This machine has no OAID
 * provider, so it answers as the helper does on an unsupported device: a(false), and no OAID.
 */
public class b_2 {
    private final a_2 callback;

    public b_2(a_2 callback) {
        this.callback = callback;
    }

    public void a(Context context) {
        callback.a(false);
    }

    /** The helper's callback: a(oaid) with the id, a(supported) whether the device has one. */
    public interface a_2 {
        void a(String oaid);

        void a(boolean supported);
    }
}
