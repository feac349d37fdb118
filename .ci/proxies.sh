#!/bin/bash
# Installs and starts the proxies the network tests go through, all on 127.0.0.1 (run as root,
# after apt-get update):
#   18888  tinyproxy   HTTP proxy (plain requests and CONNECT), Basic auth proxyuser/proxypass
#   11080  danted      SOCKS4 only (it refuses SOCKS5 requests)
#   11081  microsocks  SOCKS5 only, username/password proxyuser/proxypass
#   11082  microsocks  SOCKS5 only, no authentication
# A proxy whose port already listens is left as it is.
set -e
cd "$(dirname "$0")"
DEBIAN_FRONTEND=noninteractive apt-get install -y -q tinyproxy dante-server microsocks >/dev/null

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

listening 18888 || tinyproxy -c "$PWD/tinyproxy.conf"
listening 11080 || danted -D -f "$PWD/danted.conf" -p /tmp/obcs-danted.pid
listening 11081 || { setsid microsocks -i 127.0.0.1 -p 11081 -u proxyuser -P proxypass \
	</dev/null >/dev/null 2>&1 & }
listening 11082 || { setsid microsocks -i 127.0.0.1 -p 11082 </dev/null >/dev/null 2>&1 & }

for port in 18888 11080 11081 11082; do
	for i in $(seq 50); do listening $port && break; sleep 0.1; done
	listening $port || { echo "no proxy listens on 127.0.0.1:$port" >&2; exit 1; }
done
echo "proxies on 127.0.0.1: 18888 HTTP, 11080 SOCKS4, 11081 SOCKS5 with login, 11082 SOCKS5"
