#!/bin/sh
# Starts and stops the local replacement of the app's own servers (stubs/server).
#   stubs/server/run.sh start   compile with javac into target/stub-server, start on 127.0.0.1
#   stubs/server/run.sh stop
# Plain HTTP on WHO_STUB_PORT (default 18080) and HTTPS on WHO_STUB_TLS_PORT (default 18443),
# with a certificate made here by keytool for 127.0.0.1; its trust store is
# target/stub-server/stub-trust.p12 (password whostub). State: WHO_STUB_DATA (default
# target/stub-server/data). Point the app at it with
#   -Dwho.server=https://127.0.0.1:18443
#   -Djavax.net.ssl.trustStore=target/stub-server/stub-trust.p12 -Djavax.net.ssl.trustStorePassword=whostub
# and give app and server the same -Dwho.postKey (pom property who.postKey, or WHO_POST_KEY).
set -e
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
OUT=${WHO_STUB_OUT:-$ROOT/target/stub-server}
PORT=${WHO_STUB_PORT:-18080}
TLS_PORT=${WHO_STUB_TLS_PORT:-18443}
DATA=${WHO_STUB_DATA:-$OUT/data}
PASS=whostub
# The key PublicAdClient encrypts with (app setting who.postKey): WHO_POST_KEY, else the pom's test value.
POST_KEY=${WHO_POST_KEY:-$(sed -n 's:.*<who.postKey>\(.*\)</who.postKey>.*:\1:p' "$ROOT/pom.xml")}
PID=$OUT/server.pid

running() {
    [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null
}

case "$1" in
start)
    if running; then
        echo "who stub server already running (pid $(cat "$PID"))"
        exit 0
    fi
    mkdir -p "$OUT/classes" "$DATA"
    # The server uses the app's own cipher classes; android.util.Base64 comes from its JDK stand-in.
    javac -nowarn -encoding UTF-8 -d "$OUT/classes" \
        $(find "$ROOT/stubs/server/src" -name '*.java') \
        "$ROOT/src/main/java/crypto/AesCipher.java" \
        "$ROOT/src/main/java/com/cyvelix/evine/who/com/AES256Cipher.java" \
        "$ROOT/src/main/java/com/cyvelix/evine/who/com/AES256Cipher_Transfer.java" \
        "$ROOT/src/main/java/com/cyvelix/evine/who/com/AES256Cipher_SchPrem.java"
    if [ ! -f "$OUT/stub-server.p12" ]; then
        keytool -genkeypair -alias whostub -keyalg RSA -keysize 2048 -validity 3650 \
            -dname "CN=127.0.0.1" -ext "SAN=ip:127.0.0.1,dns:localhost" \
            -keystore "$OUT/stub-server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS >/dev/null 2>&1
        keytool -exportcert -alias whostub -keystore "$OUT/stub-server.p12" -storepass $PASS -file "$OUT/stub-server.crt" >/dev/null 2>&1
        rm -f "$OUT/stub-trust.p12"
        keytool -importcert -noprompt -alias whostub -file "$OUT/stub-server.crt" \
            -keystore "$OUT/stub-trust.p12" -storetype PKCS12 -storepass $PASS >/dev/null 2>&1
    fi
    nohup java -Dwho.postKey="$POST_KEY" -cp "$OUT/classes" whostub.WhoStubServer "$PORT" "$DATA" "$ROOT/stubs/server" \
        "$TLS_PORT" "$OUT/stub-server.p12" $PASS > "$OUT/server.log" 2>&1 &
    echo $! > "$PID"
    i=0
    while [ $i -lt 100 ]; do
        if grep -q "server up" "$OUT/server.log" 2>/dev/null; then
            echo "who stub server up: http://127.0.0.1:$PORT https://127.0.0.1:$TLS_PORT (pid $(cat "$PID"), data $DATA)"
            exit 0
        fi
        if ! running; then
            cat "$OUT/server.log"
            exit 1
        fi
        sleep 0.2
        i=$((i + 1))
    done
    echo "who stub server did not answer in time"; cat "$OUT/server.log"; exit 1
    ;;
stop)
    if running; then
        kill "$(cat "$PID")"
        echo "who stub server stopped"
    fi
    rm -f "$PID"
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
