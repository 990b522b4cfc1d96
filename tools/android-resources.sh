#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin at generate-sources).
#   in : $OUT/aars.txt (':'-separated AAR paths, written by dependency:build-classpath at initialize)
#        $BASEDIR/src/main/{AndroidManifest.xml,res,assets}
#   out: $CLASSES/...            classes of every AAR (classes.jar + libs/*.jar), so javac/kotlinc/surefire see them
#        $CLASSES/**/R*.class     R for the app package (from $OUT/gen/<app>/R.java) and the same R
#                                 for $EXTRA_R_PACKAGES and every AAR's package
#        $OUT/resources.apk      compiled resources + binary manifest + assets (Robolectric's android_resource_apk)
#        $TEST_CLASSES/com/android/tools/test_config.properties  (read by Robolectric 4.x)
# Skips all work when nothing it depends on changed (stamp = sha1 of the inputs' names/sizes/mtimes).
set -euo pipefail

: "${BASEDIR:?}" "${OUT:?}" "${CLASSES:?}" "${TEST_CLASSES:?}"
EXTRA_R_PACKAGES="${EXTRA_R_PACKAGES:-}"
# framework resources to link against: an apk, or a folder holding resources.arsc + AndroidManifest.xml
# (Debian's framework-res.apk, API 29, by default)
FRAMEWORK="${ANDROID_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}"
FRAMEWORK_API="${ANDROID_FRAMEWORK_API:-29}"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"
AAPT="${AAPT:-aapt}"

command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
if [ -d "$FRAMEWORK" ]; then             # pack the two files as a stored zip: what aapt -I wants
  if [ ! -f "$FRAMEWORK.apk" ] || [ "$FRAMEWORK/resources.arsc" -nt "$FRAMEWORK.apk" ]; then
    rm -f "$FRAMEWORK.apk"; (cd "$FRAMEWORK" && zip -q -0 "$FRAMEWORK.apk" resources.arsc AndroidManifest.xml)
  fi
  FRAMEWORK="$FRAMEWORK.apk"
fi
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing (apt-get install -y android-framework-res?)" >&2; exit 1; }

IFS=':' read -r -a AARS < "$OUT/aars.txt" || true

# ---------- cache check ----------
stamp_now=$( {
  cat "$OUT/aars.txt"; sha1sum "$0" "$(dirname "$0")"/*.py; echo "$EXTRA_R_PACKAGES $FRAMEWORK $FRAMEWORK_API"
  { find "$MANIFEST" "$RES" "$ASSETS" -type f -printf '%p %s %T@\n' 2>/dev/null || true; } | LC_ALL=C sort
} | sha1sum | cut -d' ' -f1 )
if [ -f "$OUT/stamp" ] && [ "$(cat "$OUT/stamp")" = "$stamp_now" ] \
   && [ -f "$OUT/resources.apk" ] && [ -f "$CLASSES/.aar-classes-stamp" ] \
   && [ -f "$TEST_CLASSES/com/android/tools/test_config.properties" ]; then
  echo "[android-resources] up to date"
  exit 0
fi
T0=$(date +%s%N); t() { echo "[android-resources] $1: $(( ($(date +%s%N) - T0) / 1000000 )) ms"; T0=$(date +%s%N); }
rm -rf "$OUT/aar" "$OUT/gen" "$OUT/assets" "$OUT/resources.apk" "$OUT/stamp"
mkdir -p "$OUT/aar" "$OUT/gen" "$OUT/assets" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# unzip exits 11 (and says "caution: ... not matched") when a pattern matches nothing: fine here
uz() {
  local rc=0
  unzip -qq -o "$@" 2> "$OUT/unzip.err" || rc=$?
  if [ "$rc" -ne 0 ] && [ "$rc" -ne 11 ]; then cat "$OUT/unzip.err" >&2; return "$rc"; fi
}

# ---------- unpack AARs (kept in resolution order: 000-..., 001-...) ----------
res_args=()
packages=()
declare -A seen_kmodule=()
i=0
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  name=$(printf '%03d-%s' "$i" "$(basename "$aar" .aar)"); i=$((i+1))
  d="$OUT/aar/$name"
  uz "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$d"
  # classes: classes.jar and libs/*.jar go straight into target/classes
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # AARs built against the old support library (e.g. arouter-api) get their class references
    # rewritten to androidx, as the Android Gradle Plugin's Jetifier would do
    # (androidx/material AARs are skipped: androidx.core itself keeps a few android.support.* classes)
    if [[ "$aar" != */androidx/* && "$aar" != */com/google/android/material/* ]] \
       && [ "$(unzip -p "$jar" '*.class' 2>/dev/null | grep -ac 'android/\(support\|arch\)/' || true)" != 0 ]; then
      python3 "$(dirname "$0")/jetify.py" "$OUT/jetifier-core.jar" "$jar" "$jar.jetified.jar" "$name"
      jar="$jar.jetified.jar"
    fi
    # Kotlin finds top-level functions through META-INF/<module>.kotlin_module; two AARs with the same
    # module file name would overwrite each other in one directory, so rename the later ones.
    dup=()
    while read -r km; do
      [ -n "$km" ] || continue
      if [ -n "${seen_kmodule[$km]:-}" ]; then
        unzip -p "$jar" "$km" > "$CLASSES/${km%.kotlin_module}_$name.kotlin_module"
        dup+=("$km"); echo "[android-resources] $name: duplicate $km kept as ${km%.kotlin_module}_$name.kotlin_module"
      fi
      seen_kmodule[$km]=1
    done < <(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true)
    uz "$jar" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*/module-info.class' "${dup[@]}"
  done
  # resources, assets, package name
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && packages+=("$p")
  fi
done
touch "$CLASSES/.aar-classes-stamp"
# the parcelize compiler plugin is published for kotlin-compiler-embeddable; kotlin-maven-plugin runs kotlin-compiler
python3 "$(dirname "$0")/jetify.py" --unshade "$OUT/kotlin-parcelize-compiler.jar" "$OUT/kotlin-parcelize-compiler-unshaded.jar"
t "unpack ${#AARS[@]} AARs"

# ---------- make AAR resources linkable by aapt v1 against the framework's API level ----------
"$AAPT" dump resources "$FRAMEWORK" \
  | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > "$OUT/framework-attrs.txt"
aar_res=(); for ((k=1; k<${#res_args[@]}; k+=2)); do aar_res+=("${res_args[k]}"); done
python3 "$(dirname "$0")/sanitize-res.py" "$FRAMEWORK_API" "$OUT/framework-attrs.txt" "${aar_res[@]}"
t "sanitize"
[ -d "$ASSETS" ] && cp -r "$ASSETS/." "$OUT/assets/"

# ---------- aapt: R.java of the app package + resources.apk ----------
app_pkg=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
# packages whose R class the first commit holds as source (com.mimemex.baselib, androidx.lifecycle.runtime) keep it:
# javac builds those from source, with their own numeric ids (res/values/public.xml pins the ids that they use)
committed_r=$(grep -rl --include=R.java '^public final class R ' "$BASEDIR/src/main/java" \
              | sed "s#^$BASEDIR/src/main/java/##; s#/R.java\$##; s#/#.#g")
extra=$( { printf '%s\n' "${packages[@]}"; tr ': ,' '\n\n\n' <<<"$EXTRA_R_PACKAGES"; } \
         | grep -v '^$' | grep -vxF "$app_pkg" | grep -vxF -f <(echo "$committed_r") | LC_ALL=C sort -u | paste -sd: - )
asset_args=()
[ -n "$(ls -A "$OUT/assets")" ] && asset_args=(-A "$OUT/assets")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  -S "$RES" "${res_args[@]}" "${asset_args[@]}" \
  -J "$OUT/gen" -F "$OUT/resources.apk"
t "aapt"
# ---------- R classes: javac compiles the app's R once; every other package gets a byte-level copy
# (what aapt --extra-packages + javac would give, in 2 s instead of ~30 s: the R classes are identical)
JAVAC="${JAVA_HOME:+$JAVA_HOME/bin/}javac"
app_r="$OUT/gen/${app_pkg//.//}/R.java"
"$JAVAC" -nowarn -encoding UTF-8 --release "${JAVA_RELEASE:-17}" -implicit:none -d "$CLASSES" "$app_r"
python3 "$(dirname "$0")/clone-r.py" "$CLASSES" "$app_pkg" ${extra//:/ }
t "R classes"

# ---------- Robolectric: where the app's manifest and resources are ----------
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.apk
android_custom_package=$app_pkg
EOF
echo "$stamp_now" > "$OUT/stamp"
echo "[android-resources] ${#AARS[@]} AARs, R packages: $app_pkg:$extra"
