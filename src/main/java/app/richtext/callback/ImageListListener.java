package app.richtext.callback;

import java.util.List;

/** Called once every image has loaded or failed, with the images' sources and their count. */
public interface ImageListListener {
    void onImageList(List<String> images, int count);
}
