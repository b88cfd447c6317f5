#!/bin/sh
# Run by Maven before it compiles: unpacks the AARs that it copied to target/aar, links src/main/res
# with their res by Debian's aapt into R classes (the app's and each library's) and a resource apk,
# and puts the AARs' classes, those R classes and Robolectric's test_config.properties in
# target/aar-classes.
set -e
cd target
rm -rf aar-classes r && mkdir -p aar-classes/com/android/tools r
res="" packages=""
for aar in $(find aar -name '*.aar'); do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d aar-classes; fi
    done
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J r -F resources.ap_
javac -nowarn -d aar-classes $(find r -name '*.java')
cat > aar-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=main.serverstatus
END
