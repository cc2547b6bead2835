#!/usr/bin/env bash
# Build step: unpacks each support AAR that Maven copied into target/aars, puts its classes in
# target/classes, makes R and the resources apk with aapt, and writes the config Robolectric reads.
set -e
t=$PWD/target
res=()
for a in "$t"/aars/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$t/classes"
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$t/generated-sources/r" -F "$t/app.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=punjabi.status.punjabi.status\n' \
  "$t/app.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
