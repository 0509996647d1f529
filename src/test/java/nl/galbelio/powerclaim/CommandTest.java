/*
 * Checks the claim command and its subcommands end to end: the bare command, help, tool, list,
 * config, claimblocks, stats, tab completion, and the order of the permission and players-only
 * checks. Admin joins as op, which the tests use to hold the admin permission.
 */
package nl.galbelio.powerclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.Test;

/** Jobs 3, 4, 5, 9, 14, 15, 16 and 17, and the rules of MainCommandHandler and ClaimConfig. */
class CommandTest extends ConsoleSession {

    @Test
    void mainCommandShowsTheBlocksLeftAndRefusesTheConsole() {
        assertSaid(run("join Alice", "join Admin op", "Alice /claim", "Admin /claim", "console /claim"),
                "[Alice] [PC] You can claim 100 more blocks", "[Alice] [PC] For more info use /claim help",
                "[Admin] [PC] You can claim unlimited more blocks", "Only players can execute this command!");
        // Neither the bare command nor a valid subcommand prints the "/claim [subcommand]" usage
        // text.
        assertNotSaid(run("Alice /claim", "Alice /claim list"), "[Alice] /claim [subcommand]");
    }

    @Test
    void helpListsTheAdminSubcommandsOnlyForAdmins() {
        String help = run("join Alice", "join Admin op", "Alice /claim help", "Admin /claim help");
        assertSaid(help, "[Alice] [PC] /claim abandon", "[Admin] [PC] /claim stats");
        assertNotSaid(help, "[Alice] [PC] /claim config", "[Alice] [PC] /claim stats");
    }

    @Test
    void toolIsTheConfiguredItem() {
        String out = run("join Admin op", "Admin /claim config tool_name stick", "join Alice", "Alice /claim tool",
                "Alice click 0 63 0");
        assertSaid(out, "You received the claim tool!", "New claim started");
        // The stored value is the text after "= " in the reply, in the case it was typed.
        assertEquals("stick", run("Admin /claim config tool_name").split("= ")[1].trim());
    }

    @Test
    void listShowsTheOwnClaimsOrThatThereAreNone() {
        assertSaid(run("join Bob", "Bob /claim list"), "You have no claims!");
        assertSaid(aliceClaims() + run("Alice /claim list"), "[Alice] [PC] world (10, 10) - (19, 19) 100 blocks");
    }

    @Test
    void configReadsAndSetsValuesAndRefusesBadOnes() {
        String out = run("join Admin op", "Admin /claim config claim_min_size 200", "Admin /claim config claim_min_size",
                "Admin /claim config blocks_add_amount many", "Admin /claim config tool_name diamond_sword",
                "Admin /claim config blocks_add_amount", "join Alice", "Alice /claim config claim_min_size 1");
        assertSaid(out, "Config claim_min_size set to 200", "Config claim_min_size = 200", "Invalid number!",
                "Invalid material!", "Config blocks_add_amount = 100", "[Alice] [PP] You don't have permission");
        // Alice's 100-block claim is now below the new minimum of 200.
        assertSaid(aliceClaims(), "Claim too small");
    }

    @Test
    void claimblocksShowsOrSetsAnOnlinePlayersBlocks() {
        // Alice's 100 starting blocks are read, set to 42 and then seen by Alice. An unknown name,
        // a value that is not a number, and the console are each refused.
        String out = run("join Admin op", "join Alice", "Admin /claim claimblocks Alice", "Admin /claim claimblocks Alice 42",
                "Alice /claim", "Admin /claim claimblocks Nobody", "Admin /claim claimblocks Alice x", "console /claim claimblocks Alice");
        assertSaid(out, "Player Alice has 100 claimblocks", "Claimblocks set to 42 for player Alice", "You can claim 42 more blocks",
                "Player not found!", "Invalid number!", "Only players can execute this command!");
    }

    @Test
    void statsShowsUptimeClaimsAndPlayersToAdminsAndTheConsole() {
        aliceClaims();
        String out = run("join Admin op", "Admin /claim stats", "console /claim stats", "Alice /claim stats");
        // Players counts Alice, Bob and Admin, the three who joined.
        assertSaid(out, "[Admin] [PC] Uptime: 0h 0m", "[Admin] [PC] Claims: 1", "[PC] Players: 3",
                "[Alice] [PP] You don't have permission");
    }

    @Test
    void tabCompletesSubcommandsByPermissionAndTheirArguments() {
        aliceClaims();
        String out = run("join Admin op", "Alice tab /claim ", "Admin tab /claim c", "Alice tab /claim flags ",
                "Alice tab /claim flags allowEntry ", "Alice tab /claim trust ", "Alice tab /claim nothing ");
        // Completions follow permissions. Alice sees only the non-admin subcommands, and Admin's
        // "c" narrows to the two admin ones. A trailing space after flags or after a flag name
        // lists flag names or true and false, trust lists online players, and an unknown
        // subcommand gets an empty list.
        assertSaid(out, "[Alice tab] [trust, help, abandon, flags, untrust, list, tool]", "[Admin tab] [claimblocks, config]",
                "allowEntry", "[Alice tab] [true, false]", "[Alice tab] [Alice, Bob, Admin]", "[Alice tab] []");
    }

    @Test
    void unknownSubcommandAndPermissionCheckedBeforePlayersOnly() {
        assertSaid(run("join Alice", "Alice /claim foo"), "Unknown subcommand: foo");

        List<String> told = new ArrayList<>();
        // A sender that is not a player and has no permissions; it records each message it
        // receives.
        CommandSender noPermissions = new CommandSender() {
            public void sendMessage(String message) {
                told.add(message);
            }

            public boolean hasPermission(String permission) {
                return false;
            }

            public String getName() {
                return "rcon";
            }
        };
        PluginCommand command = console.getServer().getPluginCommand("claim");
        command.getExecutor().onCommand(noPermissions, command, "claim", new String[] { "claimblocks", "Alice" });

        // Exactly one message, the permission refusal, shows that the permission check runs before
        // the players-only check and ends the command.
        assertEquals(1, told.size());
        assertSaid(told.get(0), "You don't have permission to execute this command!");
    }
}
