#!/usr/bin/env bash
# Starts the web API stand-in on loopback (port PEAK_API_PORT, 8089 unless set) and the game
# stand-in with the mod loaded, pointed at it, in the game directory run/. Arguments go to the game
# stand-in: --datagen runs data generation instead of the console.
set -e
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml clean install
mvn -B -q clean compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
classpath="$PWD/target/classes:$(cat target/classpath.txt)"
mkdir -p run && cd run
port=${PEAK_API_PORT:-8089}
java -cp "$classpath" stubs.WebApis "$port" &
trap 'kill $!' EXIT
java -cp "$classpath" -Dpeak.openai.url="http://127.0.0.1:$port/v1/engines/text-davinci-003/completions" \
	-Dpeak.replicate.url="http://127.0.0.1:$port/v1/predictions" stubs.Game "$@"
