#!/bin/bash
# Starts the scheduler service on a sample OBC home (target/sample/obc) with one user, alice,
# whose three backup sets are scheduled for the next minute, and the backup server stand-in on
# 127.0.0.1:18080. Stop it with: touch target/sample/obc/ipc/Scheduler/stop
set -e
cd "$(dirname "$0")/.."
[ -f target/obcs.jar ] && [ -f target/obcs-stubs.jar ] || mvn -B -q package -DskipTests
CP=target/obcs.jar:target/obcs-stubs.jar
OBC=target/sample/obc
ALICE=$PWD/target/sample/users/alice
mkdir -p $OBC
read DATE HOUR MINUTE DAY <<< "$(date -d '+1 minute' '+%Y-%m-%d %H %M %d')"
sed -e "s/@DATE@/$DATE/" -e "s/@HOUR@/$HOUR/g" -e "s/@MINUTE@/$MINUTE/g" -e "s/@DAY@/$DAY/" \
	sample/profile.xml > target/sample/profile.xml
java -cp $CP unnamed.stubs.ProfileTool $ALICE target/sample/profile.xml \
	ID=alice PWD=secret HOST=127.0.0.1:18080 PROTOCOL=http
echo "$ALICE" > $OBC/home.txt
echo "alice=secret" > target/sample/users.txt

java -cp $CP unnamed.stubs.BackupServerStub target/sample/users.txt 18080 &
SERVER=$!
trap 'kill $SERVER' EXIT
echo "Scheduler log: $OBC/log/Scheduler/info.log; alice's: $ALICE/log/Scheduler/info.log"
java -cp $CP unnamed.obcs $OBC
