#!/usr/bin/env bash
# usage: unpack-aars.sh <dir with *.aar> <classes dir>
# Unzips each NAME.aar into NAME/ and the classes of its classes.jar and libs/*.jar into <classes dir>.
set -euo pipefail
src=$1; dest=$2
mkdir -p "$dest"
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && jar xf "$j")
  done
done
rm -f "$dest/META-INF/MANIFEST.MF"
