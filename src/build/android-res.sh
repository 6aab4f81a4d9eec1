#!/bin/bash
# generate-sources step: the source copy less build/excluded.txt, the AARs' classes and res,
# R.java for every R package the code imports, and target/resources.apk for Robolectric.
set -e
T="$1"; B="$2"
FW=/usr/share/android-framework-res/framework-res.apk
python3 "$B/src/build/sources.py" "$B/src/main/java" "$T/src-main" "$B/build/excluded.txt"
# a previous build's app classes and Hilt sentinels would make Hilt skip the root on kapt's class path
rm -rf "$T/classes/com/selredex" "$T/classes/hilt_aggregated_deps/_com_selredex_"* \
       "$T/classes/dagger/hilt/internal/"*/codegen/_com_selredex_* "$T/res-fixed" "$T/generated-sources/r" "$T/generated-sources/kapt" "$T/kaptStubs"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/res-fixed" "$T/generated-sources/r"
RES=(); PKGS=(); : > "$T/r-txt.list"
for scope in main test; do
  out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    [ $scope = test ] && [ -e "$T/aar-files/main/$n.aar" ] && continue
    d="$T/aars/$n"
    if [ ! -e "$d/.done-$scope" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && { unzip -qqo "$j" -d "$out" || [ $? = 11 ]; }; done
      touch "$d/.done-$scope"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then cp -r "$d/res" "$T/res-fixed/$n"; RES+=(-S "$T/res-fixed/$n"); fi
    if [ -s "$d/R.txt" ] && [ -e "$d/AndroidManifest.xml" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && { PKGS+=("$p"); echo "$p $d/R.txt" >> "$T/r-txt.list"; }
    fi
  done
done
python3 "$B/src/build/fix-res.py" "$T/res-fixed"
# the app's own R packages: every com.selredex...R the code imports
APP=$(grep -rhoE '(import )?com\.selredex\.mobile(\.[a-z_0-9]+)*\.R\b' "$T/src-main" | sed 's/^import //;s/\.R$//' | sort -u)
EXTRA=$(printf '%s\n' "${PKGS[@]}" $APP | sort -u | grep -vx 'com.selredex.mobile' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" \
  -A "$B/src/main/assets" -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.apk"
python3 "$B/src/build/fix-r.py" "$T/generated-sources/r" "$T/r-txt.list"
