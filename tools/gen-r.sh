#!/usr/bin/env bash
# gen-r.sh MANIFEST APP_RES_DIR AARS_DIR OUT_DIR
# Links the app's res/ together with every unpacked AAR's res/ (already patched by patch-res.py) using
# Debian's aapt (v1) against framework-res.apk (API 29). Writes
#   OUT_DIR/resources.ap_  - the linked resource APK Robolectric loads (test_config.properties: android_resource_apk)
#   OUT_DIR/R.txt          - every symbol
#   OUT_DIR/r/**/R.java    - app R (all symbols, final) + one R per AAR package with resources, trimmed to that
#                            AAR's R.txt (like aapt --extra-packages, but ~1.5 MB instead of ~80 MB of source).
# EXTRA_APP_PACKAGES=a.b:c.d writes full copies of the app R under more packages (multi-module apps).
set -euo pipefail
manifest=$1 appres=$2 aars=$3 out=$4
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "gen-r: aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "gen-r: $fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
# aapt v1 knows no res/navigation: link the app's navigation graphs as res/xml (NavInflater only reads the
# XML), through a copy of res/ made of links, and give each its R.navigation symbol (the same id) below.
if [ -d "$appres/navigation" ]; then
  navres="$out/app-res"; rm -rf "$navres"; mkdir -p "$navres/xml"
  for d in "$appres"/*/; do d=${d%/}; case ${d##*/} in navigation|xml) ;; *) ln -s "$(cd "$d" && pwd)" "$navres/${d##*/}";; esac; done
  cp "$appres"/navigation/*.xml "$navres/xml/"; [ -d "$appres/xml" ] && cp "$appres"/xml/*.xml "$navres/xml/"
  appres_linked=$navres
fi
res_args=(-S "${appres_linked:-$appres}")   # first -S wins over later ones (app overrides libraries)
libs=()
for d in "$aars"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    libs+=("$p=$d/R.txt")
  fi
done
rm -rf "$out/r" "$out/aapt-r"; mkdir -p "$out/r" "$out/aapt-r"
assets=(); [ -d "$appres/../assets" ] && assets=(-A "$appres/../assets")   # src/main/assets into the APK
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" "${assets[@]}" -I "$fw" \
  -J "$out/aapt-r" -F "$out/resources.ap_" --output-text-symbols "$out"
rm -rf "$out/aapt-r"
if [ -n "${appres_linked:-}" ]; then
  for f in "$appres"/navigation/*.xml; do n=$(basename "$f" .xml); sed -n "s/^int xml $n /int navigation $n /p" "$out/R.txt" >> "$out/R.txt"; done
fi
app_pkg=${R_PACKAGE:-$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)}
python3 "$(dirname "$0")/r-from-txt.py" "$out/R.txt" "$out/r" "$app_pkg${EXTRA_APP_PACKAGES:+:$EXTRA_APP_PACKAGES}" "${libs[@]}"
echo "gen-r: $(grep -c . "$out/R.txt") symbols, ${#res_args[@]} -S args -> $out/resources.ap_"
