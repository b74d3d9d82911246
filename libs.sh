#!/bin/bash
# Maven puts no AAR on a class path: this fetches AndroidX's libraries, unpacks their classes into
# target/classes, links the app's resources with theirs into target/app.ap_ and compiles their R.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/aar $t/gen
res=(-S src/main/res)
pkgs=
while IFS=: read -r g names v type; do
  for n in ${names//,/ }; do
    f=~/.m2/repository/${g//.//}/$n/$v/$n-$v.$type
    [ -f "$f" ] || mvn -q -B dependency:get -Dartifact="$g:$n:$v:$type" -Dtransitive=false
    if [ $type = jar ]; then unzip -qo "$f" -d $t/classes; continue; fi
    d=$t/aar/$n
    rm -rf $d && unzip -qo "$f" -d $d
    unzip -qo $d/classes.jar -d $t/classes
    [ -f $d/res/values/values.xml ] || continue
    # aapt 1 knows API 29: leave out what needs API 31, and write <id/> as it reads it.
    rm -rf $d/res/values-v31 $d/res/values-night-v31 $d/res/drawable-v31
    sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|; /android:lStar/d' $d/res/values/values.xml
    res+=(-S $d/res)
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  done
done <<'LIBS'
androidx.glance:glance,glance-appwidget:1.1.1:aar
androidx.glance:glance-appwidget-proto,glance-appwidget-external-protobuf:1.1.1:jar
androidx.compose.runtime:runtime-android:1.7.8:aar
androidx.compose.ui:ui-geometry,ui-graphics,ui-unit:1.1.1:aar
androidx.core:core,core-ktx:1.7.0:aar
androidx.core:core-remoteviews:1.1.0:aar
androidx.datastore:datastore,datastore-preferences:1.0.0:aar
androidx.datastore:datastore-core,datastore-preferences-core:1.0.0:jar
androidx.work:work-runtime,work-runtime-ktx:2.7.1:aar
androidx.room:room-runtime:2.2.5:aar
androidx.room:room-common:2.2.5:jar
androidx.sqlite:sqlite,sqlite-framework:2.1.0:aar
androidx.startup:startup-runtime:1.0.0:aar
androidx.tracing:tracing:1.0.0:aar
androidx.lifecycle:lifecycle-runtime:2.3.1:aar
androidx.lifecycle:lifecycle-common:2.3.1:jar
androidx.lifecycle:lifecycle-livedata,lifecycle-livedata-core:2.1.0:aar
androidx.arch.core:core-runtime:2.1.0:aar
androidx.arch.core:core-common:2.1.0:jar
androidx.test:monitor:1.8.0:aar
androidx.collection:collection-jvm:1.4.4:jar
androidx.annotation:annotation-jvm:1.8.1:jar
androidx.concurrent:concurrent-futures,concurrent-futures-ktx:1.1.0:jar
com.google.guava:listenablefuture:1.0:jar
org.jetbrains.kotlinx:kotlinx-coroutines-android,kotlinx-coroutines-core-jvm:1.8.1:jar
LIBS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen --extra-packages "${pkgs#:}" -F $t/app.ap_
rm -rf $t/gen/info
javac -d $t/classes $(find $t/gen -name R.java)
