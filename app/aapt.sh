#!/usr/bin/env bash
# Makes R (for the app and for every library package that has resources) and the packaged
# resources (target/resources.ap_) with Debian's aapt 1, from src/main/res and the AARs' res/.
# aapt 1 rejects a few things in newer AAR resources; they are rewritten on a staged copy.
set -euo pipefail
cd "$(dirname "$0")"
AARS=../aars/target/aar
STAGE=target/aar-res
GEN=target/generated-sources/r
rm -rf "$STAGE" "$GEN" && mkdir -p "$STAGE" "$GEN"
args=() packages=()
for dir in "$AARS"/*/; do
    name=$(basename "$dir")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    cp -r "$dir/res" "$STAGE/$name"
    find "$STAGE/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$STAGE/$name" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    args+=(-S "$STAGE/$name")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -I /usr/share/android-framework-res/framework-res.apk \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${args[@]}" \
    -J "$GEN" -F target/resources.ap_ --extra-packages "$extra"
# Robolectric reads where the manifest and the packaged resources are from the test class path.
mkdir -p target/test-config/com/android/tools
cat > target/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/../src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/target/resources.ap_
android_custom_package=com.weldarex.app
PROPS
