#!/bin/bash
# Android part of the Maven build (phase generate-sources): unpacks the AARs that Maven resolved, puts
# their classes into target/classes (test-only ones into target/test-classes), and makes R (app and
# libraries) and the resource apk that Robolectric reads with one aapt run.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/aar
GEN=$T/generated-sources/r
mkdir -p $A $T/classes $T/test-classes $T/tmp $T/res
rm -rf $GEN && mkdir -p $GEN
main=$(tr ':' '\n' < $T/aars-main.txt)
res=()
libs=()
for aar in $(tr ':' '\n' < $T/aars-all.txt); do
    n=$(basename "$aar" .aar)
    d=$A/$n
    out=$T/test-classes
    grep -qxF "$aar" <<< "$main" && out=$T/classes
    if [ ! -d $d ]; then
        unzip -q -o "$aar" -d $d
        for j in $d/classes.jar $d/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d $out -x 'META-INF/*'
        done
        if [ -d $d/res ]; then
            # aapt 1 cannot read some AAR resources as shipped: rewrite the unpacked copies.
            find $d/res -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
            find $d/res -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
                -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
                -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' \
                -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' {} +
            find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
        fi
    fi
    if [ "$out" = $T/classes ]; then
        libs+=($d)
        [ -d $d/res ] && res+=(-S $d/res)
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S stubs/res -S src/main/res "${res[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $GEN \
    --output-text-symbols $T/res -F $T/res/res.apk
# Each library reads its own <package>.R: write it from the library's R.txt with the app's ids.
rm -f $T/res/lib-*.txt
for d in "${libs[@]}"; do
    [ -s $d/R.txt ] || continue
    p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    cat $d/R.txt >> $T/res/lib-$p.txt
done
for f in $T/res/lib-*.txt; do
    p=$(basename $f .txt); p=${p#lib-}
    [ "$p" = com.pelnelio.roulettedecision ] && continue
    mkdir -p $GEN/${p//.//}
    sort -u $f | awk -v pkg=$p '
        FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; jt[$2 " " $3] = $1; next }
        ($2 " " $3) in val {
            k = $2 " " $3
            if (!($2 in body)) order[++n] = $2
            body[$2] = body[$2] "        public static final " jt[k] " " $3 " = " val[k] ";\n"
        }
        END {
            print "package " pkg ";\npublic final class R {"
            for (i = 1; i <= n; i++) printf "    public static final class %s {\n%s    }\n", order[i], body[order[i]]
            print "}"
        }' $T/res/R.txt - > $GEN/${p//.//}/R.java
done
