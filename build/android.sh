#!/usr/bin/env bash
# generate-sources step (exec plugin): android.sh BASEDIR TARGET EXTRA_PKGS(a:b) [EXCLUDED_LIST] [INCLUDED(a,b)]
# 0. stages the sources that are in the build (src/main/java and stubs/, less build/excluded.txt) in TARGET/src
# 1. unpacks AAR classes, 2. pins the values of the hand-written R files, 3. runs aapt, 4. compiles the R classes
set -euo pipefail
BASE=$1; TARGET=$2; OWN_EXTRA=${3:-}; EXCLUDED=${4:-}; INCLUDED=${5:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAR=$TARGET/aar; OUT=$TARGET/android; GEN=$TARGET/generated-sources/r
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "android.sh: needs Debian's aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$OUT" "$GEN" "$TARGET/src"; mkdir -p "$OUT/pinned/values" "$GEN" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/src"
touch "$OUT/pinned.txt"

# 0. sources in the build: every file of src/main/java and stubs/ but the hand-written R files and the excluded paths
: > "$OUT/excluded.txt"
[ -n "$EXCLUDED" ] && [ -f "$EXCLUDED" ] && sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$EXCLUDED" | grep -v '^$' > "$OUT/excluded.txt" || true
IFS=, read -r -a INC <<< "$INCLUDED"
# tests follow the code they test: a test under an excluded path is left out too
# a line "~path" leaves the path to Kotlin alone: Kotlin reads its declarations, javac does not compile it (a screen
# that the Kotlin navigators name by class while its own part is not in the build yet)
rm -rf "$TARGET/test-src" "$TARGET/src-kt"; mkdir -p "$TARGET/test-src" "$TARGET/src-kt"
grep '^~' "$OUT/excluded.txt" | sed 's/^~//' > "$OUT/kotlin-only.txt" || true
sed -i 's/^~//' "$OUT/excluded.txt"
for pair in "$BASE/src/main/java:src" "$BASE/stubs:src" "$BASE/src/test/java:test-src"; do
  root=${pair%%:*}; dest=$TARGET/${pair##*:}
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) ! -name R.java ! -name 'R$*.java' | sed 's|^\./||') |
  while read -r f; do
    out=0
    # a test XTest.kt/.java goes with X.java/X.kt
    t=$f; [ "$dest" = "$TARGET/test-src" ] && t=$(echo "$f" | sed -E 's/Test\.(kt|java)$//')
    while read -r p; do case "$f" in "$p"|"$p"/*) out=1; break;; esac
      case "$p" in "$t".java|"$t".kt) out=1; break;; esac; done < "$OUT/excluded.txt"
    for p in "${INC[@]}"; do [ -n "$p" ] && case "$f" in "$p"|"$p"/*) out=0;; esac; done
    if [ $out = 1 ]; then
      [ "$dest" = "$TARGET/src" ] || continue
      ko=0; while read -r p; do case "$f" in "$p"|"$p"/*) ko=1; break;; esac; done < "$OUT/kotlin-only.txt"
      [ $ko = 1 ] && case "$f" in *.java) mkdir -p "$TARGET/src-kt/$(dirname "$f")"; ln -sf "$root/$f" "$TARGET/src-kt/$f";; esac
      continue
    fi
    mkdir -p "$dest/$(dirname "$f")"; ln -sf "$root/$f" "$dest/$f"
  done
done

# 1. classes
shopt -s nullglob
for a in "$AAR"/main/*.aar "$AAR"/test/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || [ $? -eq 11 ]
done
# AAR res is written for aapt2 and API 30+: make it acceptable to aapt v1 + API 29 framework-res
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' > "$OUT/fw-attrs.txt"
perl "$BASE/build/aapt1-compat.pl" "$OUT/fw-attrs.txt" "$AAR"/main/*/res
for a in "$AAR"/main/*.aar; do for j in "${a%.aar}"/classes.jar "${a%.aar}"/libs/*.jar; do [ -f "$j" ] || continue; unzip -qo "$j" -d "$TARGET/classes" -x META-INF/MANIFEST.MF 2>/dev/null || [ $? -eq 11 ]; done; done
for a in "$AAR"/test/*.aar; do for j in "${a%.aar}"/classes.jar "${a%.aar}"/libs/*.jar; do [ -f "$j" ] || continue; unzip -qo "$j" -d "$TARGET/test-classes" -x META-INF/MANIFEST.MF 2>/dev/null || [ $? -eq 11 ]; done; done

RESDIRS=(); [ -d "$BASE/src/main/res" ] && RESDIRS+=("$BASE/src/main/res")
for a in "$AAR"/main/*.aar; do [ -d "${a%.aar}/res" ] && RESDIRS+=("${a%.aar}/res"); done

# 2. pinned ids from hand-written R files; a non-id name is pinned only where some res defines it
mapfile -t RFILES < <(find "$BASE/src/main/java" \( -name R.java -o -name 'R$*.java' \) | sort)
{ for d in "${RESDIRS[@]}"; do
    find "$d" -mindepth 2 -type f ! -path '*/values*' | sed -E 's|.*/res/([a-z]+)[^/]*/([^./]+)\..*|\1 \2|'
    find "$d" -path '*/values*' -name '*.xml' -exec perl -ne 'while (/<(\w+)\s+name="([^"]+)"(?:\s+type="(\w+)")?/g) { my $t = $1 eq "item" ? $3 : $1; $t = "array" if $t =~ /-array$/; $t = "style" if $t eq "style"; print "$t $2\n" if $t }' {} +
  done; } | sort -u > "$OUT/defined.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  if [ ${#RFILES[@]} -gt 0 ]; then
    awk '
      FNR==1 { n=split(FILENAME,p,"/"); base=p[n]; type="";
               if (base ~ /^R\$/) { type=substr(base,3); sub(/\.java$/,"",type) } }
      base=="R.java" && /class[ \t]+[A-Za-z_]+[ \t]*\{/ {
               t=$0; sub(/.*class[ \t]+/,"",t); sub(/[^A-Za-z_].*/,"",t); if (t!="R") type=t }
      /static[ \t]+final[ \t]+int[ \t]+[A-Za-z0-9_]+[ \t]*=/ {
               l=$0; sub(/.*static[ \t]+final[ \t]+int[ \t]+/,"",l); name=l; sub(/[ \t]*=.*/,"",name);
               v=l; sub(/^[^=]*=[ \t]*/,"",v); sub(/[ \t]*;.*/,"",v); print type, name, v; next }
      /^[ \t]*[A-Za-z_][A-Za-z0-9_]*[ \t]*=[ \t]*(0x[0-9a-fA-F]+|[0-9]+)[ \t]*;[ \t]*$/ {
               l=$0; gsub(/[ \t;]/,"",l); split(l,kv,"="); print type, kv[1], kv[2] }
    ' "${RFILES[@]}" | while read -r type name val; do printf '%s %s 0x%08x\n' "$type" "$name" "$((val))"; done \
      | sort -u > "$OUT/pinned-all.txt"
    awk 'NR==FNR { def[$1" "$2]=1; next } $1=="id" || def[$1" "$2]' "$OUT/defined.txt" "$OUT/pinned-all.txt" > "$OUT/pinned.txt"
    dup=$(awk '{print $1" "$2}' "$OUT/pinned.txt" | uniq -d; awk '{print $3}' "$OUT/pinned.txt" | sort | uniq -d)
    [ -z "$dup" ] || { echo "android.sh: conflicting pinned values: $dup" >&2; exit 1; }
    awk '$1=="id" {printf "  <item type=\"id\" name=\"%s\"/>\n", $2}
         {printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3}' "$OUT/pinned.txt"
  fi
  echo '</resources>'
} > "$OUT/pinned/values/public.xml"

# 3. aapt
RES=(-S "$OUT/pinned")
for d in "${RESDIRS[@]}"; do RES+=(-S "$d"); done
PKGS=()
for a in "$AAR"/main/*.aar; do
  d=${a%.aar}
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
IFS=: read -r -a OWN <<< "$OWN_EXTRA"; PKGS+=("${OWN[@]}")
for f in "${RFILES[@]}"; do d=$(dirname "${f#"$BASE/src/main/java/"}"); PKGS+=("${d//\//.}"); done
MAINPKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vxF "$MAINPKG" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# 4. R classes
find "$GEN" -name R.java > "$OUT/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$TARGET/classes" @"$OUT/r-sources.txt"
echo "android.sh: $(find "$TARGET/src" -type l | wc -l) sources in the build, $(wc -l < "$OUT/r-sources.txt") R classes, $(wc -l < "$OUT/pinned.txt") pinned values"
