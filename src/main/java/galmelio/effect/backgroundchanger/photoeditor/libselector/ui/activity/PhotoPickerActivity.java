/*
 * Reads its mode from the launching intent in onCreate. When the base picker reports a pick, it
 * forwards the result to the activity class named in that same intent, through an intent built by
 * targetIntent.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;

/**
 * Starts the activity named by KEY_TARGET_ACTIVITY: one photo as its data (single mode), or
 * the picked photos in "key_selected_media_items" (multi mode, KEY_MULTI_MODE true).
 */
public class PhotoPickerActivity extends PAAbsMultiImagePickerActivity {
    public static final String KEY_TARGET_ACTIVITY = "key_target_activity";
    public static final String KEY_MULTI_MODE = "key_multi_mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to single mode when KEY_MULTI_MODE is absent. This runs after super.onCreate,
        // so the base setup is done before the mode is set.
        setMultiMode(getIntent().getBooleanExtra(KEY_MULTI_MODE, false));
    }

    @Override
    protected void onSinglePhotoPicked(PAMedia media) {
        startActivity(targetIntent().setData(media.getUri()));
    }

    @Override
    protected void onMultiPhotosPicked(List<PAMedia> mediaList) {
        // Copies the list into a new ArrayList, because putParcelableArrayListExtra takes an
        // ArrayList whatever List type the base class passes.
        startActivity(targetIntent().putParcelableArrayListExtra("key_selected_media_items", new ArrayList<>(mediaList)));
    }

    private Intent targetIntent() {
        // setClassName with a Context resolves the class inside this app's package; the name is
        // read again from the launching intent on every call.
        return new Intent().setClassName(this, getIntent().getStringExtra(KEY_TARGET_ACTIVITY));
    }
}
