/*
 * Tests RichTextRenderer under Robolectric. The first test renders HTML that has a link and a
 * relative image served by a MockWebServer. It then checks the text, the resolved image URL, the
 * request path, the image's scaled bounds and the link click. The second test calls the private
 * escapeHtmlTags by reflection to check how paragraph tags are renamed.
 */
package app.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class RichTextRendererTest {

    @Test
    public void rendersTextLinksAndAnImageScaledToTheScreenWidth() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 640x200 PNG; only its size matters, for the scaling check.
        ImageIO.write(new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.start();
        // base ends in "/", so the image's "/img/a.png" resolves to base + "img/a.png", as
        // asserted below.
        String base = server.url("/").toString();
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        List<String> images = new ArrayList<>();
        List<String> links = new ArrayList<>();

        new RichTextRenderer().renderHtmlFull(RuntimeEnvironment.getApplication(), base, textView, 14f,
                "<p>Hello <a href=\"https://example.com/x\">world</a></p><p><img src=\"/img/a.png\"></p>",
                android.R.drawable.ic_delete, (urls, count) -> images.addAll(urls), url -> links.add(url));
        // Waits for the image callback by running queued main-looper work and sleeping. It tries
        // up to 200 times, 50 ms each, about ten seconds.
        for (int i = 0; i < 200 && images.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Spanned text = (Spanned) textView.getText();
        // The link keeps its text inline in the first paragraph, and the paragraph break follows
        // "world".
        assertTrue(text.toString().startsWith("Hello world\n"));
        assertEquals(List.of(base + "img/a.png"), images);
        assertEquals("/img/a.png", server.takeRequest().getPath());
        // 640x200 on a 320px-wide screen
        Rect bounds = text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable().getBounds();
        // Fitting 640 wide into 320 halves both sides, so 200 high becomes 100.
        assertEquals(new Rect(0, 0, 320, 100), bounds);
        // Clicking the first ClickableSpan must pass the link's href, unchanged, to the link
        // callback.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(textView);
        assertEquals(List.of("https://example.com/x"), links);
        server.shutdown();
    }

    @Test
    public void renamesParagraphsButNotOtherTagsBeginningWithP() {
        String escaped = ReflectionHelpers.callInstanceMethod(new RichTextRenderer(), "escapeHtmlTags",
                ReflectionHelpers.ClassParameter.from(String.class, "<pre>x</pre><p class=\"a\">y</p><p>z</p>"));
        // <pre> shares the "<p" prefix yet stays as it is. <p>, with or without attributes, and
        // its closing tag become myp.
        assertEquals("<pre>x</pre><myp class=\"a\">y</myp><myp>z</myp>", escaped);
    }
}
