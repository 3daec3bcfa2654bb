#!/usr/bin/env python3
"""Stand-in for the app's short-play backend (and, as they join, its pay and login backends).

Serves http://127.0.0.1:PORT/api/v1/... from catalog.json beside this file: the drama catalogue
with its episodes, categories, the hot/search/banner tags and the unlock config. Users are keyed
by the request's `tk` query parameter; their episode unlocks persist for the life of the server,
and in the --state file when one is given.

    python3 stubs/server/server.py [--port 8765] [--state FILE]
"""
import argparse
import json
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
        if state_file and os.path.exists(state_file):
            with open(state_file, encoding="utf-8") as f:
                self.users = json.load(f)

    def save(self):
        if self.state_file:
            with open(self.state_file, "w", encoding="utf-8") as f:
                json.dump(self.users, f, ensure_ascii=False)

    def user(self, token):
        """The registered user of a token, or None."""
        return self.users.get(token) if token else None

    def register(self, token):
        with self.lock:
            user = self.users.setdefault(token, {"id": str(100000 + len(self.users)), "unlocked": []})
            self.save()
            return user


class ApiError(Exception):
    def __init__(self, code, info):
        super().__init__(info)
        self.code, self.info = code, info


def page(items, query):
    """1-based pageNum and pageSize; a page past the end is empty."""
    num = int(query.get("pageNum", "1") or 1)
    size = int(query.get("pageSize", "10") or 10)
    if num < 1 or size < 1:
        raise ApiError(400, "bad page")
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
        raw = self.rfile.read(length).decode("utf-8") if length else ""
        path = url.path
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
    return page(tagged(h, query.get("tagCode", "")), query)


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
    raise ApiError(400, "unknown login")


@route("POST", "/api/v1/user/episode/unlock")
def unlock(h, query, body):
    user = h.user(query)
    ids = [i for i in str(body.get("episodeId", "")).split(",") if i]
    known = {e["id"] for d in h.store.catalog["dramas"] for e in d["episodeList"]}
    if not ids or any(i not in known for i in ids):
        raise ApiError(400, "unknown episode")
    with h.store.lock:
        user["unlocked"] += [i for i in ids if i not in user["unlocked"]]
        h.store.save()
    return {"payload": json.dumps({"episodeId": ",".join(ids), "coin": 0})}


def serve(port, state_file=None):
    Handler.store = Store(state_file)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    return server


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--state", help="file that keeps the users between runs")
    args = parser.parse_args()
    server = serve(args.port, args.state)
    print("serving on http://127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()
