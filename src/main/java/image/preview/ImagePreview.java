/*
 * Starts ImagePagerActivity with the image urls, the opening index and the screen position of
 * every thumbnail. Positions are captured from the views when show is called, so the thumbnails
 * must be laid out by then. The window transition is turned off so that only the browser's own
 * animation plays.
 */
package image.preview;

import android.content.Intent;
import android.view.View;

import com.alexvasilkov.gestures.animation.ViewPosition;
import com.bradarix.picturebrowse.picmain.ImagePagerActivity;
import com.lanrinor.mnaapp.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen picture browser over a list of image urls.
 */
public final class ImagePreview {

    private ImagePreview() {
    }

    /**
     * @param activity the activity that shows the thumbnails
     * @param urls     image urls, in page order
     * @param views    the thumbnail views, indexed like urls; each page enters from and exits to
     *                 its thumbnail's place on screen
     * @param index    the page to open on
     */
    public static void show(BaseActivity activity, List<String> urls, ArrayList<View> views, int index) {
        // Each packed position is a String, so the whole list fits into an intent extra.
        ArrayList<String> positions = new ArrayList<>();
        // views must line up with urls; the browser reads one position per page.
        for (View view : views) {
            positions.add(ViewPosition.from(view).pack());
        }
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        // The urls are copied into an ArrayList because the intent extra requires that type; any
        // List is accepted.
        intent.putStringArrayListExtra("image_urls", new ArrayList<>(urls));
        intent.putExtra("image_index", index);
        intent.putStringArrayListExtra("positions", positions);
        activity.startActivity(intent);
        // The browser animates from the thumbnail itself, so no window animation runs.
        activity.overridePendingTransition(0, 0);
    }
}
