#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the
# AARs to target/aar-files/{main,classes-only,test}. It
#  1. unzips each AAR and copies its classes.jar (+ libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-only AARs), since Maven never puts an .aar on a class path;
#  2. patches aapt2-only constructs in the AARs' res/ so Debian's aapt (v1) accepts them;
#  3. runs aapt over app res + every main AAR's res: R.java for the app package, R.txt and the
#     binary resource APK Robolectric loads; gen-lib-r.py then writes small R.java files for the
#     library packages (only the fields their bytecode uses);
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=$1          # ${project.basedir}
TARGET=$2           # ${project.build.directory}
FRAMEWORK=$3        # /usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=$4      # com.fenvonix.delivery
FRAMEWORK_API=${5:-29}  # API level of $FRAMEWORK (Debian's framework-res.apk: 29)

AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/robolectric/resources.ap_
TESTCFG_DIR=$TARGET/generated-test-resources/aapt/com/android/tools
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$TESTCFG_DIR" "$(dirname "$APK")" "$AAR_DIR"
mkdir -p "$GEN" "$TESTCFG_DIR" "$(dirname "$APK")" "$AAR_DIR" "$TARGET/classes" "$TARGET/test-classes"

res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
n=0
for scope in main classes-only test; do
  # main: classes + res; classes-only: classes, res ignored (old support libs); test: classes -> test-classes
  [ "$scope" = test ] && out=$TARGET/test-classes || out=$TARGET/classes
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d=$AAR_DIR/$scope/$(basename "$f" .aar)
    mkdir -p "$d"
    # only what the build needs; exit code 11 = "some pattern matched nothing" (e.g. no libs/)
    unzip -qo "$f" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'libs/*.jar' -d "$d" >/dev/null 2>&1 || [ $? -eq 11 ]
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # classes-only jars never overwrite (support-compat 28 also ships android.support.v4.os.ResultReceiver,
      # INotificationSideChannel, IResultReceiver and androidx/core/graphics/drawable/IconCompatParcelizer,
      # which androidx core 1.6.0 has too: androidx's copies must win)
      [ "$scope" = classes-only ] && ow=-n || ow=-o
      unzip -q $ow "$j" -d "$out" -x 'META-INF/*' 'module-info.class' >/dev/null 2>&1 || [ $? -eq 11 ]
      n=$((n+1))
    done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  done
done

# aapt v1 cannot read some aapt2-era constructs in AAR resources; rewrite them in place:
#  - <id name="x"/>                      -> <item type="id" name="x"/>  ("Found tag id where item is expected")
#  - <attr format="f" name="android:x"/> -> <attr name="android:x"/>    ("Attribute android:x has already been defined")
#  - "@id/x" used before "@+id/x" in layouts/xml -> "@+id/x"           ("No resource found that matches the given name")
#  - <dimen name="x">30%</dimen>         -> <item name="x" type="dimen" format="fraction">30%</item>
#                                                                       ("Fraction types not allowed", material >= 1.6)
find "$AAR_DIR/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
find "$AAR_DIR/main" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
# <macro> (aapt2 only; material >= 1.7): inline the values ("Found tag macro where item is expected")
python3 "$BASEDIR/src/build/expand-macros.py" "$AAR_DIR/main"

# Resource dirs qualified for an API level above the framework's (e.g. material's values-v31/color-v31 =
# Material3 dynamic colours that reference @android:color/system_* of API 31) cannot be compiled against
# the API 29 framework-res: drop them. At run time (SDK 35) the default-config resources are used instead.
dropped=$(find "$AAR_DIR/main" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended -regex '.*-v[0-9]+$' |
  awk -v max="$FRAMEWORK_API" '{ n = $0; sub(/.*-v/, "", n); if (n + 0 > max) print }' | sort)
if [ -n "$dropped" ]; then
  echo "aapt.sh: dropping resource dirs for API > $FRAMEWORK_API:"; echo "$dropped" | sed "s#^$AAR_DIR/main/#  #"
  echo "$dropped" | xargs -r rm -rf
fi

echo "aapt.sh: $n AAR jars unpacked; $(( ${#res_args[@]} / 2 )) res dirs; ${#pkgs[@]} library manifests"

# R.java for the app package only (complete); R.txt = symbol table of everything.
mkdir -p "$TARGET/aapt-symbols"
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")   # (the AARs here carry no assets)
aapt package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$GEN" \
  --output-text-symbols "$TARGET/aapt-symbols" \
  -F "$APK"

# Library R classes: only the fields that library bytecode references (see gen-lib-r.py).
# (aapt --extra-packages would write a complete R.java per library package: ~2.5 MB each.)
python3 "$BASEDIR/src/build/gen-lib-r.py" "$TARGET/aapt-symbols/R.txt" "$GEN" "$APP_PACKAGE" \
  "$TARGET/classes" "$TARGET/test-classes" --src "$BASEDIR/src/main/java" "$BASEDIR/src/test/java"

cat > "$TESTCFG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt.sh: $(find "$GEN" -name R.java | wc -l) R.java files ($(du -sh "$GEN" | cut -f1)); resource APK $APK ($(stat -c %s "$APK") bytes)"
