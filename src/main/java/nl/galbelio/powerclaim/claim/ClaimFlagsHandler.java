/*
 * Holds the default value of each claim flag and works out a claim's flags by reading each one
 * from the claim data config, falling back to its default when no value is stored.
 */
package nl.galbelio.powerclaim.claim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nl.galbelio.powerclaim.PowerClaim;

public class ClaimFlagsHandler {

    /**
     * Its key set is the full list of flags; getFlags looks up only these, so a flag stored in the
     * file under any other name is never returned.
     */
    private Map<String, Boolean> flags = new HashMap<>();

    public ClaimFlagsHandler(ClaimManager claimManager) {
        flags.put("allowEntry", true);
        flags.put("allowBuild", false);
        flags.put("allowBreak", false);
        flags.put("allowFire", false);
        flags.put("allowFluidFromOutside", true);
        flags.put("allowBeaconEffect", true);
        flags.put("allowEntityDamage", false);
        flags.put("allowUseTables", false);
        flags.put("allowUseStorage", false);
        flags.put("allowUseRedstone", true);
        flags.put("allowPistonFromOutside", false);
        flags.put("allowUseDoor", true);
        flags.put("allowUseTrapdoor", true);
        flags.put("allowUseFenceGate", false);
        flags.put("allowUseBed", true);
    }

    public List<String> getFlagsList() {
        // Builds a new list on each call, so callers can change it freely; its order follows
        // HashMap iteration and is unspecified.
        return flags.keySet().stream().collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
    }

    public Map<String, Boolean> getDefaultFlags() {
        // This is the live defaults map, not a copy, so a change made through it alters the
        // fallback that every later getFlags call uses.
        return flags;
    }

    /**
     * Reads "players.<uuid>.claims.<claim>.flags.<flag>" for every known flag. A flag absent from
     * the file gets its default above.
     */
    public Map<String, Boolean> getFlags(UUID uuid, String claim) {
        Map<String, Boolean> claimFlags = new HashMap<>();

        for (String flag : flags.keySet()) {
            // For example, with nothing stored for the claim, allowBuild comes out false and
            // allowEntry true.
            claimFlags.put(flag, PowerClaim.getInstance().getClaimData().getConfig().getBoolean("players." + uuid + ".claims." + claim + ".flags." + flag, flags.get(flag)));
        }

        return claimFlags;
    }

}
