/*
 * Initialises VipManager once, at application start, ahead of activity creation.
 */
package app.main;

import android.app.Application;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.VipManager;

public class PhotoEditorApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VipManager.init(this);
    }
}
