#!/usr/bin/env python3
"""Stand-in for a network receipt printer, for development and tests on this machine.

This is NOT a printer and prints nothing. Like a raw-socket (port 9100 style) printer it accepts
TCP connections, reads what the app's PrinterManager sends (ESC/POS receipt text) until the app
closes the connection, and answers nothing. Every byte received is appended, unchanged, to the
output file, so a person or a test can read the receipts. One job is handled at a time.

Run:
  python3 stubs/printer.py --port 9100 --out /tmp/pos-printer.bin
and set the app's printer type to "network", printer address 127.0.0.1, port 9100.
"""

import argparse
import socketserver
import sys


class Handler(socketserver.BaseRequestHandler):
    out_path = None

    def handle(self):
        self.request.settimeout(30)
        received = 0
        with open(self.out_path, "ab") as out:
            while True:
                try:
                    chunk = self.request.recv(4096)
                except OSError:
                    break
                if not chunk:
                    break
                out.write(chunk)
                out.flush()
                received += len(chunk)
        sys.stderr.write("printer: %s:%d sent %d bytes\n"
                         % (self.client_address[0], self.client_address[1], received))


class Server(socketserver.TCPServer):
    allow_reuse_address = True


def main():
    parser = argparse.ArgumentParser(description="Stand-in for a network receipt printer.")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=9100)
    parser.add_argument("--out", required=True, help="file that every received byte is appended to")
    args = parser.parse_args()

    Handler.out_path = args.out
    open(args.out, "ab").close()
    server = Server((args.host, args.port), Handler)
    print("printer: listening on %s:%d, appending to %s"
          % (args.host, server.server_address[1], args.out), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
