package common.picture.resources;

import com.lanrinor.mnaapp.R;

/**
 * Layouts of the picture browser's pages.
 */
public final class Layouts {

    /**
     * One page: a gesture image view over a subsampling view for very large images.
     */
    public static final int image_detail_fragment = R.layout.image_detail_fragment;

    private Layouts() {
    }
}
