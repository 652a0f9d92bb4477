#!/bin/sh
# Installer of the accelerator plug-in package, unpacked in /tmp/acc_plugin:
#   sh install.sh install     copies the plug-in to /etc/accplugin and starts it
#   sh install.sh uninstall   stops it and removes /etc/accplugin
[ -x /tmp/acc_plugin/accplugin ] || exit 1
/tmp/acc_plugin/accplugin $1 /etc/accplugin
