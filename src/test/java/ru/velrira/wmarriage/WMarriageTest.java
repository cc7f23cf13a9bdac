/*
 * Drives the plug-in end to end through StandInServer: tests type chat, command and damage lines
 * as named players and check the printed text or Marry state. Each run starts a server on the
 * temporary folder and stops it, so the database file carries over between runs in one test, and
 * the output buffer keeps every run's text.
 */
package ru.velrira.wmarriage;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Each test plays lines on the stand-in server with the plug-in loaded as the server loads it. */
public class WMarriageTest {

    private static final String MARRY = "alice /marry bob";
    private static final String ACCEPT = "bob /marry accept";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** A start on the same folder is a restart: the statics are cleared as a new server's are. */
    private StandInServer start() throws Exception {
        // Without clearing Marry.hash, the restart tests would pass from memory even if nothing
        // reached the database file.
        Marry.hash.clear();
        Request.requests.clear();
        Cooldown.cooldowns.clear();
        // Each chat event starts with this format, so the listener sees the !marry! marker;
        // chatShowsHeartForMarriedOnly expects a heart there for married players only.
        System.setProperty("chat.format", "!marry!<%1$s> %2$s");
        StandInServer server = new StandInServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        server.load(new File("target/classes"));
        return server;
    }

    /** Starts, plays the lines and stops; returns all output so far, colour codes dropped. */
    private String run(final String... lines) throws Exception {
        StandInServer server = start();
        for (String line : lines) {
            server.line(line);
        }
        server.stop();
        // A section sign plus one character is a ChatColor code; dropping each pair leaves plain
        // text to match.
        return out.toString("UTF-8").replaceAll("\u00A7.", "");
    }

    @Test
    public void startWritesConfigOpensDatabaseAndSetsCommands() throws Exception {
        String output = run("/marry bob");
        assertTrue(new File(folder.getRoot(), "plugins/WMarriage/config.yml").isFile());
        assertTrue(new File(folder.getRoot(), "plugins/WMarriage/database.db").isFile());
        assertThat(output, containsString("[console] Команда доступна только игрокам."));
    }

    @Test
    public void proposalInvitesTarget() throws Exception {
        // bob speaks first since the server knows a player only from their first line; unknown
        // names give null.
        String output = run("bob hi", MARRY);
        assertThat(output, containsString("[bob] Вас пригласил на свадьбу игрок alice."));
    }

    @Test
    public void proposalRefusals() throws Exception {
        // The lines hit, in order: no target, alice's own name in capitals, an unknown player, a
        // second proposal while one is pending, carol proposing to bob who holds one, then married
        // alice approached by carol and proposing herself; the assertions follow that order.
        String output = run("bob hi", "carol hi", "alice /marry", "alice /marry ALICE",
                "alice /marry nobody", MARRY, "alice /marry carol", "carol /marry bob", ACCEPT,
                "carol /marry alice", "alice /marry carol");
        assertThat(output, containsString("[alice] /marry [игрок]"));
        assertThat(output, containsString("[alice] Вы не можете жениться"));
        assertThat(output, containsString("[alice] Указанный игрок не в сети."));
        assertThat(output, containsString("[alice] Дождитесь решения по прошлому"));
        assertThat(output, containsString("[carol] Игрок рассматривает"));
        assertThat(output, containsString("[carol] Игрок уже женат."));
        assertThat(output, containsString("[alice] Вы уже женаты."));
    }

    @Test
    public void cooldownIsPerTarget() throws Exception {
        // After dave denies, carol's retry at dave meets the cooldown while erin is invited at
        // once.
        String output = run("dave hi", "erin hi", "carol /marry dave", "dave /marry deny",
                "carol /marry dave", "carol /marry erin");
        assertThat(output, containsString("[carol] Вы сможете использовать"));
        assertThat(output, containsString("[carol] Вы пригласили на свадьбу игрока erin."));
    }

    @Test
    public void acceptBroadcastsMarriage() throws Exception {
        assertThat(run("bob hi", MARRY, ACCEPT), containsString("[broadcast] Игроки alice и bob поженились!"));
    }

    @Test
    public void acceptRefusesWhenEitherHasMarriedSince() throws Exception {
        // bob, while holding alice's proposal, proposes to carol and she accepts first, so his
        // later accept of alice must fail and leave alice unmarried.
        String output = run("bob hi", "carol hi", MARRY, "bob /marry carol", "carol /marry accept",
                ACCEPT);
        assertThat(output, containsString("[bob] Вы уже женаты."));
        assertThat(output, not(containsString("Игроки alice и bob")));
        assertNull(Marry.get("alice"));
    }

    @Test
    public void denyTellsBoth() throws Exception {
        String output = run("bob hi", MARRY, "bob /marry deny");
        assertThat(output, containsString("[bob] Вы отменили приглашение игрока alice"));
        assertThat(output, containsString("[alice] Игрок bob отменил"));
    }

    @Test
    public void answersWaitForOwnRequestAndNeedOne() throws Exception {
        // bob has his own proposal to carol pending and dave has none; each expected text joins
        // the end of one reply with the start of the next, so both accept and deny are refused.
        String output = run("bob hi", "carol hi", MARRY, "bob /marry carol", ACCEPT,
                "bob /marry deny", "dave /marry accept", "dave /marry deny");
        assertThat(output, containsString("своему приглашению.\n[bob] Дождитесь"));
        assertThat(output, containsString("приглашений.\n[dave] У вас нет"));
    }

    @Test
    public void togglePvpTellsBothAndLetsDamageThrough() throws Exception {
        // Unmarried carol is refused; alice turns pvp on, bob is told, and her hit on bob goes
        // through.
        String output = run("bob hi", MARRY, ACCEPT, "carol /marrytogglepvp", "alice /marrytogglepvp",
                "alice hit bob");
        assertThat(output, containsString("[carol] У вас нет партнера."));
        assertThat(output, containsString("[alice] Вы включили пвп."));
        assertThat(output, containsString("[bob] Ваш партнер включил пвп."));
        assertThat(output, containsString("bob was hurt by alice"));
    }

    @Test
    public void chatShowsHeartForMarriedOnly() throws Exception {
        String output = run("bob hi", MARRY, ACCEPT, "alice hello", "carol hello");
        assertThat(output, containsString("\n❤ <alice> hello"));
        assertThat(output, containsString("\n<carol> hello"));
    }

    @Test
    public void partnersCannotHurtEachOtherWhilePvpIsOff() throws Exception {
        // bob's shot counts as bob through its shooter, so it is blocked too; alice shooting
        // herself and carol hitting alice are not partner damage and go through.
        String output = run("bob hi", "carol hi", MARRY, ACCEPT, "alice hit bob", "bob shoot alice",
                "alice shoot alice", "carol hit alice");
        assertThat(output, containsString("[alice] Вы не можете атаковать"));
        assertThat(output, containsString("[alice] Ваш партнер пытается"));
        assertThat(output, not(containsString("bob was hurt")));
        assertThat(output, not(containsString("alice was hurt by bob")));
        assertThat(output, containsString("alice was hurt by alice"));
        assertThat(output, containsString("alice was hurt by carol"));
    }

    @Test
    public void marriageAndPvpSurviveRestart() throws Exception {
        // The second run starts with cleared statics, so the hurt line and the heart can only come
        // from the database file.
        run("bob hi", MARRY, ACCEPT, "alice /marrytogglepvp");
        String output = run("alice hit bob", "alice hello");
        assertThat(output, containsString("bob was hurt by alice"));
        assertThat(output, containsString("❤ <alice> hello"));
    }

    @Test
    public void removeEndsMarriageInMemoryAndFile() throws Exception {
        run("bob hi", MARRY, ACCEPT);
        // A server is started without lines so remove can be called on the loaded marriage,
        // reached through bob's name.
        StandInServer server = start();
        Marry.get("bob").remove();
        assertNull(Marry.get("alice"));
        server.stop();
        // A fresh run shows the marriage also left the database: the hit goes through and the chat
        // has no heart.
        String output = run("alice hit bob", "alice hello");
        assertThat(output, containsString("bob was hurt by alice"));
        assertThat(output, containsString("\n<alice> hello"));
        assertNull(Marry.get("bob"));
    }

}
