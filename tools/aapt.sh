#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library AARs that
# copy-dependencies put in $1 and runs Debian's aapt over the app's and the libraries' resources.
# Library classes go to target/classes (compile and test class path); Robolectric's own test
# AAR (androidx.test) goes to target/test-classes. R.java lands in target/generated-sources/aapt,
# the resource table with the assets in target/resources.ap_.
set -euo pipefail
aars=$1; target=$2; root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"
res_args=(); pkgs=
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
  out="$target/classes"; case "$name" in androidx.test*) out="$target/test-classes";; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$out" && jar xf "$jar")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$out" = "$target/classes" ]; then
    res_args+=(-S "$dir/res")
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" --extra-packages "$pkgs" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
