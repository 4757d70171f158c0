#!/usr/bin/env bash
# Builds the game and starts it under Robolectric; commands come one a line on standard input.
set -e
cd "$(dirname "$0")"
b=${BUILD_DIR:-$PWD/target}
mvn -q -B test-compile dependency:build-classpath -Dbuild.dir="$b" -Dmdep.includeScope=test \
	-Dmdep.outputFile="$b/cp.txt" </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "$b/test-classes:$b/classes:$(cat "$b/cp.txt")" \
	com.solbelor.racingmoto.Launcher
