/*
 * Checks how Alice's claim at x and z 10..19 guards its blocks and entities. Each line acts as
 * Bob, Carol, Admin or the world itself, and the output shows whether the matching Bukkit event
 * was cancelled and what message the actor got. The default flags apply unless a test changes
 * them.
 */
package nl.galbelio.powerclaim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 19 to 27: what the flags of Alice's claim at x 10..19, z 10..19 let others do. */
class ProtectionTest extends ConsoleSession {

    @BeforeEach
    void claim() {
        aliceClaims();
        // Alice has to stand inside the claim for the trust to apply to it; Carol is trusted there
        // and Bob is not.
        run("join Carol", "join Admin op", "Alice move 12 64 12", "Alice /claim trust Carol");
    }

    @Test
    void ownerTrustedAndAdminPassStrangersAreStopped() {
        String out = run("Alice break 11 63 11", "Carol break 12 63 12", "Admin break 13 63 13", "Bob break 14 63 14");
        // Alice, the trusted Carol and Admin get through, but Bob does not; his break is already
        // stopped at BlockDamageEvent.
        assertSaidTimes(3, out, "-> BlockBreakEvent not cancelled");
        assertSaid(out, "[Bob action bar] [PC] You are not allowed to break blocks in this claim!", "-> BlockDamageEvent cancelled");
        assertEquals(Material.AIR, console.getWorld().getType(11, 63, 11));
        assertEquals(Material.STONE, console.getWorld().getType(14, 63, 14));
    }

    @Test
    void entryDeniedPushesBack() {
        String out = run("Alice /claim flags allowEntry false", "Bob move 12 64 12", "Bob move 13 64 13");
        // Bob stepped from 12 12 to 13 13, which is +1 on both x and z. He is pushed back the
        // opposite way with unit length, minus one over the square root of 2 on each axis; 20.5
        // and 12.5 for Dave are the centre of block 20 12.
        assertSaid(out, "[Bob action bar] [PC] You are not allowed to enter this claim!", "[Bob pushed] -0.7071067811865475 0.0 -0.7071067811865475");
        // A move that stays in place cannot give a push, so Dave is put outside the nearest wall, x 19.
        assertSaid(run("join Dave", "Dave move 18 64 12", "Dave move 18 64 12"), "[Dave teleported] 20.5 64.0 12.5");
    }

    @Test
    void aClaimInAnotherWorldProtectsNothingHere() throws Exception {
        // The claim covers 30..39 in world_nether only, so the same coordinates in the main world
        // stay free to break and to claim.
        restartWithClaimsOfAlice("      30,39,63,64,30,39:\n        world: world_nether\n");
        assertSaid(run("join Alice", "join Bob", "Alice /claim list", "Bob break 32 63 32"), "world_nether (30, 30) - (39, 39) 100 blocks",
                "-> BlockBreakEvent not cancelled");
        assertSaid(run("Alice /claim tool", "Alice click 30 63 30"), "New claim started");
    }

    @Test
    void anExplosionSparesOnlyTheProtectedBlocks() {
        // 10 10 is a corner of Alice's claim. The block there stays stone, while blocks outside,
        // such as 9 10, are blown away.
        assertSaid(run("explode 10 63 10"), "exploded 10 of 18 blocks");
        assertEquals(Material.AIR, console.getWorld().getType(9, 63, 10));
        assertEquals(Material.STONE, console.getWorld().getType(10, 63, 10));
    }

    @Test
    void placingNeedsAllowBuild() {
        // Placing at 12 12, inside the claim, is refused; placing at 5 5, outside, is not.
        assertSaid(run("Bob place 12 64 12 STONE", "Bob place 5 64 5 STONE"), "-> BlockPlaceEvent cancelled",
                "You are not allowed to place blocks in this claim!", "-> BlockPlaceEvent not cancelled");
        assertEquals(Material.AIR, console.getWorld().getType(12, 64, 12));
    }

    @Test
    void fireFromPlayersAndSpreadingNeedsAllowFire() {
        // Ignition by Bob and ignition with no player are both cancelled inside the claim, while
        // fire at 5 5, outside, is placed.
        String out = run("Bob ignite 12 64 12", "ignite 13 64 13", "ignite 5 64 5");
        assertSaid(out, "You are not allowed to place fire in this claim!");
        assertSaidTimes(2, out, "-> BlockIgniteEvent cancelled");
        assertEquals(Material.FIRE, console.getWorld().getType(5, 64, 5));
    }

    @Test
    void hurtingAndFishingMobsNeedsAllowEntityDamage() {
        // Hooking a mob is cancelled just like hitting it, while a cast in the FISHING state is
        // let through; outside the claim, hitting is allowed.
        String out = run("Bob hit 12 64 12", "Bob fish 12 64 12", "Bob fish 12 64 12 FISHING", "Bob hit 5 64 5");
        assertSaid(out, "-> EntityDamageByEntityEvent cancelled", "You are not allowed to hurt animals/monsters in this claim!",
                "-> PlayerFishEvent cancelled", "-> PlayerFishEvent not cancelled", "-> EntityDamageByEntityEvent not cancelled");
    }

    @Test
    void usingBlocksFollowsTheirFlags() {
        run("set 11 64 11 CHEST", "set 12 64 11 OAK_DOOR", "set 13 64 11 OAK_TRAPDOOR", "set 14 64 11 OAK_FENCE_GATE",
                "set 15 64 11 RED_BED", "set 16 64 11 CRAFTING_TABLE", "set 17 64 11 STONE_BUTTON");
        // With the default flags, Bob is refused chests, fence gates and crafting tables, but he
        // may use doors, trapdoors, beds and buttons.
        String defaults = run("Bob click 11 64 11", "Bob click 12 64 11", "Bob click 13 64 11", "Bob click 14 64 11",
                "Bob click 15 64 11", "Bob click 16 64 11", "Bob click 17 64 11");
        assertSaid(defaults, "storage containers", "fence gates", "tables");
        assertNotSaid(defaults, "doors", "trapdoors", "beds", "redstone");

        // allowUseDoor covers doors only, so the trapdoor at 13 11 stays usable.
        String changed = run("Alice /claim flags allowUseDoor false", "Alice /claim flags allowUseRedstone false",
                "Bob click 12 64 11", "Bob click 13 64 11", "Bob click 17 64 11");
        assertSaid(changed, "You are not allowed to use doors in this claim!", "You are not allowed to use redstone in this claim!");
        assertNotSaid(changed, "trapdoors");

        assertSaid(run("set 18 64 11 RED_SHULKER_BOX", "Bob click 18 64 11"), "storage containers");
    }

    @Test
    void pistonsMayNotMoveBlocksAcrossTheBorderEitherWay() {
        // A piston outside pushing into the claim and one retracting a block out of it are both
        // cancelled. A piston well outside passes, and so does the repeated push once
        // allowPistonFromOutside is true, which leaves stone at 10 15.
        String out = run("set 9 64 15 STONE", "piston 8 64 15 EAST", "set 10 64 16 STONE", "piston 8 64 16 EAST retract",
                "set 5 64 5 STONE", "piston 4 64 5 EAST", "Alice /claim flags allowPistonFromOutside true", "piston 8 64 15 EAST");
        assertSaid(out, "-> BlockPistonExtendEvent cancelled", "-> BlockPistonRetractEvent cancelled");
        assertSaidTimes(2, out, "-> BlockPistonExtendEvent not cancelled");
        assertEquals(Material.STONE, console.getWorld().getType(10, 64, 15));
    }

    @Test
    void fluidsMayNotFlowAcrossTheBorderEitherWayWhenForbidden() {
        // Water flowing in is allowed by default. Once allowFluidFromOutside is false, both water
        // flowing in and lava flowing out from 10 17 to 9 17 are cancelled.
        String out = run("set 9 64 15 WATER", "flow 9 64 15 EAST", "Alice /claim flags allowFluidFromOutside false",
                "set 9 64 16 WATER", "flow 9 64 16 EAST", "set 10 64 17 LAVA", "flow 10 64 17 WEST");
        assertSaid(out, "-> BlockFromToEvent not cancelled");
        assertSaidTimes(2, out, "-> BlockFromToEvent cancelled");
        assertEquals(Material.WATER, console.getWorld().getType(10, 64, 15));
    }

    @Test
    void beaconEffectsNeedAllowBeaconEffect() {
        // The same effect on Bob inside the claim goes through before allowBeaconEffect is set to
        // false and is cancelled afterwards.
        String out = run("Bob move 12 64 12", "Bob beacon", "Alice /claim flags allowBeaconEffect false", "Bob beacon");
        assertSaid(out, "-> EntityPotionEffectEvent not cancelled", "-> EntityPotionEffectEvent cancelled");
    }
}
