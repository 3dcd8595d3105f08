#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the
# class paths (main into target/classes, test into target/test-classes) and runs Debian's aapt on
# the app's and the AARs' resources, which makes R and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/../target"
res=()
for aar in aar/main/*.aar aar/test/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  case $aar in
    aar/main/*) out=classes; [ -d "$dir/res" ] && res+=(-S "$dir/res") ;;
    *) out=test-classes ;;
  esac
  mkdir -p $out && unzip -qo "$dir/classes.jar" -d $out -x 'META-INF/*'
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -F resources.ap_
