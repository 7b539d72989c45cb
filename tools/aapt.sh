#!/usr/bin/env bash
# Makes R.java and the resource APK that Robolectric loads, with Debian's aapt,
# and puts the classes of the AAR libraries on the class path.
# $1: the build directory.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
packages=photoeditor.effect.backgroundchanger.backgrounderaser.libcommon:photoeditor.effect.backgroundchanger.backgrounderaser.libeffect:photoeditor.effect.backgroundchanger.backgrounderaser.libsquare:photoeditor.photoart.effect.photoedit.libcollage:photoeditor.photoart.effect.photoedit.libfreestyle
resdirs=(-S "$root/src/main/res")
mkdir -p "$out/classes/com/android/tools" "$out/generated-sources/r"
for file in "$out"/aars/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes"
  if [ -s "$aar/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -d "$aar/res" ] && resdirs+=(-S "$aar/res")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${resdirs[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=photoeditor.effect.backgroundchanger.backgrounderaser
PROPS
