/*
 * Holds pending marriage proposals in a static list. Each entry runs from player1, the proposer,
 * to player2, the target, and carries its creation time in milliseconds. isTo and isFrom scan the
 * list in order and return the first exact-name match; remove deletes one given request.
 */
package ru.velrira.wmarriage;

import java.util.ArrayList;

public class Request {

    private String player1;
    private String player2;

    private long time;

    public static ArrayList<Request> requests = new ArrayList<Request>();

    public Request(final String player1, final String player2, final long time) {
        this.player1 = player1;
        this.player2 = player2;
        this.time = time;
    }

    public String getPlayer1() {
        return player1;
    }

    public String getPlayer2() {
        return player2;
    }

    public long getTime() {
        return time;
    }

    public void remove() {
        // Request does not override equals, so this removes this exact object.
        requests.remove(this);
    }

    public static Request isTo(final String pl) {
        for (Request req : requests) {
            // Names compare case-sensitively, so callers must pass names exactly as getName
            // returns them.
            if (req.getPlayer2().equals(pl)) {
                return req;
            }
        }
        return null;
    }

    public static Request isFrom(final String pl) {
        for (Request req : requests) {
            if (req.getPlayer1().equals(pl)) {
                return req;
            }
        }
        return null;
    }

    public static void send(final String player1, final String player2) {
        requests.add(new Request(player1, player2, System.currentTimeMillis()));
    }

}
