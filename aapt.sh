#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into <out>/aar-classes), then links the app's resources with theirs:
# R.java for the app and for each library package, and the resource apk that Robolectric loads.
# Usage: bash aapt.sh [build directory, default target]
set -e
out=${1:-target}
res=(-S src/main/res) pkgs=()
mkdir -p "$out/aar-classes" "$out/generated-sources/r"
for a in "$out"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" 'classes.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$out/aar-classes" 2>/dev/null
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} -J "$out/generated-sources/r" \
  -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
