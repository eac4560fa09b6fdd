#!/usr/bin/env bash
# Android build steps Maven has no plugin for (no Android SDK needed):
#  1. aapt: R.java for the app package, the extra packages the code imports R from, and every AAR package that
#     has resources; and the binary resource package (resources.ap_) that Robolectric's default mode loads
#  2. the test config that tells Robolectric where those are
#  3. gcc: libnative-lib.so from src/main/cpp, so System.loadLibrary("native-lib") succeeds on the JVM, and
#     libGMIot.so from the stand-in stubs/cpp/GMIot.c (JNI headers from the JDK)
# usage: android-prep.sh <root dir> <buildDir> <aar-files dir> <appPackage> <extraPackages a:b:c> <java.home>
set -euo pipefail
root=$1; out=$2; aars=$3; app_pkg=$4; extra=$5; jdk=$6
fw=/usr/share/android-framework-res/framework-res.apk

args=(-S "$root/src/main/res")
pkgs=$extra
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/aapt" "$out/test-config/com/android/tools" "$out/native"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$fw" "${args[@]}" \
  --custom-package "$app_pkg" --extra-packages "$pkgs" \
  -J "$out/generated-sources/r" -F "$out/aapt/resources.ap_"
cp "$root/src/main/AndroidManifest.xml" "$out/aapt/AndroidManifest.xml"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$out/aapt/AndroidManifest.xml
android_resource_apk=$out/aapt/resources.ap_
android_custom_package=$app_pkg
PROPS

gcc -shared -fPIC -o "$out/native/libnative-lib.so" "$root"/src/main/cpp/*.c
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$out/native/libGMIot.so" "$root/stubs/cpp/GMIot.c"
