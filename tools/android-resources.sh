#!/usr/bin/env bash
# Build step that pom.xml runs before javac: unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths, makes R for the app, its second package and the libraries
# with Debian's aapt, and writes the test_config.properties that Robolectric reads.
# Arguments: project folder, target folder, framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aars unpacked=$target/aars/unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Unzips one AAR, and its classes.jar and libs/*.jar into the given class folder.
unpack() {
    local dir=$unpacked/$(basename "$1" .aar) jar
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
    done
    return 0
}
for aar in "$aars"/main/*.aar; do unpack "$aar" "$target/classes"; done
# Test-only AARs (androidx.test:monitor, which Robolectric needs) go to the test class path alone.
for aar in "$aars"/test/*.aar; do
    [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# aapt v1 refuses a few newer resource forms; rewrite them in the older ones it reads.
find "$unpacked" -path '*/res/values*/*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find "$unpacked"/material-*/res -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +

# Resource folders: the app's, then material's and appcompat's, which win over the rest. Each
# library whose R.txt names resources gets its own R.
res=(-S "$base/src/main/res")
packages=com.sms.khatriman.autocallreply
for dir in "$unpacked"/material-* "$unpacked"/appcompat-[0-9]* "$unpacked"/*; do
    [ -d "$dir/res" ] && [[ " ${res[*]} " != *" $dir/res "* ]] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
        [[ ":$packages:" == *":$package:"* ]] || packages+=":$package"
    fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    --extra-packages "$packages" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.torlemex.khatriman.autocallreply
EOF
