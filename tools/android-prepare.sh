#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources phase) after maven-dependency-plugin
# (copy-dependencies) has copied every AAR into target/aars/{main,test}/.
#  0. unzips each X.aar into target/aars/{main,test}/X/
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs);
#  2. compiles app + library resources with Debian's aapt 1 into target/android/resources.ap_
#     and generates R.java for the app package and every library package.
set -euo pipefail
BASE="${1:?project basedir}"
APP_PKG="${2:?app package}"
T="$BASE/target"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
OUT="$T/android"; GEN="$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$OUT" "$GEN"

# Re-extract every build (~1 s); the copied .aar is removed so that an AAR whose version
# changed or that was dropped from the pom leaves no stale directory behind.
rm -rf "$T"/aars/*/*/
for a in "$T"/aars/*/*.aar; do
  [ -e "$a" ] || continue
  d="${a%.aar}"
  unzip -qo "$a" -d "$d" && rm -f "$a"
done

unzip_classes() { # $1 = aar dir root, $2 = dest, $3 = dir whose AARs to skip (optional)
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    if [ -n "${3:-}" ] && [ -d "$3/$(basename "$d")" ]; then continue; fi
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unzip_classes "$T/aars/main" "$T/classes"
unzip_classes "$T/aars/test" "$T/test-classes" "$T/aars/main"   # test-only AARs (androidx.test:monitor ...)

res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$T"/aars/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)

cp "$BASE/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$extra" \
  -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_args[@]}" -J "$GEN" -F "$OUT/resources.ap_"
