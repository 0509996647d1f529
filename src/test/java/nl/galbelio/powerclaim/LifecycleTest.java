/*
 * Checks what survives stopping and restarting the plugin on the same data folder: the three data
 * files, the command aliases, and the claims, quotas and recorded players.
 */
package nl.galbelio.powerclaim;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

/** Jobs 1, 2 and 28: enable, disable and the player records kept between starts. */
class LifecycleTest extends ConsoleSession {

    @Test
    void enableCreatesTheFilesAndRegistersTheCommandUnderItsAliases() {
        assertTrue(dataFile("config.yml").exists() && dataFile("claimData.yml").exists() && dataFile("playerData.yml").exists());
        // Each alias runs the bare command, and its output names the alias that was typed.
        assertSaid(run("join Alice", "Alice /pc", "Alice /powerclaim"), "You can claim 100 more blocks", "/pc list", "/powerclaim list");
    }

    @Test
    void disableSavesClaimsQuotasAndPlayersForTheNextStart() throws Exception {
        aliceClaims();

        String restart = restart();

        // One claim and two players, Alice and Bob, are loaded back after the restart.
        assertSaid(restart, "Plugin has been disabled!", "Loaded 1 claims and 2 players");
        assertTrue(Files.readString(dataFile("playerData.yml").toPath()).contains("name: Alice"));
        assertSaid(run("join Alice", "Alice /claim list", "Alice /claim"), "world (10, 10) - (19, 19) 100 blocks", "You can claim 0 more blocks");
    }

    @Test
    void recordedPlayersAreFoundByNameOrUuidAfterARestart() {
        aliceClaims();
        run("leave Bob", "join Carol", "leave Carol");
        restart();

        // After the restart Bob and Carol are offline, yet the lower-case "bob" and Carol's UUID
        // both resolve from the saved records. Dave never joined, so he is not found.
        String trusted = run("join Alice", "Alice move 12 64 12", "Alice /claim trust bob",
                "Alice /claim trust " + StandinPlayer.offlineUuid("Carol"), "Alice /claim trust Dave");

        assertSaid(trusted, "Player Bob is now trusted!", "Player Carol is now trusted!", "Player not found!");
    }
}
