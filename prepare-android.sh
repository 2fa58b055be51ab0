#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs in target/aar, puts their classes in
# target/classes, links all resources with aapt, which writes the R classes, and writes the
# placeholder screens into target/generated-sources/android.
set -e
cd target
out=generated-sources/android
res=(-S ../src/main/res) pkgs=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    # The first commit holds the R classes of these three, with their own numbers.
    [[ -z $pkg || $pkg =~ ^androidx\.(cardview|lifecycle\.runtime|lifecycle\.viewmodel\.savedstate)$ ]] || pkgs+=("$pkg")
    # aapt v1 rejects the <id> tags of these; res/values/ids.xml declares their ids.
    [[ $pkg =~ ^androidx\.(savedstate|lifecycle\.runtime|lifecycle\.viewmodel)$ ]] || [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
done
rm -rf $out && mkdir -p $out
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $out -F app.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# The index's screens outside this app's jobs have no source: each is the plainest Activity or
# Fragment (beside QuestionTypeBaseFragment, a subclass of it) in the package the index imports,
# with exactly the public handlers its entry names.
index=../src/main/java/com/weldemex/kuozhi/core/ESEventBusIndex.java
base=com.weldemex.kuozhi.core.ui.base.standard
for class in $(sed -n 's/^import \(com\.weldemex\.kuozhi\.core\.ui\..*\);$/\1/p' $index); do
    name=${class##*.} file=${class//.//}.java
    [ -e ../src/main/java/$file ] && continue
    case $class in
        *Activity) parent=$base.BaseActivity ;;
        *.testpaper.QuestionTypeBaseFragment) parent=$base.BaseFragment ;;
        *.testpaper.*) parent=QuestionTypeBaseFragment ;;
        *) parent=$base.BaseFragment ;;
    esac
    mkdir -p $out/${file%/*}
    {
        echo "package ${class%.*};"
        echo "public class $name extends $parent {"
        sed -n "/($name\.class,/,/}));/s/.*(\"\(\w*\)\", \(\w*\)\.class.*/    public void \1(com.weldemex.kuozhi.core.bean.event.\2 event) {\n    }/p" $index
        echo "}"
    } > $out/$file
done
