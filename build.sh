#!/usr/bin/env bash
# Usage: bash build.sh [extra.r.pkg:...]. Called by Maven (generate-sources), from the project dir, after the dependency
# plugin has copied the AARs (repository layout) into target/aar/main. Mirrors the sources that are in the build, puts
# AAR classes on the class path, runs aapt (R.java + resource apk) and writes Robolectric's test_config.properties.
set -euo pipefail
T=${T:-target}
X=$(realpath "${EXCLUDED:-build-excluded.txt}")
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
# The first commit's sources, less those still left out of the build (build-excluded.txt, one path a line)
rm -rf $T/app-src; mkdir -p $T/app-src; T=$(realpath $T)
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort \
  | { grep -vxF -f <(sed -n 's|^src/main/java/||p' "$X") || true; } \
  | xargs -r cp --parents -t "$T/app-src")
# AAR classes: main ones on the compile class path (target/classes), test-only ones (androidx.test) in test-classes
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $(find $T/aar/$scope -name '*.aar' 2>/dev/null); do
    d=${aar%.aar}
    if [ ! -d "$d" ]; then unzip -qo "$aar" -d "$d"; for jar in $(find "$d" -name '*.jar'); do unzip -qo "$jar" -d $out; done; fi
  done
done
S=(-S src/main/res); PKGS=(${1:+${1//:/ }})
for m in $(find $T/aar/main -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  [ -d "$d/res" ] && S+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.android.sun
P
