#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources (see pom.xml):
# unpacks the AARs that copy-dependencies put in target/aars (classes into target/classes, res/
# for aapt), compiles the app's and the AARs' resources with Debian's aapt into
# target/resources.ap_ and the library R classes, checks that every resource the app defines got
# the id that the committed R.java gives it, and writes the config Robolectric reads.
set -euo pipefail
base=$1
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/lstar" "$t/generated-sources/r" "$t/resources.ap_"
mkdir -p "$t/aar" "$t/lstar/res/values" "$t/generated-sources/r" "$t/classes"

res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# aapt v1 does not know the <id name="x"/> shorthand of newer AARs.
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +

# android:lStar (API 31) is missing from Debian's framework-res.apk; a tiny "android" package gives
# it the id it has in android-all 15.
cat > "$t/lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$t/lstar/res/values/public.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$t/lstar/AndroidManifest.xml" -S "$t/lstar/res" -I "$framework" -F "$t/lstar/lstar.apk"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" -I "$framework" -I "$t/lstar/lstar.apk" -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$extra" 2>&1 | grep -v 'is beyond' || true
[ -f "$t/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# Every resource the app defines must keep the value the committed R.java gives it.
ids() { sed -n -E '/class [a-z]+ *\{/ s/.*class ([a-z]+).*/T \1/p; s/.* int ([A-Za-z_0-9]+) *= *(0x[0-9a-fA-F]+);.*/\1 \2/p' "$1" |
    awk '$1 == "T" { type = $2; next } { print type "/" $1, $2 }' | sort; }
app_r=$t/generated-sources/r/com/example/cashmanagement/R.java
mismatch=$(join <(ids "$app_r") <(ids "$base/src/main/java/com/example/cashmanagement/R.java") | awk '$2 != $3')
if [ -n "$mismatch" ]; then echo "R id mismatch (resource, aapt, R.java):" >&2; echo "$mismatch" >&2; exit 1; fi
echo "checked $(join <(ids "$app_r") <(ids "$base/src/main/java/com/example/cashmanagement/R.java") | wc -l) R ids"; rm "$app_r"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.example.cashmanagement
PROPS
