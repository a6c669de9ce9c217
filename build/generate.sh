#!/bin/bash
# Generates R (aapt), the AIDL interfaces (aidl), the resource APK and Robolectric's test config.
set -e
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
gen=$target/generated-sources
mkdir -p "$gen/r" "$gen/aidl" "$target/robolectric-config/com/android/tools"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m -J "$gen/r" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  --extra-packages com.paragon_software.engine.dictionarymanager
for f in $(find "$base/src/main/aidl/com" -name '*.aidl'); do
  aidl --lang=java -I "$base/src/main/aidl" -o "$gen/aidl" "$f"
done
if [ -d "$target/aar" ]; then
  cd "$target/aar"
  for a in monitor espresso-idling-resource; do
    rm -f classes.jar && jar xf $a-*.aar classes.jar && mv classes.jar $a.jar
  done
fi
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evrivo.german_greek.compact
CFG
