#!/usr/bin/env python3
"""Stand-in for the app's short-play backend (and, as they join, its pay and login backends).

Serves http://127.0.0.1:PORT/api/v1/... from catalog.json beside this file: the drama catalogue
with its episodes, categories, the hot/search/banner tags and the unlock config. Users are keyed
by the request's `tk` query parameter; their episode unlocks persist for the life of the server,
and in the --state file when one is given.

    python3 stubs/server/server.py [--port 8765] [--state FILE] [--sms-interval SECONDS]

The SMS gateway prints each code it sends (and GET /api/v1/provider/sms?phone= reads it back).
"""
import argparse
import base64
import hashlib
import hmac
import json
import random
import os
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Store:
    """The catalogue (read-only) and the users (keyed by token), saved to the state file."""

    def __init__(self, state_file=None):
        with open(os.path.join(HERE, "catalog.json"), encoding="utf-8") as f:
            self.catalog = json.load(f)
        self.dramas = {d["id"]: d for d in self.catalog["dramas"]}
        self.state_file = state_file
        self.lock = threading.Lock()
        self.users = {}
        self.codes, self.events = {}, []
        self.carrier_tokens, self.sms = {}, {}
        if state_file and os.path.exists(state_file):
            with open(state_file, encoding="utf-8") as f:
                self.users = json.load(f)

    def save(self):
        if self.state_file:
            with open(self.state_file, "w", encoding="utf-8") as f:
                json.dump(self.users, f, ensure_ascii=False)

    def user(self, token):
        """The registered user of a token (or of the account it was bound to), or None."""
        user = self.users.get(token) if token else None
        return self.users.get(user["alias"]) if user and "alias" in user else user

    def register(self, token):
        with self.lock:
            if token not in self.users:
                self.users[token] = new_user(str(100000 + len(self.users)))
                self.save()
            return self.user(token)


def new_user(uid):
    return {"id": uid, "unlocked": [], "coins": 0, "adPaid": 0, "ledger": [], "vip": 0, "vipExpireTime": 0,
            "forever": 0, "payUid": None, "phone": None, "orders": []}


class ApiError(Exception):
    def __init__(self, code, info):
        super().__init__(info)
        self.code, self.info = code, info


def page(items, query, endless=False):
    """1-based pageNum and pageSize; a page past the end is empty, but an endless feed (a
    recommendation list) goes round its items, none twice in a page."""
    num = int(query.get("pageNum", "1") or 1)
    size = int(query.get("pageSize", "10") or 10)
    if num < 1 or size < 1:
        raise ApiError(400, "bad page")
    if endless and items:
        start = (num - 1) * size % len(items)
        return (items[start:] + items[:start])[:size]
    return items[(num - 1) * size:num * size]


class Handler(BaseHTTPRequestHandler):
    store = None
    routes = {}  # (method, path) -> function(handler, query, body) returning the result

    def log_message(self, fmt, *args):
        pass

    def do_GET(self):
        self.handle_api("GET")

    def do_POST(self):
        self.handle_api("POST")

    def handle_api(self, method):
        # a word sent unencoded arrives as raw UTF-8 bytes, which the request line reads as latin-1
        url = urlparse(self.path.encode("latin-1").decode("utf-8", "replace"))
        query = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.raw_body = self.rfile.read(length).decode("utf-8") if length else ""
        path = url.path
        if method == "GET" and path.startswith("/pages/"):
            return self.page(os.path.basename(path))
        route = self.routes.get((method, path))
        if route is None and path.startswith("/api/v1/short/play/id/"):
            route = self.routes.get((method, "/api/v1/short/play/id/"))
        if route is None:
            return self.reply(404, 404, "no such path", None)
        try:
            result = route(self, query, parse_body(raw, self.headers.get("Content-Type", "")))
            self.reply(200, 200, "success", result)
        except ApiError as e:
            self.reply(200, e.code, e.info, None)
        except (ValueError, KeyError) as e:
            self.reply(200, 400, "bad request: %s" % e, None)

    def page(self, name):
        """The agreement pages the app's protocol links open."""
        file = os.path.join(HERE, "pages", name)
        if not os.path.isfile(file):
            return self.reply(404, 404, "no such page", None)
        with open(file, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def reply(self, status, code, info, result):
        body = json.dumps({"message": {"code": code, "messageInfo": info,
                                       "serverTime": int(time.time() * 1000)},
                           "result": result}, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def base(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1")

    def user(self, query, required=True):
        user = self.store.user(query.get("tk"))
        if user is None and required:
            raise ApiError(401, "not logged in")
        return user


def parse_body(raw, content_type):
    """JSON or form bodies, as a dict; anything else as {}."""
    if not raw:
        return {}
    if "json" in content_type or raw.lstrip().startswith("{"):
        value = json.loads(raw)
        return value if isinstance(value, dict) else {}
    return {k: v[-1] for k, v in parse_qs(raw, keep_blank_values=True).items()}


def route(method, path):
    def register(fn):
        Handler.routes[(method, path)] = fn
        return fn
    return register


# ---- short-play catalogue ----------------------------------------------------------------------

def episode_json(h, drama, ep, user):
    free = h.store.catalog["config"]["freeCount"]
    unlocked = user is not None and ep["id"] in user["unlocked"]
    return {"id": ep["id"], "photo": h.base() + ep["photo"], "description": ep["description"],
            "url": h.base() + ep["url"], "episode": ep["episode"],
            "locked": 0 if ep["episode"] <= free or unlocked else 1}


def drama_info(h, drama, user=None):
    categories = {c["id"]: c["name"] for c in h.store.catalog["categories"]}
    episodes = drama["episodeList"]
    return {"id": drama["id"], "name": drama["name"], "coverImage": h.base() + drama["coverImage"],
            "description": drama["description"], "endStatus": drama["endStatus"],
            "episodes": len(episodes), "lastEpisode": episodes[-1]["episode"],
            "categoryId": drama["categoryId"], "categoryName": categories.get(str(drama["categoryId"])),
            "watchTimes": drama["watchTimes"], "recommendImage": h.base() + drama["recommendImage"],
            "recommendedWords": drama["recommendedWords"],
            "firstShortPlayEpisode": episode_json(h, drama, episodes[0], user)}


def tagged(h, tag):
    return [drama_info(h, h.store.dramas[i]) for i in h.store.catalog["tags"].get(tag, [])]


@route("GET", "/api/v1/short/play/list")
def play_list(h, query, body):
    return page([drama_info(h, d) for d in h.store.catalog["dramas"]], query)


@route("GET", "/api/v1/short/play/banner")
def banner(h, query, body):
    return tagged(h, query.get("tagCode") or "banner")


@route("GET", "/api/v1/short/play/category/list")
def category_list(h, query, body):
    return h.store.catalog["categories"]


@route("GET", "/api/v1/short/play/category/query")
def category_query(h, query, body):
    cid = query.get("categoryId", "")
    return page([drama_info(h, d) for d in h.store.catalog["dramas"] if str(d["categoryId"]) == cid], query)


@route("GET", "/api/v1/short/play/tag/query")
def tag_query(h, query, body):
    return page(tagged(h, query.get("tagCode", "")), query, endless=True)


@route("GET", "/api/v1/short/play/id/")
def drama_detail(h, query, body):
    drama = h.store.dramas.get(int(urlparse(h.path).path.rsplit("/", 1)[1]))
    if drama is None:
        raise ApiError(404, "no such drama")
    user = h.user(query, required=False)
    info = drama_info(h, drama, user)
    info["beforeFreeEpisode"] = h.store.catalog["config"]["freeCount"]
    info["shortPlayEpisodeList"] = [episode_json(h, drama, e, user) for e in drama["episodeList"]]
    return info


@route("GET", "/api/v1/config")
def config(h, query, body):
    return h.store.catalog["config"]


@route("GET", "/api/v1/search")
def search(h, query, body):
    word = query.get("inputWord", "").strip().lower()
    if not word:
        return []
    return [drama_info(h, d) for d in h.store.catalog["dramas"]
            if word in (d["name"] + " " + d["description"]).lower()]


# ---- users -------------------------------------------------------------------------------------

@route("POST", "/api/v1/user/login")
def login(h, query, body):
    token = query.get("tk")
    if not token:
        raise ApiError(400, "missing tk")
    if h.headers.get("Register"):
        h.store.register(token)
        return True
    if query.get("thirdPlatformCode"):
        return third_party_login(h, h.store.register(token), query["thirdPlatformCode"])
    if query.get("type") in ("7", "8"):
        check_gateway_signature(h, query)
        phone = one_key_phone(h, body) if query["type"] == "7" else sms_phone(h, body)
        user = h.store.register(token)
        with h.store.lock:
            user["phone"] = phone
            h.store.save()
        return {"phone": phone[:3] + "****" + phone[-4:]}
    raise ApiError(400, "unknown login")


@route("POST", "/api/v1/user/episode/unlock")
def unlock(h, query, body):
    """Each episode not yet unlocked costs the configured price, paid by a watched ad's spend
    (UNLOCK_AD) first, then by the coins; refused when they are short."""
    user = h.user(query)
    ids = [i for i in str(body.get("episodeId", "")).split(",") if i]
    known = {e["id"] for d in h.store.catalog["dramas"] for e in d["episodeList"]}
    if not ids or any(i not in known for i in ids):
        raise ApiError(400, "unknown episode")
    with h.store.lock:
        new = [i for i in ids if i not in user["unlocked"]]
        cost = max(0, h.store.catalog["config"]["unlockAmount"] * len(new) - user["adPaid"])
        if cost > user["coins"]:
            raise ApiError(402, "not enough coins")
        user["adPaid"] = 0
        user["coins"] -= cost
        user["ledger"].append({"amount": -cost, "reason": "UNLOCK", "time": now_ms()})
        user["unlocked"] += new
        h.store.save()
    return {"payload": json.dumps({"episodeId": ",".join(ids), "coin": 0, "balance": user["coins"]})}


# ---- pay: user info, skus, coins, orders and the provider's side -------------------------------

def now_ms():
    return int(time.time() * 1000)


def is_vip(user):
    return user["forever"] == 1 or user["vipExpireTime"] > now_ms()


def user_json(user):
    return {"id": user["id"], "bizId": "", "name": "", "nickName": "", "avatar": "",
            "isVip": 1 if is_vip(user) else 0, "isOld": 0, "isForeverVip": user["forever"],
            "vipExpireTime": user["vipExpireTime"], "paymentThirdPlatformUserId": user["payUid"],
            "phoneNum": user["phone"]}


def me(h, query):
    """The user of the request's token, made on first contact."""
    token = query.get("tk")
    if not token:
        raise ApiError(401, "missing tk")
    return h.store.register(token)


def find_sku(h, sku_id):
    for skus in h.store.catalog["skus"].values():
        for sku in skus:
            if sku["skuId"] == sku_id:
                return sku
    raise ApiError(404, "no such sku")


def grant_vip(user, days, forever=False):
    if forever:
        user["forever"] = 1
    user["vip"] = 1
    user["vipExpireTime"] = max(user["vipExpireTime"], now_ms()) + days * 86400000


@route("GET", "/api/v1/user/info")
def user_info(h, query, body):
    return user_json(me(h, query))


@route("GET", "/api/v1/sku/list")
def sku_list(h, query, body):
    skus = h.store.catalog["skus"].get(query.get("page", ""), [])
    return [dict(sku, payChannel=channel) for channel in h.store.catalog["payChannels"] for sku in skus]


@route("GET", "/api/v1/sku/config")
def sku_config(h, query, body):
    user = me(h, query)
    return {"userId": user["id"], "isMember": is_vip(user), "extra": {"id": user["id"]},
            "pkgJson": json.dumps({"login": h.store.catalog["login"]})}


@route("GET", "/api/v1/coin/balance")
def coin_balance(h, query, body):
    return me(h, query)["coins"]


def coin_change(h, query, body, sign):
    """A watched ad pays the spend for its unlock (UNLOCK_AD) until the unlock takes it; a refund
    of a cancelled unlock (UNLOCK_CANCEL) gives that back before it credits coins."""
    user = me(h, query)
    amount = int(body["amount"])
    if amount <= 0:
        raise ApiError(400, "bad amount")
    with h.store.lock:
        if body.get("reason") == "UNLOCK_AD" and sign < 0:
            user["adPaid"] += amount
            amount = 0
        elif body.get("reason") == "UNLOCK_CANCEL":
            back = min(amount, user["adPaid"])
            user["adPaid"] -= back
            amount -= back
        if sign < 0 and amount > user["coins"]:
            raise ApiError(402, "not enough coins")
        user["coins"] += sign * amount
        user["ledger"].append({"amount": sign * amount, "reason": body.get("reason", ""), "time": now_ms()})
        h.store.save()
    return user["coins"]


route("POST", "/api/v1/coin/credit")(lambda h, q, b: coin_change(h, q, b, 1))
route("POST", "/api/v1/coin/refund")(lambda h, q, b: coin_change(h, q, b, 1))
route("POST", "/api/v1/coin/debit")(lambda h, q, b: coin_change(h, q, b, -1))


@route("POST", "/api/v1/sku/payment/order")
def create_order(h, query, body):
    user = me(h, query)
    sku = find_sku(h, body.get("skuId", ""))
    with h.store.lock:
        order = {"orderId": "P%d%04d" % (now_ms(), len(user["orders"])), "skuId": sku["skuId"],
                 "payChannel": int(query.get("payChannel", "1")), "amount": sku["price"], "status": 0,
                 "createTime": now_ms(), "stopped": False}
        user["orders"].append(order)
        h.store.save()
    return {"orderId": order["orderId"], "amount": order["amount"]}


def order_of(h, order_id):
    for user in h.store.users.values():
        for order in user.get("orders", []):
            if order["orderId"] == order_id:
                return user, order
    raise ApiError(404, "no such order")


@route("POST", "/api/v1/provider/notify")
def provider_notify(h, query, body):
    """The provider's notice of a payment: the order is paid, its sku granted."""
    user, order = order_of(h, body.get("orderId", ""))
    if body.get("status") != "TRADE_SUCCESS" or int(body.get("amount", -1)) != order["amount"]:
        raise ApiError(400, "notice does not match the order")
    with h.store.lock:
        if order["status"] == 0:
            order["status"] = 1
            sku = find_sku(h, order["skuId"])
            if sku["goodsType"] == 3:
                extra = json.loads(sku["extraData"])
                user["coins"] += extra["coin"] + extra["bonusCoin"]
                user["ledger"].append({"amount": extra["coin"] + extra["bonusCoin"], "reason": "RECHARGE",
                                       "time": now_ms()})
            else:
                grant_vip(user, sku["days"], sku["period"] == 4)
            h.store.save()
    return "success"


@route("POST", "/api/v1/provider/auth")
def provider_auth(h, query, body):
    """The provider's sign-in: a one-time auth code for the provider account that consented."""
    with h.store.lock:
        code = "A%d%04d" % (now_ms(), len(h.store.codes))
        h.store.codes[code] = str(body.get("account") or "2088000000000001")
    return {"code": code}


def third_party_login(h, user, code):
    with h.store.lock:
        pay_uid = h.store.codes.pop(code, None)
        if pay_uid is None:
            raise ApiError(401, "invalid auth code")
        other = next((u for u in h.store.users.values() if u.get("payUid") == pay_uid and u is not user), None)
        if other is not None:
            raise ApiError(300, "H3017" if is_vip(other) and is_vip(user) else "H3016")
        user["payUid"] = pay_uid
        h.store.save()
    return True


@route("POST", "/api/v1/user/login/password")
def password_login(h, query, body):
    """Binds the install to the account of that name and password."""
    token = query.get("tk") or ""
    account = next((a for a in h.store.catalog["accounts"]
                    if a["name"] == body.get("name") and a["pwd"] == body.get("pwd")), None)
    if account is None or not token:
        raise ApiError(404, "no such account")
    with h.store.lock:
        key = "account:" + account["name"]
        if key not in h.store.users:
            h.store.users[key] = new_user("8" + str(100000 + len(h.store.users)))
            grant_vip(h.store.users[key], account["vipDays"])
        h.store.users[token] = {"alias": key}
        h.store.save()
    return True


@route("GET", "/api/v1/sku/payment/status")
def pay_status(h, query, body):
    orders = [o for o in me(h, query)["orders"]
              if "payChannel" not in query or str(o["payChannel"]) == query["payChannel"]]
    return {"status": orders[-1]["status"] if orders else 0}


def subscriptions(h, user):
    return [o for o in user["orders"] if o["status"] == 1 and find_sku(h, o["skuId"])["goodsType"] == 2]


@route("GET", "/api/v1/user/subscribe/record")
def subscribe_record(h, query, body):
    return [{"orderId": o["orderId"], "skuName": find_sku(h, o["skuId"])["name"], "payChannel": o["payChannel"],
             "price": o["amount"], "createTime": o["createTime"]} for o in subscriptions(h, me(h, query))]


@route("POST", "/api/v1/sku/payment/unsubscribe")
def unsubscribe(h, query, body):
    user = me(h, query)
    with h.store.lock:
        for order in subscriptions(h, user):
            if str(order["payChannel"]) == query.get("payChannel"):
                order["stopped"] = True
        h.store.save()
    return True


@route("POST", "/api/v1/vip/stop/time")
def vip_stop(h, query, body):
    subs = subscriptions(h, me(h, query))
    return {"isStopped": bool(subs) and all(o["stopped"] for o in subs)}


@route("POST", "/api/v1/user/vip/exchange")
def vip_exchange(h, query, body):
    """Daily sign-in's reward from day 6: days of VIP (1 to 7)."""
    days = int(body.get("days", 1))
    if not 1 <= days <= 7:
        raise ApiError(400, "bad days")
    user = me(h, query)
    with h.store.lock:
        grant_vip(user, days)
        h.store.save()
    return user_json(user)


@route("POST", "/api/v1/refund/refundAndFeedback")
def refund_order(h, query, body):
    user, order = order_of(h, body.get("payOrderId", ""))
    if user is not me(h, query) or order["status"] != 1:
        raise ApiError(400, "order can't be refunded")
    with h.store.lock:
        order["status"] = 2
        sku = find_sku(h, order["skuId"])
        if sku["goodsType"] == 3:
            extra = json.loads(sku["extraData"])
            user["coins"] = max(0, user["coins"] - extra["coin"] - extra["bonusCoin"])
        else:
            user["vipExpireTime"] = max(0, user["vipExpireTime"] - sku["days"] * 86400000)
        h.store.save()
    return "refunded"


@route("POST", "/api/v1/event")
def event(h, query, body):
    h.store.events.append(body)
    return True


# ---- the phone-login gateway: SMS codes, SMS login, one-key login --------------------------------

def check_gateway_signature(h, query):
    """The "sign" header signs method, path, query and body; "vc" signs tk, pkg, lang and ts."""
    key = h.store.catalog["gateway"]["secret"].encode()
    def mac(text):
        return hmac.new(key, text.encode("utf-8"), hashlib.sha256).hexdigest()
    headers = h.headers
    vc = mac((headers.get("tk") or "") + (headers.get("pkg") or "") + (headers.get("lang") or "") + (headers.get("ts") or ""))
    if not hmac.compare_digest(vc, headers.get("vc") or "") or \
            not hmac.compare_digest(mac("POST" + h.path + h.raw_body), headers.get("sign") or ""):
        raise ApiError(403, "bad signature")


def decrypt_phone(h, encrypted):
    """RSA (PKCS#1 v1.5) with the gateway's private key, as PhoneEncryptor encrypts."""
    gateway = h.store.catalog["gateway"]
    n, d = int(gateway["rsaN"], 16), int(gateway["rsaD"], 16)
    try:
        block = pow(int.from_bytes(base64.b64decode(encrypted), "big"), d, n).to_bytes((n.bit_length() + 7) // 8, "big")
        if block[:2] != b"\x00\x02":
            raise ValueError
        return block[block.index(b"\x00", 2) + 1:].decode()
    except (ValueError, TypeError):
        raise ApiError(400, "bad phone number")


def valid_phone(phone):
    return len(phone) == 11 and phone.isdigit() and phone[0] == "1" and phone[1] in "3456789"


@route("POST", "/api/v1/user/send/login/sms")
def send_sms(h, query, body):
    check_gateway_signature(h, query)
    phone = decrypt_phone(h, body.get("phoneNumber") or "")
    if not valid_phone(phone):
        raise ApiError(400, "bad phone number")
    with h.store.lock:
        last = h.store.sms.get(phone)
        if last and now_ms() - last["time"] < h.store.catalog["gateway"]["smsInterval"] * 1000:
            raise ApiError(401, "H4002")
        code = "%06d" % random.randint(0, 999999)
        h.store.sms[phone] = {"code": code, "time": now_ms()}
    print("SMS code for %s: %s" % (phone, code), flush=True)
    return True


def sms_phone(h, body):
    phone = decrypt_phone(h, body.get("phoneNumber") or "")
    with h.store.lock:
        sent = h.store.sms.get(phone)
        if not sent or sent["code"] != body.get("verifyCode"):
            raise ApiError(402, "wrong code")
        del h.store.sms[phone]
    return phone


def one_key_phone(h, body):
    with h.store.lock:
        phone = h.store.carrier_tokens.pop(body.get("accessToken") or "", None)
    if phone is None:
        raise ApiError(401, "invalid token")
    return phone


@route("POST", "/api/v1/provider/carrier/token")
def carrier_token(h, query, body):
    """The carrier's side of one-key login: a one-time token for the SIM's number."""
    phone = str(body.get("phone", ""))
    if not valid_phone(phone):
        raise ApiError(400, "no such number")
    token = base64.urlsafe_b64encode(random.randbytes(18)).decode()
    with h.store.lock:
        h.store.carrier_tokens[token] = phone
    return {"token": token}


@route("GET", "/api/v1/provider/sms")
def sms_inbox(h, query, body):
    """The phone's side: the last code sent to a number, as its owner would read it."""
    sent = h.store.sms.get(query.get("phone", ""))
    return sent["code"] if sent else None


def serve(port, state_file=None):
    Handler.store = Store(state_file)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    return server


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--state", help="file that keeps the users between runs")
    parser.add_argument("--sms-interval", type=int, help="seconds before a number gets another SMS code")
    args = parser.parse_args()
    server = serve(args.port, args.state)
    if args.sms_interval is not None:
        Handler.store.catalog["gateway"]["smsInterval"] = args.sms_interval
    print("serving on http://127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()
