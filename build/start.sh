#!/usr/bin/env bash
# Starts the app in its host: the replacement server comes up, Robolectric launches WhoIntroActivity and follows the
# start-up flow; each screen reached is printed with its visible text, and its screenshot goes to target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
stubs/server/run.sh start
trap 'stubs/server/run.sh stop' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtests.quiet=false ${WHO_POST_KEY:+-Dwho.postKey=$WHO_POST_KEY} 2>&1 \
  | grep -vE '^\[(INFO|WARNING)\]|^WARNING:' || true
ls target/screens
