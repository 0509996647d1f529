/*
 * Runs scripted console sessions and checks the chat and event lines they print for trusting
 * players and for claim flags. Each test starts from aliceClaims() or restarts with hand-written
 * claim data, then passes actions to run(), which returns the collected output for assertSaid and
 * assertNotSaid. Each action names the acting player first, so order matters: claim commands fail
 * until that player has moved into a claim.
 */
package nl.galbelio.powerclaim;

import org.junit.jupiter.api.Test;

/** Jobs 10, 11 and 12: trusting players and the flags of the claim one stands in. */
class TrustAndFlagsTest extends ConsoleSession {

    @Test
    void trustLetsAPlayerBuildAndRefusesStrangersOwnersOnly() {
        aliceClaims();
        // Alice's first trust fails because she has not yet moved into her claim. Bob's attempt
        // fails because he stands in it without owning it. The final lower-case "bob" is answered
        // "already trusted", so names match regardless of case.
        String out = run("Alice /claim trust Bob", "Alice move 12 64 12", "Bob move 12 64 12", "Bob /claim trust Bob",
                "Alice /claim trust Nobody", "Alice /claim trust", "Alice /claim trust Bob", "Bob place 13 64 13 STONE",
                "Alice /claim trust bob");
        assertSaid(out, "[Alice] [PC] You are not standing in a claim!", "[Bob] [PC] You are not the owner of this claim!",
                "Player not found!", "Usage: /claim trust <player>", "Player Bob is now trusted!",
                "-> BlockPlaceEvent not cancelled", "Player is already trusted!");
    }

    @Test
    void untrustTakesItBack() {
        aliceClaims();
        // The first untrust fails because Bob is not trusted yet. Completion then offers only Bob,
        // and after untrusting him his placement is cancelled again.
        String out = run("Alice move 12 64 12", "Alice /claim untrust Bob", "Alice /claim trust Bob", "Alice tab /claim untrust ",
                "Alice /claim untrust Bob", "Bob place 13 64 13 STONE");
        assertSaid(out, "Player is not trusted!", "[Alice tab] [Bob]", "Player Bob is no longer trusted!",
                "-> BlockPlaceEvent cancelled");
    }

    @Test
    void untrustTakesAPlayerWithNoRecord() throws Exception {
        String stranger = "11111111-2222-3333-4444-555555555555";
        restartWithClaimsOfAlice("      10,19,63,64,10,19:\n        trusted:\n        - " + stranger + "\n        world: world\n");
        // The stranger has no known name, so both the reply and the completion use the raw UUID.
        // Once it is removed, completion offers nothing.
        assertSaid(run("join Alice", "Alice move 12 64 12", "Alice /claim untrust " + stranger, "Alice tab /claim untrust "),
                "Player " + stranger + " is no longer trusted!", "[Alice tab] []");
    }

    @Test
    void flagsMissingFromTheDataFileTakeTheirDefaults() throws Exception {
        restartWithClaimsOfAlice("      10,19,63,64,10,19:\n        world: world\n");
        // The data holds no flags at all, yet the door click draws no refusal, so the missing
        // flags fall back to defaults.
        String out = run("join Bob", "set 11 64 11 OAK_DOOR", "Bob move 12 64 12", "Bob move 12 64 12", "Bob click 11 64 11");
        assertNotSaid(out, "You are not allowed");
    }

    @Test
    void flagsAreShownToAnyoneAndSetByTheOwnerOrAnAdmin() {
        aliceClaims();
        // Bob's listing shows building is off by default. "yes" and the allowFlying line both draw
        // no "Flag" reply for Alice, while the operator Admin may set a flag in a claim he does
        // not own.
        String out = run("join Admin op", "Alice move 12 64 12", "Bob move 12 64 12", "Admin move 12 64 12",
                "Bob /claim flags", "Bob /claim flags allowBuild true", "Alice /claim flags allowBuild yes",
                "Alice /claim flags allowFlying true", "Admin /claim flags allowBuild true", "Bob place 13 64 13 STONE");
        assertSaid(out, "[Bob] [PC] allowBuild = false", "[Bob] [PC] You are not the owner of this claim!",
                "[Alice] [PC] Usage: /claim flags [<flag> <true|false>]", "[Admin] [PC] Flag allowBuild set to true",
                "-> BlockPlaceEvent not cancelled");
        assertNotSaid(out, "[Alice] [PC] Flag");
    }

    @Test
    void aFlagSetInOneClaimLeavesTheOthersAlone() {
        aliceClaims();
        run("join Carol", "Carol /claim tool", "Carol click 30 63 30", "Carol look 34 63 34", "tick 20", "Carol click 34 63 34");
        // Alice turns entry off in her own claim. Carol's claim and Dave's later one must still
        // report true.
        String out = run("Alice move 12 64 12", "Alice /claim flags allowEntry false", "Carol move 32 64 32", "Carol /claim flags",
                "join Dave", "Dave /claim tool", "Dave click 40 63 40", "Dave look 44 63 44", "tick 20", "Dave click 44 63 44",
                "Dave move 42 64 42", "Dave /claim flags");
        assertSaid(out, "[Carol] [PC] allowEntry = true", "[Dave] [PC] allowEntry = true");
    }

    @Test
    void flagsAreKeptAcrossARestart() {
        aliceClaims();
        run("Alice move 12 64 12", "Alice /claim flags allowEntry false", "Alice /claim flags allowBuild true");
        restart();
        // allowBreak was never set, yet it still reads false after the reload.
        assertSaid(run("join Alice", "Alice move 12 64 12", "Alice /claim flags"), "allowEntry = false", "allowBuild = true",
                "allowBreak = false");
    }
}
