#!/bin/sh
# Stand-in for the rewards server that RewardApi calls (not part of this code): on 127.0.0.1 it
# answers GET /spins and GET /coins with the files of those names in the folder given first.
# Usage: sh stubs/rewards-server.sh FOLDER [PORT, 8000 when left out]
exec python3 -m http.server "${2:-8000}" --bind 127.0.0.1 --directory "${1:?usage: rewards-server.sh FOLDER [PORT]}"
