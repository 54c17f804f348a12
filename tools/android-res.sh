#!/bin/sh
# Runs in generate-sources (exec-maven-plugin). Input: target/aars*.txt, written
# just before by dependency:build-classpath (ordered ':'-separated AAR paths).
#  1. unzip every AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar)
#     into target/classes (test-only AARs into target/test-classes);
#  2. aapt: app res + all library res -> R.java for the app and every library
#     package, and target/resources.ap_ (binary resources for Robolectric);
#  3. tell Robolectric where they are (com/android/tools/test_config.properties).
set -eu
B=$(cd "${1:-.}" && pwd); T=$B/target
MANIFEST=$B/src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
pkg() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

RES_ARGS=""; PKGS=""
unpack() { # $1 = list file, $2 = where the classes go, $3 = "res" to collect res
  [ -s "$1" ] || return 0
  for aar in $(tr ':' ' ' < "$1"); do
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d" "$2"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
    if [ "$3" = res ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2-only syntax that aapt1 rejects: a format on a framework attr
      # (<attr format="float" name="android:alpha"/>) and the <id name=".."/> shorthand
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
      # aapt1 needs an id declared before use; libraries built with aapt2 use
      # forward references (@id/x before @+id/x): make every use a declaration
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      RES_ARGS="$RES_ARGS -S $d/res"
    fi
    if [ "$3" = res ]; then
      p=$(pkg "$d/AndroidManifest.xml")
      if [ -n "$p" ]; then PKGS="$PKGS${PKGS:+:}$p"; fi
    fi
  done
}
unpack "$T/aars.txt" "$T/classes" res
unpack "$T/aars-test.txt" "$T/test-classes" nores

GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=""; [ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"
# first -S wins: app res, then libraries in Maven's dependency order
# aapt1 has no res/navigation: the graphs go in as xml resources, and R.navigation names them
APP_RES=$B/src/main/res
if [ -d "$APP_RES/navigation" ]; then
  APP_RES=$T/res-app; rm -rf "$APP_RES"; cp -r "$B/src/main/res" "$APP_RES"
  mkdir -p "$APP_RES/xml"; mv "$APP_RES"/navigation/*.xml "$APP_RES/xml/"; rmdir "$APP_RES/navigation"
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" -S "$APP_RES" $RES_ARGS $ASSETS \
  --extra-packages "$PKGS" -J "$GEN" -F "$T/resources.ap_"
if [ -d "$B/src/main/res/navigation" ]; then
  NAV=""; for f in "$B"/src/main/res/navigation/*.xml; do n=$(basename "$f" .xml); NAV="$NAV public static final int $n = xml.$n;"; done
  sed -i "0,/^public final class R {/s//public final class R {\n    public static final class navigation {$NAV }/" "$GEN/$(pkg "$MANIFEST" | tr . /)/R.java"
fi

CFG=$T/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg "$MANIFEST")
PROPS
