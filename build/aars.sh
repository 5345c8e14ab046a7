#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}/,
# puts their classes on the class path (target/classes or target/test-classes), makes
# their res/ acceptable to aapt v1, and runs aapt: R.java for the app and every library
# package + the binary resource apk that Robolectric loads.   Usage: aars.sh BASEDIR TARGET
set -euo pipefail
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"; mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
S=(); P=()
for f in "$T"/aar-files/*/*.aar; do
  kind=$(basename "$(dirname "$f")"); d="$T/aar/$(basename "$f" .aar)"
  if [ "$kind" = test ] && [ -f "$T/aar-files/main/$(basename "$f")" ]; then continue; fi
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  dest="$T/classes"; if [ "$kind" = test ]; then dest="$T/test-classes"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest" -x META-INF/MANIFEST.MF; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-era XML -> aapt v1: <id name=x/> shorthand; format= on android: attrs in
    # declare-styleable; android:lStar (API 31) unknown to the Android-10 framework-res.apk,
    # replaced by a local attr so the R field ColorStateListItem_android_lStar still exists.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# the R packages that the app's own code imports, besides the app package
P+=(a.day.king.out com.daldania.lock com.dorlelin.lottery.sdk com.elneren.get.common com.elneren.get.pangolin com.elneren.get.mtg)
EXTRA=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${S[@]}" \
  --extra-packages "$EXTRA" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
