#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt (v1), called by the pom in generate-sources.
# The AARs that Maven copied into target/aar are unpacked, and give their classes to target/classes (the
# androidx.test ones, which Robolectric needs, to target/test-classes) and copies of their
# resources, rewritten so that aapt v1 reads them. aapt then makes resources.ap_ and an R class
# for the app, the chat and each AAR package with resources; Robolectric finds them through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=(com.zalvarex.xmppmessenger)
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  out=$T/classes
  case "$n" in monitor-*|espresso-*) out=$T/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  r=$T/aar-res/$n
  cp -r "$d/res" "$r"
  # 3. framework attributes newer than API 29 live in the -v30 and later folders
  find "$r" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
  for f in "$r"/values*/*.xml; do
    [ -f "$f" ] || continue
    # 1. <id name="X"/>  2. no format on redeclared framework attributes  5. no android:lStar
    perl -0pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
      s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g;
      s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g;
      s#[ \t]*<attr name="android:lStar"\s*/>\n?##g' "$f"
  done
  # 4. material refers to ids before it declares them
  for f in "$r"/layout*/*.xml; do
    [ -f "$f" ] && sed -i 's#"@id/#"@+id/#g' "$f"
  done
  res+=(-S "$r")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.lifecycle.ktx's R is one of the app's sources
  [ -n "$p" ] && [ "$p" != androidx.lifecycle.ktx ] && [[ " ${pkgs[*]} " != *" $p "* ]] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
# core's code reads ColorStateListItem_android_lStar, whose attribute aapt v1 can't declare
find "$T/generated-sources/r" -name R.java -exec perl -0pi -e \
  's#(public static final int ColorStateListItem_lStar\s*=\s*(\w+);)#$1\n        public static final int ColorStateListItem_android_lStar = $2;#' {} +
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalvarex.smackfirebase
EOF
