#!/bin/sh
# Starts the program (README, "Start the program"): builds the jar if the sources are newer, then runs
# it with its home inside target/: -hd target/home/jALib, -ud target/home/user, settings in
# target/home/system/config. Arguments are passed on (e.g. a project file to open).
set -e
cd "$(dirname "$0")"
JAR=target/jALib-1.0.jar
if [ ! -f "$JAR" ] || [ ! -f target/classpath.txt ] || [ -n "$(find src stubs pom.xml -newer "$JAR" 2>/dev/null | head -1)" ]; then
  mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
mkdir -p target/home/jALib target/home/system/config
MAIN=ch.velrerex.jALib.application.AApplication
# --time-organizer starts the time organizer (TestTimeOrganizer) on the same home instead
if [ "$1" = "--time-organizer" ]; then MAIN=ch.velrerex.jALib.timeOrganizer.test.TestTimeOrganizer; shift; fi
exec java -cp "$JAR:$(cat target/classpath.txt)" "$MAIN" \
  -hd "$PWD/target/home/jALib" -ud "$PWD/target/home/user" "$@"
