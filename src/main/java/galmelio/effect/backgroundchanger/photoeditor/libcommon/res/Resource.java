/*
 * Base data for each editor resource: title, icon URL, group, enabled flag and where its content
 * lives. Source type 0 means content comes from assetPath. Any other value points at a per-folder
 * cache directory under the app's files storage, and isDownloaded checks whether that directory
 * has content.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import android.content.Context;

import core.android.app.lib.base.model.EffectKind;

import java.io.File;

public class Resource {
    private String assetPath;
    private String iconUrl;
    private String title;
    private EffectKind group;
    private String cachePath;
    private int sourceType;
    private boolean enabled;
    private String folder;

    /**
     * Source type 0 makes a new resource count as bundled, so isDownloaded answers true until
     * setSourceType changes it.
     */
    public Resource() {
        this.sourceType = 0;
    }

    /**
     * Computed once and then memoized, so a later setFolder does not move it. Prefers the external
     * files dir and falls back to internal storage when that returns null. Folder "stickers" gives
     * <filesDir>/.res/stickers/Content, and a null folder puts the text null into the path.
     */
    private String buildCachePath(final Context context) {
        if (this.cachePath == null) {
            File filesDir = context.getExternalFilesDir(null);
            final File f = filesDir != null ? filesDir : context.getFilesDir();
            this.cachePath = f.getAbsolutePath() + "/.res/" + this.getFolder() + "/Content";
        }
        return this.cachePath;
    }

    public String getAssetPath() {
        return this.assetPath;
    }

    public String resolvePath(final Context context) {
        // Source type 0 is served from the asset path, anything else from the local cache folder
        if (this.getSourceType() == 0) {
            return this.getAssetPath();
        }
        return this.buildCachePath(context);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setGroup(EffectKind group) {
        this.group = group;
    }

    public void setAssetPath(final String assetPath) {
        this.assetPath = assetPath;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * A directory counts as downloaded only when it lists at least one entry; a plain file only
     * has to exist, and a missing path gives false.
     */
    public boolean isDownloaded(final Context context) {
        boolean downloaded = true;
        if (this.getSourceType() == 0) {
            return true;
        }
        final String filePath = this.buildCachePath(context);
        if (filePath == null) {
            return false;
        }
        final File file = new File(filePath);
        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            downloaded = (files != null && files.length > 0 && file.exists());
        } else {
            downloaded = file.exists();
        }
        return downloaded;
    }

    public String getFolder() {
        return this.folder;
    }

    public void setFolder(final String folder) {
        this.folder = folder;
    }

    /**
     * The Context argument is not read.
     */
    public boolean isEnabled(Context ctx) {
        return this.enabled;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroupDownloaded(Context context) {
        return this.group != null && this.group.isAvailable(context);
    }

    public String getTitle() {
        return title;
    }

    public EffectKind getGroup() {
        return group;
    }
}
