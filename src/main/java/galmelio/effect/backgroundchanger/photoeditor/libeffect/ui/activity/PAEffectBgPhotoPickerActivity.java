/*
 * When one photo is picked, sends its URI in a local broadcast with the action
 * "android.pick.effect.bg" under the extra "key_effect_bg_uri", then closes the picker.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;
import galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity.PAAbsSingleImagePickerActivity;

/**
 * Picks one photo as the effect background and hands it to the effect screen's EffectBgReceiver.
 */
public class PAEffectBgPhotoPickerActivity extends PAAbsSingleImagePickerActivity {

    @Override
    protected void onSinglePhotoPicked(PAMedia media) {
        Intent intent = new Intent("android.pick.effect.bg");
        intent.putExtra("key_effect_bg_uri", media.getUri());
        // A LocalBroadcastManager broadcast reaches only receivers registered with it inside this
        // app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
