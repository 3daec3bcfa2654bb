#!/usr/bin/env bash
# Links the app's resources with those of the Android libraries (android-libs) and the stand-ins
# (stubs/res) by Debian's aapt: R.java for the app and every library package into OUT, the resource
# table into target/resources.ap_, and Robolectric's test_config.properties into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
top=$PWD
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
pkgs=com.callaren.phonelogin:com.tools.pay:com.mobile.auth
for dir in android-libs/target/aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=":$pkg"
done
mkdir -p "$out" target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/resources.ap_ \
  --extra-packages "$pkgs"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.tao.zi.mtxjc
PROPS
