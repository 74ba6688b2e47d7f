package lib.picture.resources;

import com.lanrinor.mnaapp.R;

/**
 * Layouts of the picture browser's activity.
 */
public final class LayoutIds {

    /**
     * The pager page: pager over a background view, "i/N" indicator, dot banner, loading icon,
     * failure text and back button.
     */
    public static final int image_detail_page = R.layout.image_detail_page;

    private LayoutIds() {
    }
}
