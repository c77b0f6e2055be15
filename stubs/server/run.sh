#!/bin/sh
# Stand-in for the app's server, written from the client's calls: compiles stubs/server and starts it
# on 127.0.0.1. Usage, from anywhere: stubs/server/run.sh [port (default 8002)] [seed file]
# Needs the app compiled first (mvn compile): the server uses com.zalribex.Rc4Cipher and
# com.parse.ByteCodec from target/classes, and ByteCodec needs android.util.Base64 (android-all).
set -e
cd "$(dirname "$0")/../.."
out=target/stub-server
mkdir -p "$out/classes/readerstub"
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" -Dmdep.includeScope=compile >/dev/null
cp="target/classes:$(cat "$out/cp.txt")"
javac -encoding UTF-8 -nowarn -d "$out/classes" -cp "$cp" stubs/server/src/readerstub/*.java
cp stubs/server/resources/readerstub/seed.txt "$out/classes/readerstub/"
exec java -cp "$out/classes:$cp" readerstub.ReaderServer "$@"
