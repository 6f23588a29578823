#!/usr/bin/env bash
# Build step run by Maven (process-test-resources): tells Robolectric where the manifest and the
# resource APK are, and makes the server stand-in's certificate for the app's host names.
set -euo pipefail
base=$1
target=$base/target
mkdir -p "$target/test-classes/com/android/tools" "$target/stubs"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.caldanix.app
PROPS
if [ ! -f "$target/stubs/server.p12" ]; then
  names=$(grep -v '^#' "$base/stubs/hosts" | awk '{print $2}' | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$names" -storetype PKCS12 -keystore "$target/stubs/server.p12" \
    -storepass changeit -keypass changeit -noprompt
fi
