#!/usr/bin/env bash
# unpack-aars.sh AAR_FILES_DIR AARS_OUT_DIR CLASSES_OUT_DIR
# Unzips every *.aar (copied there by maven-dependency-plugin:copy-dependencies) into AARS_OUT_DIR/<name>/,
# then merges each AAR's classes.jar and libs/*.jar into CLASSES_OUT_DIR (this module's target/classes).
# maven-dependency-plugin can't unpack AARs itself ("No such archiver: 'aar'").
set -euo pipefail
src=$1 out=$2 classes=$3
mkdir -p "$out" "$classes"
x() { # x ZIP DIR
  # exit code 1 is a warning (an empty classes.jar, as in the Agora AAR whose classes are in libs/)
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2" || [ $? -eq 1 ]; else (cd "$2" && jar xf "$(realpath "$1")"); fi
}
for aar in "$src"/*.aar; do
  name=$(basename "$aar" .aar)
  d="$out/$name"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; x "$aar" "$d"
    # make the aapt2-era res/ acceptable to Debian's aapt v1 + API-29 framework-res.apk
    if [ -d "$d/res" ]; then python3 "$(dirname "$0")/patch-res.py" "$d/res"; fi
    touch "$d/.done"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && x "$j" "$classes"
  done
done
rm -f "$classes/META-INF/MANIFEST.MF"
echo "unpack-aars: $(ls "$src"/*.aar | wc -l) AARs -> $out, classes -> $classes"
