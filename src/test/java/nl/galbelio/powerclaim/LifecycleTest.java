package nl.galbelio.powerclaim;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LifecycleTest extends ConsoleSession {

    @Test
    void enableLoadsFilesAndDisableSavesThemForTheNextStart() {
        assertTrue(dataFile("config.yml").exists() && dataFile("claimData.yml").exists() && dataFile("playerData.yml").exists());
        aliceClaims();

        String restart = restart();

        assertTrue(restart.contains("Plugin has been disabled!"), restart);
        assertTrue(restart.contains("Loaded 1 claims and 1 players"), restart);
        String list = run("join Alice", "Alice /claim list", "Alice /claim");
        assertTrue(list.contains("world (0, 0) - (9, 9) 100 blocks"), list);
        assertTrue(list.contains("You can claim 0 more blocks"), list);
    }
}
