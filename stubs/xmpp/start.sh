#!/bin/sh
# Starts the test XMPP server (prosody, with prosody.cfg.lua beside this file) unless it already
# answers on 127.0.0.1:5222, and registers the seed users: login = uid, password = MD5 of the
# seed password (users.json). Used by the J13 tests and by .ci/run.
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
CFG="$DIR/prosody.cfg.lua"
mkdir -p /tmp/fenghuangss-prosody
if ! prosodyctl --config "$CFG" status >/dev/null 2>&1; then
    prosodyctl --config "$CFG" start
fi
# uid password-md5 (123456, abc12345, 888888)
while read -r uid md5; do
    prosodyctl --config "$CFG" register "$uid" 127.0.0.1 "$md5"
done <<USERS
1 e10adc3949ba59abbe56e057f20f883e
2 d6b0ab7f1c8ab8f514db9a6d85de160a
3 21218cca77804d2ba1922c33e0151105
USERS
