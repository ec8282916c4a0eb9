/*
 * Tests of CommonEmptyView's choice of image per prompt and of ImageLoader.loadResource. Both load
 * through Glide, so awaitImage pumps the main looper until the ImageView holds a drawable.
 * shownColor sets a prompt and reads the RGB of the bitmap's centre pixel, which tells the chosen
 * images apart.
 */
package com.melnetro.module.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnetro.module.framework.R;
import com.melnetro.module.framework.bean.ERROR;
import com.melnetro.module.framework.util.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The empty-page view and the image loader, both drawing through Glide. */
@RunWith(RobolectricTestRunner.class)
public class CommonEmptyViewTest {
    /**
     * Built fresh for each test instance.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** Runs the main looper until Glide has put a drawable in the view. */
    private static void awaitImage(ImageView view) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
    }

    private int shownColor(CommonEmptyView view, String prompt) throws InterruptedException {
        view.setPrompt(prompt);
        awaitImage(view.getEmptyImageView());
        Bitmap bitmap = ((BitmapDrawable) view.getEmptyImageView().getDrawable()).getBitmap();
        // The mask drops the alpha byte so only RGB is compared.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void promptPicksItsImageAndNoDataHidesTheButton() throws Exception {
        CommonEmptyView view = new CommonEmptyView(activity);
        activity.setContentView(view);
        // The no-data prompt is expected to show the image whose centre is 0x90CAF9 and to hide
        // the refresh button, which keeps its space.
        assertEquals(0x90CAF9, shownColor(view, ERROR.NO_DATA.value()));
        assertEquals(View.INVISIBLE, view.getRefreshButton().getVisibility());

        // Clearing the drawable makes awaitImage wait for the new image instead of returning at
        // once with the old one.
        view.getEmptyImageView().setImageDrawable(null);
        // The no-WiFi prompt picks another image and shows the refresh button.
        assertEquals(0xFFB74D, shownColor(view, CommonEmptyView.EmptyPrompt.NO_WIFI.getText()));
        assertEquals(View.VISIBLE, view.getRefreshButton().getVisibility());
    }

    @Test
    public void loadResourcePutsADrawableInTheView() throws Exception {
        ImageView image = new ImageView(activity);
        // Glide waits for a target size, so the view gets a fixed 100×100 layout.
        activity.setContentView(image, new ViewGroup.LayoutParams(100, 100));
        ImageLoader.getInstance().loadResource(activity, image, R.drawable.default_list);
        awaitImage(image);
    }
}
