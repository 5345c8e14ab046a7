#!/usr/bin/env bash
# Builds the stand-in of the native library "sm" (stubs/native/sm.c) into TARGET/native/libsm.so
# with the machine's gcc and the JDK's JNI headers.   Usage: libsm.sh BASEDIR TARGET
set -euo pipefail
B=$1; T=$2
JH=${JAVA_HOME:-}
if [ -z "$JH" ] || [ ! -f "$JH/include/jni.h" ]; then
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
OS=$(uname -s | tr '[:upper:]' '[:lower:]')
mkdir -p "$T/native"
if [ "$T/native/libsm.so" -nt "$B/stubs/native/sm.c" ]; then exit 0; fi
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/$OS" -o "$T/native/libsm.so" "$B/stubs/native/sm.c"
