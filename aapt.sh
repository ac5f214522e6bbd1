#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs into the class folders and
# compiles the app's and the libraries' resources with aapt into target/resources.ap_ and R classes.
set -e
cd target
rm -rf aars generated-sources/r && mkdir -p aars classes test-classes/com/android/tools generated-sources/r
res=() pkgs=()
for aar in aar-test/*.aar; do
  d=aars/$(basename "$aar" .aar) to=classes
  [ -e "aar/$(basename "$aar")" ] || to=test-classes
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$jar" ] || unzip -qo "$jar" -d $to; done
  if [ $to = classes ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 can't read some AAPT2 syntax and framework resources newer than API 29
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
  fi
done
rm -rf classes/META-INF test-classes/META-INF
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_custom_package=com.pelrevex.votingarmy
PROPS
