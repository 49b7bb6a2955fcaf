#!/usr/bin/env bash
# Build step called by pom.xml. Maven puts no AAR on a class path: this unpacks every AAR under $1
# next to itself and its classes into $2. Given Debian's framework-res.apk as $3, it then runs aapt
# over the app's resources and the AARs' ones: R.java for the app and each AAR's package, and the
# resource apk that Robolectric loads. aapt is skipped while no resource has changed.
set -euo pipefail
aars=$1 classes=$2
mkdir -p "$classes"
for aar in $(find "$aars" -name '*.aar' 2>/dev/null | sort); do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
done
[ $# -ge 3 ] || exit 0

app=$(cd "$(dirname "$0")" && pwd)/src/main
target=$(dirname "$classes")
apk=$target/resources.ap_
if [ -f "$apk" ] && [ -z "$(find "$app/AndroidManifest.xml" "$app/res" "$app/assets" -newer "$apk")" ]; then
    exit 0
fi
libraryRes=() packages=()
for manifest in $(find "$aars" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    if [ -d "$dir/res" ]; then libraryRes+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -S "$app/res" "${libraryRes[@]}" \
    -A "$app/assets" -I "$3" -J "$target/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F "$apk"
