#!/usr/bin/env bash
# prepare-sources.sh MAIN_DIR EXCLUDED_LIST TARGET_DIR
# 1. Copies MAIN_DIR/java to TARGET_DIR/sources/src/main/java as hard links, less the files on EXCLUDED_LIST
#    (one path relative to src/main/java per line; '#' starts a comment). The app compiles that copy.
# 2. Writes TARGET_DIR/merged/AndroidManifest.xml as the Android build's manifest merger would: the package
#    becomes BuildConfig.APPLICATION_ID and versionCode/versionName come from BuildConfig (R keeps the
#    namespace com.sybenor.sybenor).
set -euo pipefail
main=$1 list=$2 target=$3
out=$target/sources/src/main/java
# the compilers are not incremental here: a stale class of a file now listed would hide its absence
rm -rf "$target/sources" "$target/classes"
if [ -n "${ROOM_SOURCES:-}" ]; then
  # ROOM_SOURCES=1 (initialize phase): only links the Room sources (@Database, @Dao, @Entity) to target/room-sources
  # for Room's compiler (kapt, app/pom.xml), which runs before the tree above exists, so it reads these alone
  rm -rf "$target/room-sources" "$target/kaptStubs" "$target/generated-sources/kapt"
  (cd "$main/java" && grep -rlE '^import androidx\.room\.(Database|Dao|Entity);?$' .) | while read -r f; do
    mkdir -p "$target/room-sources/$(dirname "$f")"; cp "$main/java/$f" "$target/room-sources/$f"
  done
  exit 0
fi
mkdir -p "$(dirname "$out")"
cp -al "$main/java" "$out" 2>/dev/null || cp -a "$main/java" "$out"
n=0
while IFS= read -r line || [ -n "$line" ]; do
  f=${line%%#*}; f=$(echo "$f" | xargs)
  [ -n "$f" ] || continue
  if [ -e "$out/$f" ]; then rm -f "$out/$f"; n=$((n+1)); else echo "prepare-sources: listed but absent: $f" >&2; fi
done < "$list"
bc=$main/java/com/sybenor/sybenor/BuildConfig.java
val() { sed -n "s/.* $1 = \"\{0,1\}\([^\";]*\)\"\{0,1\};.*/\1/p" "$bc" | head -1; }
mkdir -p "$target/merged"
sed -e "s/package=\"com\.sybenor\.sybenor\"/package=\"$(val APPLICATION_ID)\" android:versionCode=\"$(val VERSION_CODE)\" android:versionName=\"$(val VERSION_NAME)\"/" \
    -e "s/android:name=\"\./android:name=\"com.sybenor.sybenor./g" \
    "$main/AndroidManifest.xml" > "$target/merged/AndroidManifest.xml"
echo "prepare-sources: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files, $n excluded"
