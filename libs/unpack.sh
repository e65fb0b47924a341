#!/bin/bash
# Unpacks each AAR of target/aars: its classes into target/classes (this module's jar),
# the rest (res/, AndroidManifest.xml) into target/aar/<name> for aapt. Pre-AndroidX libraries are jetified first.
set -e
cd "$(dirname "$0")/target"
rm -rf aar jetified && mkdir -p aar jetified classes
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  case "$n" in refresh-*|roundedimageview-*)
    java -cp "$(cat jetifier.cp)" ../Jetify.java "$f" "jetified/$n.aar"; f="jetified/$n.aar";;
  esac
  mkdir -p "aar/$n" && (cd "aar/$n" && jar xf "../../$f")
  for j in aar/$n/classes.jar aar/$n/libs/*.jar; do
    if [ -f "$j" ]; then (cd classes && jar xf "../$j"); fi
  done
done
rm -rf classes/META-INF
