#!/bin/sh
# Makes src/main/assets/PetDB_master.db from tools/master-db.sql (needs sqlite3).
set -e
cd "$(dirname "$0")/.."
out=src/main/assets/PetDB_master.db
rm -f "$out"
sqlite3 "$out" < tools/master-db.sql
