#!/usr/bin/env bash
# Builds the stand-in of the native library "sm" (stubs/native/sm.c) into TARGET/native/libsm.so
# with the machine's gcc and the JDK's JNI headers.   Usage: libsm.sh BASEDIR TARGET
set -euo pipefail
B=$1; T=$2
# the JDK: JAVA_HOME, else the one javac or java on the PATH belongs to
JH=${JAVA_HOME:-}
for c in javac java; do
  if [ -n "$JH" ] && [ -f "$JH/include/jni.h" ]; then break; fi
  p=$(command -v "$c" || true)
  if [ -n "$p" ]; then JH=$(dirname "$(dirname "$(readlink -f "$p")")"); fi
done
if [ ! -f "$JH/include/jni.h" ]; then echo "libsm.sh: no JDK with include/jni.h found (set JAVA_HOME)" >&2; exit 1; fi
OS=$(uname -s | tr '[:upper:]' '[:lower:]')
mkdir -p "$T/native"
if [ "$T/native/libsm.so" -nt "$B/stubs/native/sm.c" ]; then exit 0; fi
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/$OS" -o "$T/native/libsm.so" "$B/stubs/native/sm.c"
