#!/bin/bash
# Generates R (app, every AAR package with resources, and the two library R classes the code names) and
# the resource table with Debian's aapt v1; writes Robolectric's test_config.properties pointing at them.
set -e
app=$(cd "$(dirname "$0")" && pwd); top=$(dirname "$app"); out=$app/target; aars=$top/libs/target/aar
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(-S "$top/src/main/res"); pkgs=com.mob.adsdk:com.allenliu.versionchecklib
for d in "$aars"/*/; do
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m -J "$out/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" "${res[@]}" --auto-add-overlay \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.dalsarix.desk
PROPS
