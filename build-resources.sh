#!/bin/sh
# Unpacks the AAR dependencies onto the class paths and runs Debian's aapt: it writes R for the
# app and each library package, and the resource apk that Robolectric reads.
set -e
base="$1"; out="$2"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/tmp"
res=""; pkgs=""
unpack() { # list-file classes-dir
  for aar in $(tr ':' ' ' < "$1"); do
    group=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
    dir="$out/aar/$group-$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
    done
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      pkgs="${pkgs:+$pkgs:}$pkg"
    fi
  done
}
unpack "$out/aar-main.txt" "$out/classes"
unpack "$out/aar-test.txt" "$out/test-classes"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$pkgs" -F "$out/resources.ap_"
