package com.melnetro.app.wifitool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The views no screen uses yet draw when placed in a layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawnViewsTest {
    private static final int SIZE = 200;
    private final Context context = RuntimeEnvironment.getApplication();

    /** The view filling a SIZE square frame, as the frame draws it. */
    private Bitmap drawn(View view) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int spec = View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY);
        frame.measure(spec, spec);
        frame.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void eachDrawsInALayout() {
        // The drag handle, 56dp square, at the top left.
        Bitmap drag = drawn(new AdsorptionView(context));
        assertEquals(0xFFFF7915, drag.getPixel(10, 10));
        assertEquals(0, drag.getPixel(100, 100));

        // The mask dims everything but its hole.
        MaskPierceView mask = new MaskPierceView(context);
        mask.setHole(100, 100, 40);
        Bitmap masked = drawn(mask);
        assertEquals(0, Color.alpha(masked.getPixel(100, 100)));
        assertEquals(160, Color.alpha(masked.getPixel(10, 10)));

        // The ring (radius 30 here) from every constructor, hollow in the middle.
        for (RoundProgressBarView ring : List.of(new RoundProgressBarView(context), new RoundProgressBarView(context, null),
                new RoundProgressBarView(context, null, 0), new RoundProgressBarView(context, null, 0, 0))) {
            Bitmap drawnRing = drawn(ring);
            assertNotEquals(0, Color.alpha(drawnRing.getPixel(100, 70)));
            assertEquals(0, drawnRing.getPixel(100, 100));
        }

        // TestView has nothing of its own to draw.
        assertEquals(0, drawn(new TestView(context, null, 0, 0)).getPixel(100, 100));
    }
}
