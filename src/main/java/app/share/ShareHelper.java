package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

public class ShareHelper {

    public static void shareToFacebook(Activity activity, Uri data) {
        shareImage(activity, "com.facebook.katana", null, null, data);
    }

    public static boolean shareImage(Context context, String packageName, String title, String description, Uri data) {
        try {
            if (data == null) {
                String message = "Sorry! No image found.";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return false;
            }
            // The install check applies only when a package is named; a null package skips
            // straight to the share intent.
            if (packageName != null && !PackageChecker.isPackageInstalled(context, packageName)) {
                String message = "Sorry! No app installed on device.";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return false;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // An empty or null title and description both fall back to the app name string.
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.app_name);
            }
            if (TextUtils.isEmpty(description)) {
                description = context.getString(R.string.app_name);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, data);
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, description);
            if (packageName != null) {
                shareIntent.setPackage(packageName);
            }
            context.startActivity(shareIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void shareToInstagram(Activity activity, Uri data) {
        shareImage(activity, "com.instagram.android", null, null, data);
    }

    public static void shareToAnyApp(Activity activity, Uri data) {
        shareImage(activity, null, null, null, data);
    }
    
    public static void shareToTwitter(Activity activity, Uri data) {
        shareImage(activity, "com.twitter.android", null, null, data);
    }
}
