/*
 * Single-image picker that, once a photo is picked, sends its URI in a local broadcast and closes.
 * Only receivers registered with LocalBroadcastManager in this process get it.
 */
package app.editor.panel;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;
import galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity.PAAbsSingleImagePickerActivity;

public class PABgPhotoPickerActivity extends PAAbsSingleImagePickerActivity {
    @Override
    protected void onSinglePhotoPicked(PAMedia media) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("android.pick.bg.image").putExtra("key_bg_image_uri", media.getUri()));
        finish();
    }
}
