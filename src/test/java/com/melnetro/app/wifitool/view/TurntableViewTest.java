/*
 * Draws TurntableView into a 400 px bitmap and reads pixels by angle and radius around its centre.
 * The first test checks that each prize gets a slice of its own colour, and that the slice under
 * the pointer shows its label and its icon. The second test drives the data-binding adapters
 * setRewardItems and setRewardPos. It checks that the spin lasts about 5 s, calls the listener
 * once with the chosen index, and leaves that prize's slice under the pointer.
 */
package com.melnetro.app.wifitool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.databinding.ObservableArrayList;

import com.melnetro.app.wifitool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurntableViewTest {
    private static final int SIZE = 400;
    private static final int ICON = R.drawable.common_special_bg_shape;

    /**
     * An exact 400 px square puts the centre at (200, 200) with a radius of 200, which is what
     * pixel assumes.
     */
    private static TurntableView laidOut() {
        TurntableView view = new TurntableView(RuntimeEnvironment.getApplication());
        int spec = View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, SIZE, SIZE);
        return view;
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixel at a clockwise angle from the pointer (the top), at a fraction of the radius. */
    private static int pixel(Bitmap b, double degrees, double radius) {
        double a = Math.toRadians(degrees);
        int r = SIZE / 2;
        // For example, 90° at 0.78 r gives (356, 200), and 0° at 0.78 r gives (200, 44).
        return b.getPixel((int) (r + radius * r * Math.sin(a)), (int) (r - radius * r * Math.cos(a)));
    }

    /** The colours inside a box of the bitmap, less the slice's fill. */
    private static Set<Integer> marks(Bitmap b, int left, int top, int right, int bottom, int fill) {
        Set<Integer> set = new HashSet<>();
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                set.add(b.getPixel(x, y));
            }
        }
        // Once the fill is removed, any colours left are from a label or icon; an empty set means
        // nothing was drawn there.
        set.remove(fill);
        return set;
    }

    @Test
    public void drawsOneSliceWithLabelAndIconPerPrize() {
        TurntableView view = laidOut();
        view.setPrizes(new String[]{"A X 1", "B X 2", "C X 3", "D X 4"}, new Integer[]{ICON, ICON, ICON, ICON});
        Bitmap bitmap = draw(view);
        Set<Integer> slices = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            // With four prizes each slice spans 90°, so these four angles hit one slice each.
            slices.add(pixel(bitmap, i * 90, 0.78));
        }
        assertEquals(4, slices.size());
        // Slice 0, under the pointer: its label (baseline at 0.62 r) and its icon (at 0.42 r).
        int fill = pixel(bitmap, 0, 0.78);
        // At 0.62 r the baseline is at y = 200 − 124 = 76, so this box covers the text just above
        // it.
        assertFalse(marks(bitmap, 180, 58, 220, 76, fill).isEmpty());
        // At 0.42 r the icon centre is (200, 116); the 10 px box around it must hold exactly one
        // colour besides the fill.
        assertEquals(1, marks(bitmap, 195, 111, 205, 121, fill).size());
    }

    @Test
    public void bindingSpinsToTheDrawnPrizeInTheTimeGivenThenCallsBack() {
        TurntableView view = laidOut();
        ObservableArrayList<String> names = new ObservableArrayList<>();
        ObservableArrayList<Integer> icons = new ObservableArrayList<>();
        // Six prizes give 60° slices, so prize 4 starts at 240°.
        for (String name : new String[]{"A", "B", "C", "D", "E", "F"}) {
            names.add(name);
            icons.add(ICON);
        }
        List<Integer> ends = new ArrayList<>();
        // An array so the lambda can write the elapsed time.
        long[] took = new long[1];
        long start = SystemClock.uptimeMillis();
        view.setListener(index -> {
            ends.add(index);
            took[0] = SystemClock.uptimeMillis() - start;
        });
        TurntableView.setRewardItems(view, names, icons);
        // Prize 4's colour is read before any spin, for comparing afterwards.
        int prize4 = pixel(draw(view), 4 * 60, 0.78);

        // -1 starts no spin, since the listener reports only index 4 afterwards.
        TurntableView.setRewardPos(view, -1);
        TurntableView.setRewardPos(view, 4);
        // Each frame moves the clock on by 15 ms, so idle() plays the whole spin.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(4), ends);
        // The spin takes 5 s of looper time, with up to about six 15 ms frames of slack.
        assertTrue("took " + took[0], took[0] >= 5000 && took[0] < 5100);
        assertEquals(prize4, pixel(draw(view), 0, 0.78));
    }
}
