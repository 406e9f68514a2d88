# Build step: puts each AAR's classes on the class path (target/classes) and makes R for the app and
# every library package with Debian's aapt2, linked against its framework-res.apk.
set -e
rm -rf target/aar target/res && mkdir -p target/aar target/res target/classes target/generated-sources/r
packages=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  case "$aar" in */stickyheadersrecyclerview/*) aar=target/sticky-headers.aar;; esac
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d target/classes; done
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "target/res/$(basename "$dir").zip"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o target/res/app.zip
aapt2 link -o target/app.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  $(for z in target/res/*.zip; do [ "$z" = target/res/app.zip ] || echo -R "$z"; done) -R target/res/app.zip \
  --java target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
