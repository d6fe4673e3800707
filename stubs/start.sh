#!/usr/bin/env bash
# The start command: builds, starts the backend stand-in (stubs/src/stubs/backend, seeded from
# stubs/seed.json) on 127.0.0.1:18080 (where the app's settings point), opens the launcher activity of the manifest
# under Robolectric as the launcher icon does, walks the start path (agreement, channel, login with a
# seeded user) and writes a PNG of each screen it reaches into target/screens/.
#   START_STEPS   the user's steps (see src/test/java/com/elnoria/hschefu/staff/StartScreens.java)
#   MVN           the Maven command (default: mvn -o)
set -euo pipefail
cd "$(dirname "$0")/.."
MVN=${MVN:-mvn -o}
PORT=18080
STEPS=${START_STEPS:-wait:2000,click:tv_agree,wait:2000,click:btnTm,wait:1000,fill:user_phone=13800000001,fill:user_psw=sales1234,call:login,wait:6000}

$MVN -B -q test-compile
rm -rf target/screens

gson=$(find "${HOME}/.m2/repository/com/google/code/gson/gson/2.8.6" -name 'gson-2.8.6.jar' | head -1)
java -cp "target/classes:$gson" -Dbackend.port="$PORT" -Dbackend.seed=stubs/seed.json stubs.backend.Backend \
  > target/backend.log 2>&1 &
backend=$!
trap 'kill "$backend" 2>/dev/null || true' EXIT
for _ in $(seq 50); do
  grep -q 'backend stand-in on' target/backend.log 2>/dev/null && break
  kill -0 "$backend" 2>/dev/null || { cat target/backend.log; exit 1; }
  sleep 0.2
done
echo "backend stand-in: http://127.0.0.1:$PORT/ (log: target/backend.log)"

# surefire hands the -D user properties on to the test JVM as system properties
$MVN -B surefire:test -Dtest=StartScreens -Dsurefire.failIfNoSpecifiedTests=false \
  -Dbackend.port="$PORT" -Dstart.steps="$STEPS"
ls -1 target/screens
