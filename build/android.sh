#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files/<main|test>, puts their classes on the
# class path (target/classes or target/test-classes) and, for main, runs Debian's aapt to make R
# for the app and each library with resources, and the resource package Robolectric loads.
set -euo pipefail
kind="$1"
root="$(pwd)"
out="$root/target/aar/$kind"
classes="$root/target/classes"
[ "$kind" = test ] && classes="$root/target/test-classes"
mkdir -p "$out" "$classes"
packages=()
resdirs=()
for aar in "$root"/target/aar-files/"$kind"/*.aar; do
  [ -e "$aar" ] || continue
  dir="$out/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
  done
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    resdirs+=(-S "$dir/res")
  fi
done
rm -rf "$classes/META-INF"
[ "$kind" = main ] || exit 0
mkdir -p "$root/target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$root/target/generated-sources/r" --extra-packages "$extra" \
  -F "$root/target/resources.ap_"
