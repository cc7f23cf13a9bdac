/*
 * Lets a married player with WMarriage.use flip their marriage's pvp flag, which the damage
 * listener reads to decide whether the partners can hurt each other. Both partners are told the
 * new state, the other one only if online.
 */
package ru.velrira.wmarriage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MarryTogglePvpCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Команда доступна только игрокам.");
            return true;
        }

        if (!sender.hasPermission("WMarriage.use")) {
            sender.sendMessage(ChatColor.RED + "У вас недостаточно прав..");
            return true;
        }

        Marry m = Marry.get(sender.getName());
        if (m == null) {
            sender.sendMessage(ChatColor.RED + "У вас нет партнера.");
            return true;
        }

        // Either partner may toggle. setPvP also writes the database, and the messages below read
        // the already flipped value.
        m.setPvP(!m.isPvP());

        Player pl = null;
        // The sender is one of the two names, so this comparison picks the other partner; if the
        // sender is player2, pl becomes player1.
        if (m.getPlayer1().equals(sender.getName())) {
            pl = Bukkit.getPlayer(m.getPlayer2());
        } else {
            pl = Bukkit.getPlayer(m.getPlayer1());
        }

        sender.sendMessage(ChatColor.GREEN + "Вы " + ChatColor.YELLOW
                    + (m.isPvP() ? "включили" : "выключили")
                    + ChatColor.GREEN + " пвп.");
        if (pl != null) {
            pl.sendMessage(ChatColor.GREEN + "Ваш партнер "
                    + ChatColor.YELLOW + (m.isPvP() ? "включил" : "выключил")
                    + ChatColor.GREEN + " пвп.");
        }

        return true;
    }

}
