#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that Maven resolved, puts its classes into
# target/classes (so on both class paths), and runs Debian's aapt once over the app's and the
# libraries' resources and the assets. It writes the R classes of the app and of each library
# package, and target/resources.ap_, the resources file that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/aars target/classes target/generated-sources/r
res=()
packages=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  dir=target/aars/$(basename "$aar" .aar)
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d target/classes
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r \
  -F target/resources.ap_
