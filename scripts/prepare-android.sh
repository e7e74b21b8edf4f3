#!/usr/bin/env bash
# Prepares Android bits for a plain Maven build:
#  1. unpacks every AAR copied by maven-dependency-plugin into target/aars,
#     and extracts its classes.jar (+ libs/*.jar) into the class output dir,
#  2. runs Debian's aapt over src/main/res + every AAR's res/ to produce R.java
#     for the app and for each library package, plus a resource apk for Robolectric,
#  3. writes com/android/tools/test_config.properties for Robolectric's binary resources.
# Usage: prepare-android.sh <basedir> <target dir> <app package>
set -euo pipefail
BASE=${1:?basedir}
TARGET=${2:?target dir}
APP_PKG=${3:?app package}
AARS="$TARGET/aars"
EXPLODED="$TARGET/aar-exploded"
CLASSES="$TARGET/classes"
TEST_CLASSES="$TARGET/test-classes"
GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip dest
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi
}

rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$CLASSES" "$GEN" "$TEST_CLASSES/com/android/tools"

res_args=()
pkgs=()
shopt -s nullglob
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$EXPLODED/$name"
  extract "$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && extract "$jar" "$CLASSES"
  done
  has_res=no
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res"); has_res=yes
  fi
  # A library needs its own R class if it has resources or a non-empty R.txt
  # (AGP-built AARs reference <their package>.R for their own and their dependencies' resources).
  if [ "$has_res" = yes ] || [ -s "$dir/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -E 's/.*<manifest[^>]*package="([^"]+)".*/\1/')
    [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
done
rm -rf "$CLASSES/META-INF/MANIFEST.MF"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "[prepare-android] extra packages: $extra"
app_res=()
[ -d "$BASE/src/main/res" ] && app_res=(-S "$BASE/src/main/res")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$APK"
{ set +x; } 2>/dev/null

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "[prepare-android] done: $(find "$GEN" -name R.java | wc -l) R.java files, $(du -h "$APK" | cut -f1) resource apk"
