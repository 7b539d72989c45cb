/*
 * Home screen that adds one button per editor plus one for the VIP page. Each editor button opens
 * the photo picker with the editor's class name as its target. Collage and freestyle also set
 * multi-select mode; the square and cutout buttons do not.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.VipManager;
import galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity.PhotoPickerActivity;

import photoeditor.effect.backgroundchanger.backgrounderaser.R;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The target is a plain string, so renaming an editor class is not caught by the compiler.
        addButton(R.string.main_square, v -> startActivity(new Intent(this, PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.KEY_TARGET_ACTIVITY, "galmelio.effect.backgroundchanger.photoeditor.libsquare.ui.PASquareActivity")));
        addButton(R.string.main_collage, v -> startActivity(new Intent(this, PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.KEY_TARGET_ACTIVITY, "galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity.PACollageActivity")
                .putExtra(PhotoPickerActivity.KEY_MULTI_MODE, true)));
        addButton(R.string.main_freestyle, v -> startActivity(new Intent(this, PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.KEY_TARGET_ACTIVITY, "galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui.PAFreestyleActivity")
                .putExtra(PhotoPickerActivity.KEY_MULTI_MODE, true)));
        addButton(R.string.main_cutout, v -> startActivity(new Intent(this, PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.KEY_TARGET_ACTIVITY, "galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity.PAAbsEffectActivity")));
        // The VIP page opens directly, without the picker.
        addButton(R.string.main_vip, v -> VipManager.openVipPage(this, "amain"));
    }

    private void addButton(int textRes, View.OnClickListener listener) {
        // Buttons are appended to the main_buttons container in call order, so the order of the
        // addButton calls is the order they appear in.
        TextView button = new Button(this);
        button.setText(textRes);
        button.setOnClickListener(listener);
        ((LinearLayout) findViewById(R.id.main_buttons)).addView(button);
    }
}
