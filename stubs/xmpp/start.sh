#!/bin/sh
# Starts the test XMPP server (prosody with prosody.cfg.lua beside this file; data, log and pid
# under /tmp/fenghuangss-prosody) unless it is already running, and registers the seed users
# (login = uid, password = MD5 of the seed password in stubs/server/seed/users.json).
# Used by the chat tests (PushAndChatJobsTest.ensureXmppServer, AccountJobsTest too) and by .ci/run;
# the server replacement sets the accounts of the users it registers and of password changes.
# Nothing else may hold port 5222.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
CFG="$DIR/prosody.cfg.lua"
DATA=/tmp/fenghuangss-prosody
mkdir -p "$DATA"
if ! prosodyctl --config "$CFG" status >/dev/null 2>&1; then
    : > "$DATA/prosody.log"
    prosodyctl --config "$CFG" start
    i=0
    until grep -q "Activated service 'c2s' on \[127.0.0.1\]:5222" "$DATA/prosody.log" 2>/dev/null; do
        i=$((i + 1))
        if [ $i -gt 50 ]; then
            echo "prosody did not open 127.0.0.1:5222 (is another XMPP server on that port?):" >&2
            tail -20 "$DATA/prosody.log" >&2
            exit 1
        fi
        sleep 0.2
    done
fi
# uid, MD5 of 123456 / abc12345 / 888888
while read -r uid md5; do
    prosodyctl --config "$CFG" register "$uid" 127.0.0.1 "$md5"
done <<USERS
1 e10adc3949ba59abbe56e057f20f883e
2 d6b0ab7f1c8ab8f514db9a6d85de160a
3 21218cca77804d2ba1922c33e0151105
USERS
