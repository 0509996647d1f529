/*
 * Drives the claim tool through console lines. A click sets the first corner, a look and a tick 20
 * come before the second click, and the second click creates or resizes a claim. Each test checks
 * the chat and action-bar output, usually starting from Alice's 10 by 10 claim at x and z 10..19.
 */
package nl.galbelio.powerclaim;

import org.junit.jupiter.api.Test;

/** Jobs 6, 7, 8, 13, 18 and 29: claims made, resized and abandoned with the tool, and its particles. */
class ClaimToolTest extends ConsoleSession {

    @Test
    void createChargesTheQuota() {
        // The 10 by 10 claim costs 100 blocks, which is the whole quota of a new player and leaves
        // 0.
        assertSaid(aliceClaims() + run("Alice /claim"), "[Alice action bar] [PC] New claim started",
                "[Alice action bar] [PC] New claim created!", "You can claim 0 more blocks");
    }

    @Test
    void createRefusesTooSmallIntersectingTooBigAndInsideAnotherClaim() {
        aliceClaims();
        // Bob's first click, inside Alice's claim, is refused. After that, 0 0 stays the first
        // corner through every refused second click. So 2 2 gives a claim of 3 by 3, 12 12
        // overlaps x and z 10..19, and -20 -20 spans 21 by 21, which is 441 blocks against a quota
        // of 100.
        String out = run("Bob /claim tool", "Bob click 15 63 15",
                "Bob click 0 63 0", "Bob look 2 63 2", "tick 20", "Bob click 2 63 2",
                "Bob look 12 63 12", "tick 20", "Bob click 12 63 12",
                "Bob look -20 63 -20", "tick 20", "Bob click -20 63 -20", "Bob /claim");
        assertSaid(out, "You can't claim inside another claim", "Claim too small", "Claim intersects with another claim",
                "Claim too big [441/100]", "You can claim 100 more blocks");
        assertNotSaid(out, "[Bob action bar] [PC] New claim created!");
    }

    @Test
    void adminsMayExceedTheQuota() {
        // An op gets a 30 by 30 claim, 900 blocks, accepted even though the quota is 100.
        String out = run("join Admin op", "Admin /claim tool", "Admin click 0 63 0", "Admin look 29 63 29", "tick 20",
                "Admin click 29 63 29", "Admin /claim list");
        assertSaid(out, "New claim created!", "world (0, 0) - (29, 29) 900 blocks");
    }

    @Test
    void resizeFromACornerRefundsTheOldSizeAndChargesTheNew() {
        aliceClaims();
        run("Alice move 12 64 12", "Alice /claim trust Bob", "Alice /claim flags allowEntry false");
        // Clicking the corner at 19 19 starts a resize, and moving it to 14 14 gives 5 by 5, or 25
        // blocks, so the quota goes 0 + 100 - 25 = 75. The trust and the allowEntry flag survive
        // the resize, so Bob may still build.
        String out = run("Alice click 19 63 19", "Alice look 14 63 14", "tick 20", "Alice click 14 63 14",
                "Alice /claim list", "Alice /claim", "Alice /claim flags", "Bob place 13 64 13 STONE");
        assertSaid(out, "Resizing existing claim", "Existing claim resized!", "world (10, 10) - (14, 14) 25 blocks",
                "You can claim 75 more blocks", "allowEntry = false", "-> BlockPlaceEvent not cancelled");
    }

    @Test
    void aResizeLeftUnfinishedPutsTheClaimBack() {
        aliceClaims();
        // A resize left half done in any of three ways (leaving, a restart, or a change of
        // tool_name) must leave the claim at 100 blocks and the quota at 0.
        String left = run("Alice click 19 63 19", "leave Alice", "join Alice", "Alice /claim list", "Alice /claim");
        assertSaid(left, "world (10, 10) - (19, 19) 100 blocks", "You can claim 0 more blocks");

        run("Alice click 19 63 19");
        restart();
        assertSaid(run("join Alice", "Alice /claim list"), "world (10, 10) - (19, 19) 100 blocks");

        String switched = run("join Admin op", "Alice /claim tool", "Alice click 19 63 19", "Admin /claim config tool_name stick",
                "tick 20", "Alice /claim list", "Alice /claim");
        assertSaid(switched, "world (10, 10) - (19, 19) 100 blocks", "You can claim 0 more blocks");
    }

    @Test
    void resizingAnotherPlayersClaimIsRefused() {
        aliceClaims();
        // 10 19 is a corner of Alice's claim, so Bob's click attempts a resize there.
        assertSaid(run("Bob /claim tool", "Bob click 10 63 19", "Alice /claim list"),
                "You can't resize other player's claims", "world (10, 10) - (19, 19) 100 blocks");
    }

    @Test
    void abandonRefundsTheOwnerAndOnlyTheOwnerMayAbandon() {
        aliceClaims();
        // Bob is refused at 0 0, where there is no claim, and at 12 12 because he is not the
        // owner; Alice then gets all 100 blocks back.
        String out = run("Bob /claim abandon", "Bob move 12 64 12", "Bob /claim abandon", "Alice move 12 64 12",
                "Alice /claim abandon", "Alice /claim", "Alice /claim list");
        assertSaid(out, "[Bob] [PC] You are not standing in a claim!", "[Bob] [PC] You are not the owner of this claim!",
                "Claim abandoned! 100 claim blocks returned", "You can claim 100 more blocks", "You have no claims!");
    }

    @Test
    void ownersSeeHeartsOthersTearsAndThePreviewShowsItsCounter() {
        aliceClaims();
        run("Bob /claim tool", "Alice particles", "Bob particles");
        String near = run("tick 20", "Alice particles", "Bob particles");
        assertSaid(near, "[Bob action bar] [PC] Click to start claiming [100] blocks available", "HEART=", "FALLING_OBSIDIAN_TEAR=");

        // 0..6 on each axis is 7 by 7, or 49 blocks, which the preview shows against Bob's 100.
        String preview = run("Bob click 0 63 0", "Bob look 6 63 6", "tick 60", "Bob particles");
        assertSaid(preview, "[Bob action bar] [PC] Create  claim preview [49/100] blocks", "FALLING_WATER=");
    }

    @Test
    void noOutlinesForAClaimFarAway() {
        run("join Alice", "Alice /claim tool", "Alice click 60 63 60", "Alice look 69 63 69", "tick 20", "Alice click 69 63 69",
                "Alice move 1000 64 1000", "Alice particles");
        assertNotSaid(run("tick 20", "Alice particles"), "HEART", "FALLING_OBSIDIAN_TEAR");
    }

    @Test
    void playtimeAddsBlocksEveryInterval() {
        // With an interval of 100 ticks, 99 ticks leave the quota at 100, and the next tick adds
        // the default amount of 100, giving 200.
        String out = run("join Admin op", "Admin /claim config blocks_add_interval 100", "join Alice", "Alice /claim tool",
                "tick 99", "Alice /claim", "tick 1", "Alice /claim");
        assertSaid(out, "You can claim 100 more blocks", "Claimblocks added! [100 > 200]", "You can claim 200 more blocks");
    }

    @Test
    void aNewStartAmountAppliesToNewPlayers() {
        assertSaid(run("join Admin op", "Admin /claim config blocks_start_amount 500", "join Carol", "Carol /claim"),
                "You can claim 500 more blocks");
    }

    @Test
    void leavingDropsAClaimInProgress() {
        // After leaving, Carol's click at 35 35 starts a new claim instead of finishing the one
        // begun at 30 30. The search from index 20 passes over the "Carol joined" printed at the
        // very start, so only the output after rejoining is checked.
        String out = run("join Carol", "Carol /claim tool", "Carol click 30 63 30", "leave Carol", "join Carol",
                "Carol click 35 63 35");
        assertNotSaid(out, "Claim too small");
        assertSaid(out.substring(out.indexOf("Carol joined", 20)), "New claim started");
    }
}
