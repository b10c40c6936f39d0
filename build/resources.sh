#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aars, puts their classes into target/classes (the test AARs' into target/test-classes),
# unpacks the pull-to-refresh apklib as sources, and makes every R class and target/resources.ap_
# with one aapt call.
set -euo pipefail
t=${1:-target}
framework_res=${2:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $t/classes $t/test-classes $t/unpacked $t/generated-sources/r

res_args=(-S src/main/res)
packages=()

unpack() { # <aar> <classes dir>
  local aar=$1 dir=$t/unpacked/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  return 0
}

while read -r aar; do unpack "$aar" $t/classes; done < <(find $t/aars/main -name '*.aar' | sort)
while read -r aar; do unpack "$aar" $t/test-classes; done < <(find $t/aars/test -name '*.aar' 2>/dev/null | sort)

# Pull-to-refresh: sources and res. PullToRefreshWebView (and WebView2 built on it) needs FloatMath,
# gone since API 23; the app does not use them.
ptr=$t/pulltorefresh
rm -rf $ptr && mkdir -p $ptr
unzip -qo "$(find $t/aars/main -name '*.apklib' | head -1)" -d $ptr
rm -f $ptr/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java $ptr/src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java
res_args+=(-S $ptr/res)
packages+=(com.handmark.pulltorefresh.library)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
