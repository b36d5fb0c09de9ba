#!/bin/sh
# Maven leaves AARs off the class path: this unpacks each AAR that the build copied to
# target/aars, puts its classes.jar into target/classes, and has Debian's aapt make R for the
# app and each library (the committed me.dm7.barcodescanner R classes aside) and the resource
# package that Robolectric loads.
set -e
T=$(pwd)/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=""
pkgs=""
for f in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    mkdir -p "$d"
    (cd "$d" && unzip -qo "$f")
    if [ -f "$d/classes.jar" ]; then
        (cd "$T/classes" && unzip -qo "$d/classes.jar")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case "$pkg" in
        me.dm7.barcodescanner.*) ;;
        *) pkgs="$pkgs:$pkg" ;;
    esac
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        res="$res -S $d/res"
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "${pkgs#:}"
