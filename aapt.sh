# Unzips the AARs into target/classes and compiles the resources with Debian's aapt into R and target/resources.ap_.
set -e
A=target/aars
mkdir -p target/generated-sources/r target/classes target/test-classes/com/android/tools
S=""; P="com.belnelia.ui"
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes -x 'META-INF/*'
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets -A target/generated-assets \
  --auto-add-overlay --extra-packages $P -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.belnelia.news
P
