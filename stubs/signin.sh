#!/usr/bin/env bash
# Stand-in for the platform's sign-in service, which is not part of this program: like it, it writes
# the user's LoginUserInfo as JSON to Redis under token_<token>, for jwt.expiration ms, and prints the token.
# usage: stubs/signin.sh <username> [permission,permission...]      (default: business:*, every permission)
#        ID, MEMBER_ID, COMPANY_ID, MOBILE in the environment set those fields (ID defaults to 1)
set -e
user=${1:?usage: stubs/signin.sh <username> [permissions]}
perms=$(echo "${2:-business:*}" | sed 's/[^,][^,]*/"&"/g')
token=$(tr -d - < /proc/sys/kernel/random/uuid)
json="{\"id\":${ID:-1},\"username\":\"$user\",\"realname\":\"$user\",\"mobile\":\"${MOBILE:-}\",\"memberId\":${MEMBER_ID:-null},\"companyId\":${COMPANY_ID:-null},\"permissions\":[$perms]}"
redis-cli -h "${REDIS_HOST:-127.0.0.1}" -p "${REDIS_PORT:-6379}" SET "token_$token" "$json" PX "${EXPIRATION:-86400000}" > /dev/null
echo "$token"
