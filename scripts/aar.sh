#!/usr/bin/env bash
# Unpacks the copied AARs (classes.jar and libs/*.jar) onto the class paths and runs Debian's aapt over
# the app's res/ and every AAR's res/, giving R.java for the app and each library, and the resource
# package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=()
for a in $(find "$T/aars" -name '*.aar' | sort); do
  d="$T/aar/$(echo "${a#$T/aars/}" | tr / _)"
  unzip -qo "$a" -d "$d"
  case "$a" in */androidx/test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:android.support.transition:com.ogaclejapan.smarttablayout
