#!/usr/bin/env bash
# Prepares the replacement servers of stubs/server for a run or the tests: a self-signed
# certificate for the services' host names (keystore for the servers, trust store for the app's JVM)
# and the servers' classes. The app's JVM gets -Djdk.net.hosts.file=stubs/hosts and
# -Djavax.net.ssl.trustStore=target/stubs/truststore.p12, so the code's host names reach this machine.
set -eu
cd "$(dirname "$0")/.."
out=target/stubs
mkdir -p "$out"
if [ ! -f "$out/truststore.p12" ]; then
  rm -f "$out/keystore.p12" "$out/server.cer"
  keytool -genkeypair -keystore "$out/keystore.p12" -storetype PKCS12 -storepass changeit -alias stubs \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
    -ext SAN=dns:www.shop.example,dns:shop.example,dns:gateway.example,dns:push.service.example,dns:api.appdog.example,dns:localhost >/dev/null 2>&1
  keytool -exportcert -rfc -keystore "$out/keystore.p12" -storepass changeit -alias stubs -file "$out/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit -alias stubs -file "$out/server.cer" >/dev/null 2>&1
fi
javac -nowarn -d "$out/classes" stubs/server/*.java
