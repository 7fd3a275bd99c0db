#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied to target/aars (compile) and
# target/test-aars (test): their classes go into target/classes and target/test-aar-classes, their res and assets go
# to Debian's aapt, which writes R.java for the app and every library package, and the resource
# package target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/assets-merged"
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/assets-merged" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()

# $1: folder of .aar files, $2: class output folder, $3: "res" to hand their resources to aapt
unpack() {
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d="$t/aar-unpacked/$(basename "$aar" .aar)"
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        [ "$3" = res ] || continue
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
        if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$t/assets-merged/"; fi
    done
}
unpack "$t/aars" "$t/classes" res
unpack "$t/test-aars" "$t/test-aar-classes" none
cp -r src/main/assets/. "$t/assets-merged/"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A "$t/assets-merged" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
