#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources:  bash tools/aapt.sh <target dir> <framework-res.apk>
#  1. unzips every target/aars/*.aar (put there by dependency:copy-dependencies) into target/aars/<name>/
#     and extracts its classes.jar and libs/*.jar into target/classes (=> compile + test class path)
#  2. compiles src/main/res + every AAR's res/ + src/main/assets with ONE `aapt package` run
#     -> target/generated-sources/r/<pkg>/R.java (app package + one per library package) and target/resources.ap_
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
shopt -s nullglob
T="$(cd "$1" && pwd)"; FW="$2"; B="$(cd "$T/.." && pwd)"
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=(-S "$B/src/main/res"); PKGS=()
for aar in "$T"/aars/*.aar; do
  d="${aar%.aar}"
  m="$T/classes/.aar-$(basename "$d")"
  if [ ! -f "$d/.unzipped" ] || [ "$aar" -nt "$d/.unzipped" ]; then
    rm -rf "$d"; unzip -qo "$aar" -d "$d"; touch "$d/.unzipped"; rm -f "$m"
  fi
  if [ ! -f "$m" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
    done
    touch "$m"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    PKG="$(pkg_of "$d/AndroidManifest.xml")"
    PKGS+=("$PKG")
    # Old support-library (com.android.support / android.arch) resources clash with the AndroidX ones in aapt
    # ("Attribute ... already defined with incompatible format"): their classes still get an R class
    # through --extra-packages, but only the AndroidX resources are compiled.
    if [[ ! "$PKG" =~ ^android\.(support|arch)\. ]]; then RES+=(-S "$d/res"); fi
  fi
done
ASSETS=(); if [ -d "$B/src/main/assets" ]; then ASSETS=(-A "$B/src/main/assets"); fi
CMD=(aapt package -f -m --auto-add-overlay
     -M "$B/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" "${ASSETS[@]}"
     -J "$T/generated-sources/r" -F "$T/resources.ap_")
if [ ${#PKGS[@]} -gt 0 ]; then CMD+=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
echo "${CMD[*]}" > "$T/aapt-command.txt"
"${CMD[@]}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=$(pkg_of "$B/src/main/AndroidManifest.xml")
PROPS
