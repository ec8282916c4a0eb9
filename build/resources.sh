#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes the resource apk and the R classes with
# Debian's aapt. Run by Maven at generate-sources (pom.xml), from the project's root.
set -euo pipefail
t=target
fw=/usr/share/android-framework-res/framework-res.apk
app_id=com.melnetro.app.wifitool.yyh
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/aar-x
res_args=() pkgs=com.melnetro.module.framework
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar-x/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd $t/classes && jar xf "$OLDPWD/$j")
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  fi
done
rm -rf $t/classes/META-INF
assets=() && [ -d src/main/assets ] && assets=(-A src/main/assets)
# The application id differs from the package that R and the code use (Gradle's applicationId);
# as with Gradle, it also names the resource table, so android.resource:// URIs resolve.
sed "s/package=\"com.melnetro.app.wifitool\"/package=\"$app_id\"/" src/main/AndroidManifest.xml > $t/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -M $t/AndroidManifest.xml \
  --custom-package com.melnetro.app.wifitool -S src/main/res "${res_args[@]}" \
  --extra-packages "$pkgs" -I $fw "${assets[@]}" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/$t/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
P
