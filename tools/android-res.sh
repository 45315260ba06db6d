#!/usr/bin/env bash
# Does the Android build tools' part of the build with Debian's aapt: the two word databases from
# src/main/sql, the AARs' classes on the class path, R for the app and every library package, and
# the resource apk (manifest, resources, assets) that Robolectric reads in its binary mode.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/assets $T/generated-sources/r
mkdir -p $T/aar $T/assets $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

cp -r src/main/assets/. $T/assets/
for s in src/main/sql/*_words.sql; do sqlite3 "$T/assets/$(basename "$s" .sql).db" < "$s"; done

res=() pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
  done
  rm -rf $T/classes/META-INF
  if [ -d "$d/res" ]; then
    # aapt v1 takes an id declared in a values file only in the <item type="id"> form
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A $T/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/app.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_custom_package=com.evdanix.eng2000_words
PROPS
