#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources (see pom.xml), after
# maven-dependency-plugin has copied every AAR into target/aar/{main,test}.
#  1. unzips each AAR; puts its classes.jar (+ libs/*.jar) on the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  2. runs Debian's aapt (v1) over src/main/res + every AAR res/ dir -> R.java for the app
#     package and for every AAR package (--extra-packages), and target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
set -euo pipefail
BASE=$(cd "${1:?usage: android-res.sh <basedir> [build-dir]}" && pwd)
T=${2:-$BASE/target}
PKG=
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "[android-res] installing aapt + android-framework-res with apt-get" >&2
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y -q aapt android-framework-res >/dev/null 2>&1 \
    || { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res >/dev/null; }
fi

# 1. unzip each copied AAR into a folder beside it, then its classes.jar (+ libs/*.jar)
#    into the class-path folder (unzip if present, else the JDK's jar)
x() { # <zip> <dest>
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
unpack_aars() { # <folder of *.aar> <class-path folder>
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      x "$aar" "$d"
      touch "$d/.done"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && x "$j" "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_aars "$T/aar/main" "$T/classes"
unpack_aars "$T/aar/test" "$T/test-classes"

# 2. aapt: the app's res first (first -S wins), then each non-empty AAR res dir
mkdir -p "$T/aar/main"
RES_ARGS=(-S "$BASE/src/main/res")
while read -r d; do
  [ -n "$(ls -A "$d")" ] && RES_ARGS+=(-S "$d")
done < <(find "$T/aar/main" -mindepth 2 -maxdepth 2 -type d -name res | sort)
[ -z "$PKG" ] && PKG=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
# one R class per AAR package (same ids as the app's R): library code reads e.g. android.support.design.R
EXTRA=$(find "$T/aar/main" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml -exec grep -ho 'package="[^"]*"' {} + \
        | cut -d'"' -f2 | { grep -vx "$PKG" || true; } | sort -u | paste -sd: -)
# packages whose R the first commit imports beside the app's: one resource table for the app
EXTRA="$EXTRA:cn.obvevo.aicourse:com.fun.sdk:cn.jpush.client.android"
EXTRA_ARGS=()
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" "${EXTRA_ARGS[@]}" \
  -F "$T/resources.ap_"

# 3. Robolectric "build system API" config (read by RobolectricTestRunner from the test class path)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "[android-res] R.java for $PKG + $(echo "$EXTRA" | tr ':' '\n' | grep -c .) library packages; $T/resources.ap_"

