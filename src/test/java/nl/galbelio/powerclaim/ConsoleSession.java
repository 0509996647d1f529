package nl.galbelio.powerclaim;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StandinPlayer;

/**
 * Starts the plugin in a fresh stand-in server with its own data folder, and runs console lines
 * as a player or the console types them.
 */
abstract class ConsoleSession {

    @TempDir
    File plugins;

    Console console;
    private ByteArrayOutputStream out;

    @BeforeEach
    void start() {
        out = out != null ? out : new ByteArrayOutputStream();
        console = new Console(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
        console.start();
    }

    @AfterEach
    void stopIfRunning() {
        if (console != null) {
            console.stop();
        }
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Disables the plugin and enables it again on the same data folder; returns what that printed. */
    String restart() {
        out.reset();
        console.stop();
        start();
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Disables the plugin, writes Alice's claims into the claim data file by hand, and enables the plugin again. */
    void restartWithClaimsOfAlice(String claims) throws IOException {
        console.stop();
        Files.writeString(dataFile("claimData.yml").toPath(),
                "players:\n  " + StandinPlayer.offlineUuid("Alice") + ":\n    claimquota: 0\n    claims:\n" + claims);
        start();
    }

    File dataFile(String name) {
        return new File(plugins, "PowerClaim/" + name);
    }

    /** Alice and Bob join at 0 0; Alice claims x 10..19, z 10..19 with the tool. */
    String aliceClaims() {
        return run("join Alice", "join Bob", "Alice /claim tool", "Alice click 10 63 10", "Alice look 19 63 19", "tick 20",
                "Alice click 19 63 19");
    }

    static void assertSaid(String printed, String... parts) {
        for (String part : parts) {
            assertTrue(printed.contains(part), "expected \"" + part + "\" in:\n" + printed);
        }
    }

    static void assertSaidTimes(int times, String printed, String part) {
        assertEquals(times, printed.split(part).length - 1, printed);
    }

    static void assertNotSaid(String printed, String... parts) {
        for (String part : parts) {
            assertFalse(printed.contains(part), "unexpected \"" + part + "\" in:\n" + printed);
        }
    }
}
