#!/usr/bin/env bash
# Starts the program with its stand-ins: the stand-ins of stubs/ (stubs.StandIns, from the test classes)
# in the background, then the program itself (mvn spring-boot:run). Ctrl-C stops both.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/stubs.classpath -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/stubs.classpath)" stubs.StandIns &
trap 'kill $! 2>/dev/null' EXIT
mvn -B spring-boot:run "$@"
