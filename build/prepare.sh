#!/usr/bin/env bash
# Run by Maven (generate-sources). Makes what Android's build would make before compiling:
#  1. target/app-src: src/main/java less the files listed in excluded-sources.txt (not yet in the build);
#  2. the AARs that Maven copied to target/aar: classes on the class path, resources given to aapt;
#  3. R classes for the app and every package whose R the code imports, and target/resources.ap_, by Debian's aapt;
#  4. the config that tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-target}
M2=${M2:-$HOME/.m2/repository}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
ANDROID_ALL=$M2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar

# 1. sources
rm -rf $T/app-src && mkdir -p $T/app-src
cp -a src/main/java/. $T/app-src/
# excluded-local.txt (not in git): files someone is working on that don't compile yet, on this machine only
# <build dir>/include-local.txt (not in git): files this build dir compiles although they are listed, to try them privately
# <build dir>/exclude-local.txt (not in git): files this build dir leaves out besides
{ cat excluded-sources.txt excluded-local.txt 2>/dev/null | grep -v '^\s*\(#\|$\)' | grep -vxF -f <(cat $T/include-local.txt 2>/dev/null; echo /none) || true
  cat $T/exclude-local.txt 2>/dev/null || true; } | sed 's|^src/main/java/||' | (cd $T/app-src && xargs -r rm -f)

# 2. AARs: unpack once each, classes into target/classes
mkdir -p $T/classes $T/aar-x
for aar in $T/aar/*/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out=$T/aar-x/$name
  if [ ! -e "$out/.done" ]; then
    rm -rf "$out" && mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      # META-INF/*.kotlin_module stays: Kotlin finds a library's top-level functions through it
      [ -e "$jar" ] && { unzip -qo "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null; unzip -qo "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null; } || true
    done
    # Debian's aapt is Android 10's: rewrite what newer AARs write in forms it can't read, keeping the meaning
    if [ -d "$out/res" ]; then
      find "$out/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr name="android:[A-Za-z]*") format="[^"]*"|\1|g' \
        -e 's|<attr format="[^"]*" (name="android:[A-Za-z]*")|<attr \1|g' \
        -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g'
      python3 build/inline-macros.py "$out/res"
    fi
    touch "$out/.done"
  fi
done

# Kotlin finds a library's top-level functions (e.g. core-ktx's toUri) through META-INF/*.kotlin_module
for jar in $T/aar-x/*/classes.jar; do
  unzip -qon "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
done

# test-only AARs (what Robolectric brings): classes for the tests alone
mkdir -p $T/test-classes
for aar in $T/aar-test/*/*.aar; do
  [ -e "$aar" ] || continue
  out=$T/aar-x-test/$(basename "$aar" .aar)
  if [ ! -e "$out/.done" ]; then
    rm -rf "$out" && mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    [ -e "$out/classes.jar" ] && { unzip -qo "$out/classes.jar" -d $T/test-classes -x 'META-INF/*' 2>/dev/null || true; }
    touch "$out/.done"
  fi
done

# 3. resources
# Framework names newer than Android 10 that the AARs use, at their real ids, as a second framework package.
EXTRA=$T/android-extra
if [ ! -e $EXTRA/android-extra.apk ]; then
  mkdir -p $EXTRA/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $EXTRA/AndroidManifest.xml
  {
    echo '<resources>'
    javap -classpath "$ANDROID_ALL" -constants 'android.R$attr' | sed -nE 's/.* (lStar) = ([0-9]+);/\1 \2 attr/p'
    javap -classpath "$ANDROID_ALL" -constants 'android.R$color' | sed -nE 's/.* (system_[a-z0-9_]+) = ([0-9]+);/\1 \2 color/p' | grep -v notification_accent
  } | awk 'NR==1{print;next} $3=="attr"{printf "<attr name=\"%s\" format=\"float\"/>\n<public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n",$1,$1,$2}
           $3=="color"{printf "<color name=\"%s\">#ff808080</color>\n<public type=\"color\" name=\"%s\" id=\"0x%08x\"/>\n",$1,$1,$2}
           END{print "</resources>"}' > $EXTRA/res/values/values.xml
  aapt package -f -x -M $EXTRA/AndroidManifest.xml -S $EXTRA/res -I $FRAMEWORK -F $EXTRA/android-extra.apk 2>&1 \
    | grep -v 'entry count inconsistent' || true
fi

RES_ARGS=(-S src/main/res)
PKGS=$(cat build/r-packages.txt | grep -v '^\s*\(#\|$\)' | paste -sd: -)
for out in $T/aar-x/*/; do
  [ -d "$out/res" ] && RES_ARGS+=(-S "$out/res")
  if [ -s "$out/R.txt" ]; then
    p=$(sed -nE 's/.*<manifest[^>]* package="([^"]+)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
    [ -z "$p" ] && p=$(tr '\n' ' ' < "$out/AndroidManifest.xml" | sed -nE 's/.*<manifest[^>]* package="([^"]+)".*/\1/p')
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
mkdir -p src/main/assets
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A src/main/assets \
  --extra-packages "$PKGS" -I $FRAMEWORK -I $EXTRA/android-extra.apk -F $T/resources.ap_ 2>&1 \
  | grep -vE 'entry count inconsistent|Package not found for resource #0101|is beyond type entryCount' >&2 || true
[ -s $T/generated-sources/r/com/cyvelix/evine/who/R.java ] || { echo "aapt failed" >&2; exit 1; }

python3 build/viewbinding.py $T/app-src src/main/res $T/generated-sources/r

# 4. Robolectric's view of the build
mkdir -p $T/test-classes/com/android/tools $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cyvelix.evine.who
EOF
cp $T/classes/com/android/tools/test_config.properties $T/test-classes/com/android/tools/
