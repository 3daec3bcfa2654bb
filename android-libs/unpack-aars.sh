#!/usr/bin/env bash
# Unpacks each copied AAR into TARGET/aar/NAME and its classes into TARGET/classes; rewrites the
# three things in library resources that Debian's aapt 1 rejects, and points classes built
# against the old support library at androidx (jetify.py).
set -euo pipefail
target=$1
mkdir -p "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dir/classes" -x 'META-INF/MANIFEST.MF'
    find "$dir/classes" -name '*.class' -print0 | xargs -0 -r python3 "$(dirname "$0")/jetify.py"
    cp -r "$dir/classes/." "$target/classes/"
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  fi
done
