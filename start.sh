#!/usr/bin/env bash
# Start the app under Robolectric: prints the view tree, writes target/screenshots/launch.png.
#   ./start.sh                                   # MAIN/LAUNCHER activity of the manifest (SplashActivity -> MainActivity)
#   ./start.sh -Dapp.activity=com.rendaro.clean.wifi.setting.SettingActivity -Dapp.millis=3000
# -Dwifi.host (default 127.0.0.1:8080, this machine) is where the Wi-Fi checks, ping, speed test and LAN sweep go.
cd "$(dirname "$0")" && exec mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dwifi.host=127.0.0.1:8080 "$@"
