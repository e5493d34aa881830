#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs' classes onto the class path, runs aapt to write
# the R classes and target/resources.ap_, writes Robolectric's test_config.properties, and builds
# the stand-in native library target/native/libwsplugin.so from stubs/jni.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/classes/com/android/tools
for aar in $t/aar/*.aar; do
  [ -e "$aar" ] || continue
  stamp=$t/aar/.$(basename "$aar").done
  [ "$stamp" -nt "$aar" ] && continue
  unzip -qo "$aar" 'res/*' -d $t/aar/$(basename "$aar" .aar) 2>/dev/null || true
  unzip -p "$aar" classes.jar > $t/aar/classes.tmp.jar
  unzip -qo $t/aar/classes.tmp.jar -d $t/classes
  rm -f $t/aar/classes.tmp.jar
  touch "$stamp"
done
# androidx.core's classes read its own R: its resources go in beside the app's.
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  -S $t/aar/core-1.6.0/res \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
  --auto-add-overlay --custom-package com.belleria.war2victorylib \
  --extra-packages com.belleria.war2victory:com.belleria.wistonesdk:androidx.core
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belleria.war2victorylib
PROPS
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p $t/native
[ $t/native/libwsplugin.so -nt stubs/jni/wsplugin.c ] || gcc -shared -fPIC -O2 -I"$jh/include" \
  -I"$jh/include/linux" -o $t/native/libwsplugin.so stubs/jni/wsplugin.c
