// Stand-in, not the real game class: plain, with only what the mod and its runs call.
package net.minecraft.server;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;

/** The criteria a player has met; an advancement is done once all of its criteria are. */
public class PlayerAdvancements {
    private final ServerAdvancementManager manager;
    private final Set<ServerAdvancementManager.Criterion> met = new HashSet<>();

    public PlayerAdvancements(ServerAdvancementManager manager) {
        this.manager = manager;
    }

    public void award(ServerAdvancementManager.Criterion criterion) {
        met.add(criterion);
    }

    public boolean isDone(Identifier advancement) {
        List<ServerAdvancementManager.Criterion> criteria = manager.criteriaOf(advancement);
        return !criteria.isEmpty() && met.containsAll(criteria);
    }
}
