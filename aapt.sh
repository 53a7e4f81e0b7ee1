#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the library AARs copied to target/aars, puts their
# classes on the class path, compiles all resources with Debian's aapt 1 into target/resources.ap_
# and tells Robolectric where the manifest and that resource apk are.
set -euo pipefail
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/aapt"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"

unpack() { # $1: folder of AARs, $2: folder that takes their classes
    for aar in "$1"/*.aar; do
        local dir=$target/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
        done
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

# aapt 1 does not take three forms that aapt2 accepts in the libraries' resources.
resources=()
for res in "$target"/aar/*/res; do
    find "$res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" \(name="android:\)#<attr \1#g' {} +
    find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resources+=(-S "$res")
done

aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${resources[@]}" \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.transition:androidx.viewpager2:com.google.android.material:org.osmdroid.library \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
# The app's own R.java is checked in with fixed ids; drop the copy aapt writes for it.
rm -rf "$target/generated-sources/aapt/com/velrinor"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.velrinor.fakelocation.rebuilt
PROPS
