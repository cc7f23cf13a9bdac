// Stand-in for the Bukkit API: only what WMarriage calls.
package org.bukkit;

public enum ChatColor {

    GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(final char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }

}
