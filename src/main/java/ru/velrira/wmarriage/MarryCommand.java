/*
 * Handles the marry command for players with the WMarriage.use permission. With accept or deny,
 * the sender answers the request addressed to them; any other first argument is a player name to
 * propose to. A proposal stores a Request from sender to target and starts a per-pair cooldown.
 * Accepting turns that request into a Marry, announces it to the server and drops the request.
 * Every check runs before any state changes, so a refused call leaves requests, marriages and
 * cooldowns as they were.
 */
package ru.velrira.wmarriage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MarryCommand implements CommandExecutor {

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

        if (args.length == 0) {
            sender.sendMessage(ChatColor.YELLOW
                    + "/" + label + " [игрок] - Предложить свадьбу игроку.");
            return true;
        }

        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("accept")) {
                Request to = Request.isTo(sender.getName());
                if (to == null) {
                    sender.sendMessage(ChatColor.RED + "У вас нет приглашений.");
                    return true;
                }
                // A player with an outgoing request of their own must wait for it to be settled
                // before answering one.
                if (Request.isFrom(sender.getName()) != null) {
                    sender.sendMessage(ChatColor.RED + "Дождитесь решения по своему приглашению.");
                    return true;
                }
                // Either partner may have married since the request was sent.
                if (Marry.get(sender.getName()) != null) {
                    sender.sendMessage(ChatColor.RED + "Вы уже женаты.");
                    return true;
                }
                if (Marry.get(to.getPlayer1()) != null) {
                    sender.sendMessage(ChatColor.RED + "Игрок уже женат.");
                    return true;
                }
                // The proposer becomes player1 and the accepter player2. setPvP and remove later
                // match the database row in this order.
                Marry m = Marry.create(to.getPlayer1(), to.getPlayer2());
                // In the broadcast text, %pl1% is the proposer and %pl2% the accepter.
                Bukkit.broadcastMessage(Main.config.getString("messages.broadcast")
                        .replaceAll ("%pl1%", m.getPlayer1())
                        .replaceAll ("%pl2%", m.getPlayer2()));
                // The request is dropped only once the marriage exists; after any refusal above it
                // stays pending.
                to.remove();
                return true;
            }
            if (args[0].equalsIgnoreCase("deny")) {
                Request to = Request.isTo(sender.getName());
                if (to == null) {
                    sender.sendMessage(ChatColor.RED + "У вас нет приглашений.");
                    return true;
                }
                if (Request.isFrom(sender.getName()) != null) {
                    sender.sendMessage(ChatColor.RED + "Дождитесь решения по своему приглашению.");
                    return true;
                }
                sender.sendMessage(ChatColor.GREEN + "Вы отменили приглашение игрока "
                        + ChatColor.YELLOW + to.getPlayer1() + ChatColor.GREEN + ".");
                // The proposer may be offline, in which case only the sender is told.
                Player pl = Bukkit.getPlayer(to.getPlayer1());
                if (pl != null) {
                    pl.sendMessage(ChatColor.RED + "Игрок " + ChatColor.YELLOW + sender.getName()
                            + ChatColor.GREEN + " отменил ваше приглашение..");
                }
                to.remove();
                return true;
            }

            // Send Request
            if (Request.isFrom(sender.getName()) != null) {
                sender.sendMessage(ChatColor.RED + "Дождитесь решения по прошлому приглашению.");
                return true;
            }

            // Compared case-insensitively against the typed argument, so a proposal to oneself is
            // refused before the online lookup.
            if (sender.getName().equalsIgnoreCase(args[0])) {
                sender.sendMessage(ChatColor.RED + "Вы не можете жениться на себе.");
                return true;
            }

            // Only online players can be proposed to. From here on the name from pl.getName() is
            // used, so stored names match the exact-case lookups in Marry and Request.
            Player pl = Bukkit.getPlayer(args[0]);
            if (pl == null) {
                sender.sendMessage(ChatColor.RED + "Указанный игрок не в сети.");
                return true;
            }

            // A target who is already considering a request cannot receive a second one.
            if (Request.isTo(pl.getName()) != null) {
                sender.sendMessage(ChatColor.RED + "Игрок рассматривает другое приглашение.");
                return true;
            }

            String player1 = sender.getName();
            String player2 = pl.getName();

            if (Marry.get(player1) != null) {
                sender.sendMessage(ChatColor.RED + "Вы уже женаты.");
                return true;
            }

            if (Marry.get(player2) != null) {
                sender.sendMessage(ChatColor.RED + "Игрок уже женат.");
                return true;
            }

            // The key holds both names, so the wait applies only to proposing to the same target
            // again. Example: with request_cooldown 60, a repeat after 15 seconds reports 45
            // seconds left.
            if (Cooldown.hasCooldown(sender.getName(), "marry_" + player1 + "_" + player2)) {
                sender.sendMessage(ChatColor.RED
                        + "Вы сможете использовать эту команду через "
                        + Cooldown.getCooldown(sender.getName(), "marry_" + player1 + "_" + player2)
                        + " секунд.");
                return true;
            }
            // request_cooldown is read in seconds and multiplied to milliseconds. Example: 60
            // becomes 60000.
            Cooldown.setCooldown(sender.getName(), Main.config.getInt("request_cooldown") * 1000, "marry_" + player1 + "_" + player2);

            Request.send(player1, player2);
            sender.sendMessage(ChatColor.GREEN + "Вы пригласили на свадьбу игрока "
                    + ChatColor.YELLOW + pl.getName() + ChatColor.GREEN + ".");
            pl.sendMessage(ChatColor.GREEN + "Вас пригласил на свадьбу игрок "
                    + ChatColor.YELLOW + sender.getName() + ChatColor.GREEN + ".");
            pl.sendMessage(ChatColor.GREEN + "Для принятия введите " + ChatColor.YELLOW
                    + "/marry accept" + ChatColor.GREEN + ", для отказа "
                    + ChatColor.YELLOW + "/marry deny" + ChatColor.GREEN + ".");

            return true;
        }

        return true;
    }

}
