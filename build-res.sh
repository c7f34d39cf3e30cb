#!/usr/bin/env bash
# Unpacks the AAR dependencies that copy-dependencies put in target/aars and target/test-aars
# (classes into target/classes and target/test-classes) and runs Debian's aapt over the app's and
# the AARs' resources, making R and target/resources.ap_. Called by pom.xml in generate-sources.
set -e
t=$1
framework=$2
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/exploded"
res=
pkgs=
unpack() {
  for a in "$t/$1"/*.aar; do
    d=$t/exploded/$(basename "$a" .aar)
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$t/$2" -x 'META-INF/*'; fi
    done
    if [ "$1" = aars ] && [ -d "$d/res" ]; then
      # aapt 1 takes <item type="id" name="..."/> where aapt2 writes <id name="..."/>.
      sed -i 's|<id name=\("[^"]*"\)\s*/>|<item type="id" name=\1/>|g' "$d"/res/values*/*.xml 2>/dev/null || true
      res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
}
unpack aars classes
unpack test-aars test-classes
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "${pkgs#:}"
