#!/usr/bin/env python3
"""Replacement for the tweets service that TwitterPage reads (the maker's server, not to be had).

GET /ws/twitter/get-tweets.php?twitteruser=NAME&notweets=N answers the user's newest N tweets
from tweets.json, as a JSON array of {text, created_at, user{...}}; an unknown user gets an
"errors" body. GET /images/FILE serves the profile images beside this file.
Usage: python3 stubs/tweets/service.py [PORT]  (80 by default; the hosts file beside this one
points tweets.example at 127.0.0.1).
"""
import json, os, sys
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


def newest(user, count):
    with open(os.path.join(HERE, 'tweets.json')) as f:
        users = json.load(f)
    if user not in users:
        return {'errors': [{'code': 34, 'message': 'Sorry, that page does not exist.'}]}
    profile = users[user]
    tweets = sorted(profile['tweets'], reverse=True,
                    key=lambda t: datetime.strptime(t['created_at'], '%a %b %d %H:%M:%S %z %Y'))
    person = {k: v for k, v in profile.items() if k != 'tweets'}
    person['screen_name'] = user
    person['statuses_count'] = len(profile['tweets'])
    return [dict(t, user=person) for t in tweets[:count]]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/ws/twitter/get-tweets.php':
            query = parse_qs(url.query)
            body = json.dumps(newest(query.get('twitteruser', [''])[0],
                                     int(query.get('notweets', ['1'])[0]))).encode()
            kind = 'application/json'
        elif url.path.startswith('/images/') and os.path.isfile(os.path.join(HERE, os.path.basename(url.path))):
            with open(os.path.join(HERE, os.path.basename(url.path)), 'rb') as f:
                body = f.read()
            kind = 'image/png'
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 80), Handler).serve_forever()
