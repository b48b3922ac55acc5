#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs listed by maven-dependency-plugin, puts their
# classes on the class path and compiles the app's and the libraries' resources with Debian's aapt
# into target/app-res.ap_ (loaded by Robolectric) and R classes (target/generated-sources/aapt).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aars" "$t/generated-sources/aapt"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes" "$t/generated-sources/aapt"
compile=$(tr ':' '\n' < "$t/aars-compile.txt" | sort)
testonly=$(comm -13 <(echo "$compile") <(tr ':' '\n' < "$t/aars-test.txt" | sort))
res=() packages=()
unpack() { # AAR, class output folder
    local dir="$t/aars/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects "@id/x" where x is declared further down the same layout.
        grep -rl '"@id/' "$dir/res" | xargs -r sed -i 's/"@id\//"@+id\//g' || true
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in $compile; do unpack "$aar" "$t/classes"; done
for aar in $testonly; do unpack "$aar" "$t/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --min-sdk-version 21 \
    --extra-packages "$extra" -J "$t/generated-sources/aapt" -F "$t/app-res.ap_"
