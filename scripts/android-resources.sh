#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that Maven copied to
# target/aar, puts their classes on the class path, and makes R.java and the resource APK with
# Debian's aapt. Usage: android-resources.sh <basedir>
set -euo pipefail
base=$1
target=$base/target
aars=$target/aar
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes"

res_dirs=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # Three edits aapt 10 needs on library resources.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' {} +
      find "$dir/res" -type f -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  # Test-only libraries (Robolectric's androidx.test) go to the test classes.
  classes=$target/classes
  case "$name" in monitor-*|espresso-*) classes=$target/test-classes ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
  fi
  # Each library package whose classes read its own R gets an R class.
  if [ -f "$dir/classes.jar" ]; then
    # A class-file string can be preceded by a letter that is its length byte: both forms are kept.
    while read -r p; do packages+=("$p"); done < <(unzip -p "$dir/classes.jar" '*.class' 2>/dev/null \
      | grep -aoE '[a-zA-Z0-9_/]+/R\$[a-z]+' | sed -E 's#/R\$[a-z]+$##; p; s#^.##' | grep -E '^(androidx|com|org)/' | sort -u)
  fi
done

# Packages whose R.java the first commit holds keep theirs; the app's own R is the main one.
extra=$(printf '%s\n' "${packages[@]}" | sort -u | tr / . \
  | grep -vxE 'com\.caldanix\.app|androidx\.cardview|androidx\.lifecycle\.runtime|androidx\.lifecycle\.viewmodel\.ktx|androidx\.lifecycle\.viewmodel\.savedstate' \
  | paste -sd: -)

aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
