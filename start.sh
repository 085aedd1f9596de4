#!/usr/bin/env bash
# Starts the game-server stand-in, then the MIDlet in MicroEmulator's window, pointed at it by civa.jad.
set -eu
cd "$(dirname "$0")"
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp target/classes gameserver.GameServer 3030 &
server=$!
trap 'kill $server' EXIT
sleep 1
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=3030 -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --propertiesjad civa.jad ru.obritec.wap.CivaLWUIT
