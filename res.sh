#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that target/aars holds (classes of test-only
# ones into test-classes), makes R for the app, the library and each AAR with resources, and the
# resource package that Robolectric loads.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
args=() pkgs=com.norbelia.total
for a in "$t"/aars/all/*.aar; do
  n=$(basename "$a" .aar) d=$t/aar/$n out=$t/test-classes
  [ -e "$t/aars/main/$n.aar" ] && out=$t/classes
  mkdir -p "$d" && (cd "$d" && jar xf "$a")
  [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    # Debian's aapt reads neither <id name=".."/> nor android:lStar (API 29 lacks it)
    find "$d/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#g;
      s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
    args+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$pkgs" -F "$t/easytouch.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/easytouch.ap_
android_custom_package=com.valvora.easytouch
EOF
