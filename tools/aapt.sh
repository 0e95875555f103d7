#!/usr/bin/env bash
# Unpacks the aars that Maven copied into target/aars, puts their classes on the class paths and
# compiles the app's and the aars' resources with aapt (R classes of the aars, target/resources.ap_),
# then writes the config that Robolectric reads from the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aars/unpacked" "$t/generated-sources/aapt"
mkdir -p "$t/aars/unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/aapt" "$t/generated-test-resources/robolectric/com/android/tools"
res=(-S src/main/res)
pkgs=()
for scope in main test; do
  classes=$t/classes
  [ "$scope" = test ] && classes=$t/test-classes
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # a test-scope copy of a main aar is already unpacked
    [ "$scope" = test ] && [ -e "$t/aars/main/$name.aar" ] && continue
    dir=$t/aars/unpacked/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ]; then
      # aapt wants <item type="id"/> where some aars write <id/>
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
# the app's R is src/main/java/com/dorrivan/mathematics/R.java, whose ids res/values/public.xml keeps
rm -f "$t/generated-sources/aapt/com/dorrivan/mathematics/R.java"
cat > "$t/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dorrivan.mathematics
PROPS
