#!/usr/bin/env bash
# Lays out a stand-in launcher install under target/standin from the built jars (the stubs jar as
# the game, the mod's libraries from the local Maven repository, LWJGL's Linux natives as a natives
# library), then runs the launcher on it (building first): bash run-standin.sh [--server] [launcher and game arguments...]
# As in a Forge install the version's main is launchwrapper's Launch, which the launcher hands FML's
# tweaker. --server lays out a dedicated server instead: the game jar without the client's main.
set -euo pipefail
cd "$(dirname "$0")"
server=
if [ "${1:-}" = --server ]; then server=1; shift; fi
repo=${MAVEN_REPO:-$HOME/.m2/repository}
mvn -q -B package -DskipTests
base=target/standin
rm -rf "$base" && mkdir -p "$base/versions/standin" "$base/versions/standin-fc" "$base/libraries"
cp stubs/target/stubs-1.0.jar "$base/versions/standin/standin.jar"
if [ -n "$server" ]; then
  mkdir "$base/server-jar" && (cd "$base/server-jar" && jar xf ../../../stubs/target/stubs-1.0.jar)
  rm "$base/server-jar/net/minecraft/client/main/Main.class"
  jar cf "$base/versions/standin/standin.jar" -C "$base/server-jar" . && rm -r "$base/server-jar"
fi
libs=(com.google.guava:guava:17.0 org.ow2.asm:asm:6.0 org.apache.logging.log4j:log4j-api:2.8.1
      it.unimi.dsi:fastutil:7.0.12 javax.vecmath:vecmath:1.5.2 org.apache.commons:commons-lang3:3.5
      io.netty:netty-all:4.0.23.Final com.google.code.findbugs:jsr305:3.0.1
      org.lwjgl.lwjgl:lwjgl:2.9.3 org.lwjgl.lwjgl:lwjgl_util:2.9.3)
entries=""
lib() { # group:artifact:version [classifier]
  IFS=: read -r g a v <<< "$1"; local f="$a-$v${2:+-$2}.jar" d="${g//.//}/$a/$v"
  mkdir -p "$base/libraries/$d" && cp "$repo/$d/$f" "$base/libraries/$d/$f"
}
for l in "${libs[@]}"; do lib "$l"; entries="$entries{\"name\": \"$l\"}, "; done
lib org.lwjgl.lwjgl:lwjgl-platform:2.9.3 natives-linux
cat > "$base/versions/standin/standin.json" <<JSON
{
  "id": "standin",
  "mainClass": "net.minecraft.launchwrapper.Launch",
  "libraries": [
    $entries
    {"name": "org.lwjgl.lwjgl:lwjgl-platform:2.9.3",
     "natives": {"linux": "natives-linux", "osx": "natives-osx", "windows": "natives-windows"},
     "rules": [{"action": "allow"}, {"action": "disallow", "os": {"name": "osx"}}],
     "extract": {"exclude": ["META-INF/"]}}
  ]
}
JSON
cat > "$base/versions/standin-fc/standin-fc.json" <<JSON
{"id": "standin-fc", "inheritsFrom": "standin", "jar": "standin"}
JSON
mkdir -p "$base/game"
exec java -Dorg.apache.logging.log4j.simplelog.level=INFO -Dorg.apache.logging.log4j.simplelog.StatusLogger.level=OFF ${JAVA_OPTS:-} -cp 002_launch/target/launch-1.0.jar miteren.launch.Main --gameDir "$base/game" \
  --fcl-mcl-json "$base/versions/standin-fc/standin-fc.json" --fcl-class-path 001_miteren/target/miteren-1.0.jar "$@"
