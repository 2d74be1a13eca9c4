#!/usr/bin/env bash
# Starts the game stand-in (stubs/) with the mod loaded, in the game directory run/. Arguments go
# to the game stand-in: --datagen runs data generation instead of the console.
set -e
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml clean install
mvn -B -q clean compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
classpath="$PWD/target/classes:$(cat target/classpath.txt)"
mkdir -p run && cd run
java -cp "$classpath" stubs.Game "$@"
