#!/bin/sh
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes) and links the
# app's and every library's resources with Debian's aapt: R classes for each package into
# target/generated-sources/r, and the resource package that Robolectric reads, target/resources.ap_.
# aapt is aapt 1 on API 29's framework: the build's copy of library res is rewritten where aapt 1
# can't read it (AAPT2 <id> tags, attributes and qualifiers newer than API 29).
set -e
target=$(cd "$1" && pwd); app=$(cd "$2" && pwd); npm=$(cd "$3" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar; res=$target/res; classes=$target/classes; gen=$target/generated-sources/r
rm -rf "$work" "$res" "$gen" "$target/assets"; mkdir -p "$work" "$res" "$gen" "$classes" "$target/assets"
packages=""
add_res() { # name, res dir, package
  [ -d "$2" ] || return 0
  cp -r "$2" "$res/$1"
  packages="$packages:$3"
}
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  add_res "$name" "$dir/res" "$package"
done
for plugin in "android/capacitor:com.getcapacitor.android" "push-notifications/android:com.capacitorjs.plugins.pushnotifications" \
    "../@capgo/capacitor-native-biometric/android:ee.forgr.biometric.capacitornativebiometric" \
    "../@capgo/capacitor-social-login/android:ee.forgr.capacitor.social.login"; do
  dir=${plugin%%:*}; package=${plugin##*:}
  add_res "$package" "$npm/@capacitor/$dir/src/main/res" "$package"
done
for p in com.capacitorjs.plugins.app com.capacitorjs.plugins.device com.capacitorjs.plugins.filesystem \
    com.capacitorjs.plugins.network com.capacitorjs.plugins.statusbar; do packages="$packages:$p"; done
# aapt 1 reads neither AAPT2's <id> tags and navigation graphs nor resources for APIs past 29
find "$res" -type d \( -name '*-v3[0-9]*' -o -name navigation \) -prune -exec rm -rf {} +
python3 "$(dirname "$0")/fix-res.py" "$res"
cp -r "$npm/@capacitor/android/capacitor/src/main/assets/." "$target/assets/"
if [ -d "$app/assets" ]; then cp -r "$app/assets/." "$target/assets/"; fi
link() {
  set -- ; for d in "$res"/*; do set -- "$@" -S "$d"; done
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$app/AndroidManifest.xml" -S "$app/res" "$@" \
    -I "$framework" -A "$target/assets" -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "${packages#:}" 2>&1
}
for try in 1 2 3 4 5 6 7 8 9 10; do
  if out=$(link); then exit 0; fi
  # drop each attribute that API 29's framework lacks, and retry
  attrs=$(echo "$out" | sed -n "s/.*No resource identifier found for attribute '\([^']*\)' in package 'android'.*/\1/p;s/.*Error: No resource found that matches the given name: attr 'android:\([^']*\)'.*/\1/p;s/.*unable to find attribute android:\([A-Za-z]*\).*/\1/p" | sort -u)
  [ -n "$attrs" ] || { echo "$out" >&2; exit 1; }
  for a in $attrs; do
    grep -rl "android:$a\b" "$res" | xargs -r sed -i -e "/<item name=\"android:$a\"/d" -e "/<attr name=\"android:$a\"/d" -e "s/android:$a=\"[^\"]*\"//g"
  done
done
echo "$out" >&2; exit 1
