#!/bin/bash
# Unpacks the AARs Maven copied into target/aars, puts their classes on the class paths and
# runs Debian's aapt to make R (for the app and each library with resources), the resource APK
# and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT="$(pwd)"
T="$ROOT/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-unpacked"

unpack() { # aar, classes dir
    local aar="$1" out="$T/aar-unpacked/$(basename "$1" .aar)"
    rm -rf "$out" && mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    done
    true
}

RES_ARGS=() PACKAGES=()
for aar in "$T"/aars/compile/*.aar; do
    unpack "$aar" "$T/classes"
    out="$T/aar-unpacked/$(basename "$aar" .aar)"
    if [ -d "$out/res" ] && [ -n "$(find "$out/res" -type f | head -1)" ]; then
        RES_ARGS+=(-S "$out/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/compile/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${RES_ARGS[@]}" -A src/main/assets -J "$T/generated-sources/r" \
    --extra-packages "$EXTRA" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.symevex.yishitang
PROPS
