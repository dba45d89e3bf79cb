#!/usr/bin/env bash
# The start command: builds, then runs the app in Robolectric from its launcher (com.android.sun.Start starts the
# backend stand-in first and plays the phone's part), reading commands from standard input (type help).
# BUILD_DIR (default target) is Maven's build directory; the app's stderr goes to BUILD_DIR/start-stderr.log;
# the app's saved settings and database and the backend stand-in's data are kept between runs in BUILD_DIR/start-state.json,
# the phone's storage (the files the app wrote there) in BUILD_DIR/start-state.files (delete the state file for a fresh
# phone and stand-in).
# LOCATION="LAT,LNG[,ADDRESS]" is where the phone stands (its location fix); unset: the location stand-in's default.
set -euo pipefail
cd "$(dirname "$0")"
B=$(realpath -m "${BUILD_DIR:-target}")
mvn -q -B test-compile -DbuildDir="$B" </dev/null
mvn -q -B dependency:build-classpath -DbuildDir="$B" -Dmdep.includeScope=test -Dmdep.outputFile="$B/start-cp.txt" </dev/null >/dev/null
IFS=, read -r LAT LNG ADDRESS <<<"${LOCATION:-}"
L=()
if [ -n "$LAT" ]; then L+=(-Dlocation.lat="$LAT" -Dlocation.lng="$LNG"); fi
if [ -n "$ADDRESS" ]; then L+=(-Dlocation.address="$ADDRESS"); fi
P=$(bash stubs/xmpp/start-prosody.sh)   # the chat server (prosody); its client port goes to the app through the backend
exec java --add-opens=java.base/java.io=ALL-UNNAMED "${L[@]}" -Dxmpp.port="$P" -Drobolectric.usePreinstrumentedJars=false -Dstart.state="$B/start-state.json" \
  -cp "$B/test-classes:$B/classes:$(cat "$B/start-cp.txt")" org.junit.runner.JUnitCore com.android.sun.Start \
  2>"$B/start-stderr.log"
