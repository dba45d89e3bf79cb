#!/usr/bin/env bash
# Starts the stand-in chat server (Debian's prosody) for the app, in the background, unless it already runs:
# renders prosody.cfg.lua into the working directory, starts prosody there (its data directory too, outside the
# repository) and prints the client (c2s) port on standard output. The backend push port (mod_sun_im's HTTP
# side) is the c2s port + 1. Accounts: the users of the backend's data.json, then what the backend pushes.
# Settings: XMPP_DIR (working directory, default /tmp/sun-xmpp-<uid>), XMPP_PORT (default 15222),
# XMPP_DOMAIN (the login service name, default im), XMPP_PEER_DOMAIN (the peers' domain, im-server.example).
# XMPP_STOP_WITH=PID: the server stops (and its working directory is removed) when that process ends (tests).
# --restart stops a running one first.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
W=${XMPP_DIR:-/tmp/sun-xmpp-$(id -u)}
PORT=${XMPP_PORT:-15222}
mkdir -p "$W/data" "$W/certs"

running() { [ -f "$W/prosody.pid" ] && kill -0 "$(cat "$W/prosody.pid")" 2>/dev/null; }
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if [ "${1:-}" = "--restart" ] && running; then
  kill "$(cat "$W/prosody.pid")"
  for _ in $(seq 50); do running || break; sleep 0.1; done
fi
if running && [ "$(cat "$W/port" 2>/dev/null)" = "$PORT" ] && listening "$PORT"; then
  echo "$PORT"; exit 0
fi
command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install prosody)" >&2; exit 1; }
if listening "$PORT" || listening $((PORT + 1)); then
  echo "port $PORT or $((PORT + 1)) is taken by something else; set XMPP_PORT" >&2; exit 1
fi

sed -e "s|@WORK@|$W|g" -e "s|@MODULES@|$HERE|g" -e "s|@C2S_PORT@|$PORT|g" -e "s|@HTTP_PORT@|$((PORT + 1))|g" \
    -e "s|@DOMAIN@|${XMPP_DOMAIN:-im}|g" -e "s|@PEER_DOMAIN@|${XMPP_PEER_DOMAIN:-im-server.example}|g" \
    -e "s|@USERS_FILE@|$HERE/../com/android/sun/backend/data.json|g" "$HERE/prosody.cfg.lua" > "$W/prosody.cfg.lua"
echo "$PORT" > "$W/port"
nohup prosody --config "$W/prosody.cfg.lua" -F > "$W/prosody.out" 2>&1 &
if [ -n "${XMPP_STOP_WITH:-}" ]; then
  nohup bash -c "while kill -0 $XMPP_STOP_WITH 2>/dev/null; do sleep 2; done; kill \$(cat '$W/prosody.pid') 2>/dev/null; sleep 1; rm -rf '$W'" >/dev/null 2>&1 &
fi
for _ in $(seq 100); do
  if listening "$PORT" && listening $((PORT + 1)); then echo "$PORT"; exit 0; fi
  sleep 0.1
done
echo "prosody did not start; see $W/prosody.out and $W/prosody.log" >&2
exit 1
