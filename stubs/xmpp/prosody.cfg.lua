-- Stand-in chat server: Debian's prosody for the app's XMPP chat (Smack 4.1), on localhost only.
-- start-prosody.sh renders this file into its working directory (the @NAME@ values) and runs prosody there.
-- The app logs in to the service "im" (IMService) and names its peers <user>@im-server.example: prosody serves
-- "im" and mod_sun_im takes the messages to the peer domain and its msgsendgroup/msgsendreceipt/msgread
-- sub-domains (see that module).
run_as_root = true
pidfile = "@WORK@/prosody.pid"
data_path = "@WORK@/data"
plugin_paths = { "@MODULES@" }
certificates = "@WORK@/certs"
log = { info = "@WORK@/prosody.log", error = "@WORK@/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_ports = { @C2S_PORT@ }
http_ports = { @HTTP_PORT@ }
http_interfaces = { "127.0.0.1" }
https_ports = { }
http_default_host = "@DOMAIN@"

modules_enabled = { "roster", "saslauth", "disco", "ping", "posix", "http" }
modules_disabled = { "s2s", "s2s_auth_certs" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "sun"
storage = "internal"

VirtualHost "@DOMAIN@"
  modules_enabled = { "sun_im" }
  sun_peer_domain = "@PEER_DOMAIN@"
  sun_users_file = "@USERS_FILE@"
