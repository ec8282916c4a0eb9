package lib.oaid;

import android.content.Context;

/**
 * Stand-in for the OAID helper (MiitHelper, around the MSA device-id SDK): new
 * MiitHelper(callback), getDeviceIds(context) asks for the ids. This machine has no OAID
 * provider, so it answers as the helper does on an unsupported device: onSupport(false), and no
 * OAID.
 */
public class MiitHelper {
    private final AppIdsUpdater callback;

    public MiitHelper(AppIdsUpdater callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        callback.onSupport(false);
    }

    /** The helper's callback: onIdsAvailable with the OAID, onSupport whether the device has one. */
    public interface AppIdsUpdater {
        void onIdsAvailable(String oaid);

        void onSupport(boolean supported);
    }
}
