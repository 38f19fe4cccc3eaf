-- Stand-in for the app's own IM server (the one at Contants.IM_HOST:IM_PORT): a minimal Prosody
-- config for the chat-presence tests. The app logs in with Smack 3.2.1, username = UID,
-- password = MD5 of the login password, to the service name Contants.IM_HOST, which the tests set
-- to 127.0.0.1. It has no certificate, so it offers no TLS, and the app (SecurityMode.enabled) logs
-- in without it. start.sh starts it and registers the seed users; the server replacement
-- (stubs/server, UserApi) sets the accounts of the users it registers and of each password change;
-- everything it writes is under /tmp/fenghuangss-prosody.

run_as_root = true -- CI runs as root; as any other user this changes nothing
data_path = "/tmp/fenghuangss-prosody"
pidfile = "/tmp/fenghuangss-prosody/prosody.pid"
log = { info = "/tmp/fenghuangss-prosody/prosody.log" }
certificates = "/tmp/fenghuangss-prosody"

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "posix" }
modules_disabled = { "s2s"; "s2s_auth_certs" }

authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "127.0.0.1"
