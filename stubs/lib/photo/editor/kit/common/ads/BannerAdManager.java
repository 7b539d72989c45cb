// Stands in for the banner ad service: it shows no ad.
package lib.photo.editor.kit.common.ads;

import android.view.ViewGroup;

public class BannerAdManager {
    private static final BannerAdManager INSTANCE = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public void showBanner(ViewGroup container) {
    }
}
