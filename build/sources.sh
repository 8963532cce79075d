#!/usr/bin/env bash
# The sources that the build compiles: src/main/java copied to target/src, less each path that
# build/excluded-sources.txt lists (first word of a line; '#' starts a comment).
set -e
cd "$(dirname "$0")/.."
rm -rf target/src
mkdir -p target/src
cp -a src/main/java/. target/src/
sed 's/#.*//' build/excluded-sources.txt | awk 'NF { print $1 }' | while read -r path; do
  rm -rf "target/src/$path"
done
