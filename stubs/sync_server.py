#!/usr/bin/env python3
"""Stand-in for the shop's sync server, for development and tests on this machine.

This is NOT the shop's real server. It is a small replacement that speaks the same JSON as the
app's ApiService (Python 3 standard library only):

  GET  <prefix>sync/check-connection.php?api_key=K  -> {"success", "message"}
  GET  <prefix>sync/products.php?api_key=K          -> {"success", "message", "data": [product...]}
  POST <prefix>sync/products.php?api_key=K  body {"products": [product...]}
                                                    -> {"success", "message"}  (upsert)
  POST <prefix>sync/sales.php?api_key=K     body {"sale": {...}, "items": [{...}...]}
                                                    -> {"success", "message"}

Products use the JSON names of Product's fields (its @SerializedName keys). Every request needs an
api_key query parameter; without one the answer is HTTP 401 with success false. The key's value is
not checked. What is posted is kept in memory and written to the data file after every change, so
a person or a test can read it; every answer is built from what the server holds.

The state file holds {"products": [...], "sales": [{"id", "sale", "items"}...]}. If it does not
exist yet, the server starts with the products of the seed file (a JSON list of products).

Run:
  python3 stubs/sync_server.py --port 8080 --data /tmp/pos-sync-data.json
and set the app's server URL to http://127.0.0.1:8080/API/ (the prefix, /API/ by default, must
match the path of that URL; the URL must end with "/").
"""

import argparse
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


class Store:
    """Products and sales held by the server, saved to a JSON file after each change."""

    def __init__(self, data_path, seed_path):
        self.data_path = data_path
        self.lock = threading.Lock()
        if os.path.exists(data_path):
            with open(data_path, encoding="utf-8") as f:
                state = json.load(f)
            self.products = state.get("products", [])
            self.sales = state.get("sales", [])
        else:
            self.products = []
            if seed_path:
                with open(seed_path, encoding="utf-8") as f:
                    self.products = json.load(f)
            self.sales = []
            self._save()

    def _save(self):
        tmp = self.data_path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump({"products": self.products, "sales": self.sales}, f, indent=2,
                      ensure_ascii=False)
        os.replace(tmp, self.data_path)

    def counts(self):
        with self.lock:
            return len(self.products), len(self.sales)

    def list_products(self):
        with self.lock:
            return json.loads(json.dumps(self.products))

    def _find_product(self, posted):
        """Same record: server id, then Android UUID, then barcode, then product code."""
        for key in ("serverId", "androidUuid", "barcode", "productCode"):
            value = posted.get(key)
            if value in (None, "", 0):
                continue
            for held in self.products:
                if held.get(key) == value:
                    return held
        return None

    def upsert_products(self, posted_products):
        with self.lock:
            added = updated = 0
            for posted in posted_products:
                held = self._find_product(posted)
                if held is not None:
                    server_id = held.get("serverId")
                    held.update(posted)
                    # A device that has not seen the server id yet sends 0.
                    if not posted.get("serverId"):
                        held["serverId"] = server_id
                    updated += 1
                else:
                    product = dict(posted)
                    if not product.get("serverId"):
                        product["serverId"] = max(
                            [p.get("serverId") or 0 for p in self.products] + [0]) + 1
                    self.products.append(product)
                    added += 1
            self._save()
            return added, updated

    def store_sale(self, sale, items):
        """Stores a sale with its items; a sale sent again (same androidUuid) replaces itself."""
        with self.lock:
            uuid = sale.get("androidUuid")
            for record in self.sales:
                if uuid and record["sale"].get("androidUuid") == uuid:
                    record["sale"] = sale
                    record["items"] = items
                    self._save()
                    return record["id"], False
            sale_id = max([r["id"] for r in self.sales] + [0]) + 1
            self.sales.append({"id": sale_id, "sale": sale, "items": items})
            self._save()
            return sale_id, True


class Handler(BaseHTTPRequestHandler):
    store = None
    prefix = "/API/"

    def _reply(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def _fail(self, status, message):
        self._reply(status, {"success": False, "message": message})

    def _route(self):
        """Returns the endpoint name, or None after answering 404 or 401."""
        url = urlsplit(self.path)
        if not url.path.startswith(self.prefix):
            self._fail(404, "Not found: " + url.path)
            return None
        endpoint = url.path[len(self.prefix):]
        if endpoint not in ("sync/check-connection.php", "sync/products.php", "sync/sales.php"):
            self._fail(404, "Not found: " + url.path)
            return None
        keys = parse_qs(url.query).get("api_key", [])
        if not keys or not keys[0]:
            self._fail(401, "Missing api_key")
            return None
        return endpoint

    def _read_json(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length > 0 else b""
        try:
            return json.loads(raw.decode("utf-8"))
        except (UnicodeDecodeError, ValueError):
            return None

    def do_GET(self):
        endpoint = self._route()
        if endpoint is None:
            return
        if endpoint == "sync/check-connection.php":
            products, sales = self.store.counts()
            self._reply(200, {"success": True,
                              "message": "Connected: %d products, %d sales" % (products, sales)})
        elif endpoint == "sync/products.php":
            products = self.store.list_products()
            self._reply(200, {"success": True, "message": "%d products" % len(products),
                              "data": products})
        else:
            self._fail(405, "Use POST for " + endpoint)

    def do_POST(self):
        endpoint = self._route()
        if endpoint is None:
            return
        body = self._read_json()
        if endpoint == "sync/products.php":
            products = body.get("products") if isinstance(body, dict) else None
            if not isinstance(products, list) or not all(isinstance(p, dict) for p in products):
                self._fail(400, "Body must be {\"products\": [product objects]}")
                return
            added, updated = self.store.upsert_products(products)
            self._reply(200, {"success": True,
                              "message": "Stored %d products (%d new, %d updated)"
                                         % (added + updated, added, updated)})
        elif endpoint == "sync/sales.php":
            sale = body.get("sale") if isinstance(body, dict) else None
            items = body.get("items", []) if isinstance(body, dict) else None
            if not isinstance(sale, dict) or not isinstance(items, list) \
                    or not all(isinstance(i, dict) for i in items):
                self._fail(400, "Body must be {\"sale\": {...}, \"items\": [item objects]}")
                return
            sale_id, new = self.store.store_sale(sale, items)
            self._reply(200, {"success": True,
                              "message": "Sale %s %s as #%d with %d items"
                                         % (sale.get("saleNumber"),
                                            "stored" if new else "updated", sale_id, len(items))})
        else:
            self._fail(405, "Use GET for " + endpoint)

    def log_message(self, fmt, *args):
        sys.stderr.write("sync_server: %s %s\n" % (self.address_string(), fmt % args))


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the shop's sync server.")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", required=True,
                        help="JSON file holding what the server stores (created if missing)")
    parser.add_argument("--seed", default=os.path.join(HERE, "products.json"),
                        help="products to start with when the data file does not exist yet")
    parser.add_argument("--prefix", default="/API/",
                        help="path of the server URL set in the app, starting and ending with /")
    args = parser.parse_args()

    prefix = "/" + args.prefix.strip("/") + "/" if args.prefix.strip("/") else "/"
    Handler.store = Store(args.data, args.seed)
    Handler.prefix = prefix
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("sync_server: serving http://%s:%d%s (data %s)"
          % (args.host, server.server_address[1], prefix, args.data), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
