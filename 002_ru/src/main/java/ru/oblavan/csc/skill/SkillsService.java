/*
 * Keeps the on-screen skill slots in step with server messages. `skills` rebuilds the set of slots
 * from a full list, keyed by the skill id. `skillReset`, `skillCount` and `skillActivate` each
 * look up one slot by id and do nothing if the id is not known.
 */
package ru.oblavan.csc.skill;

import java.util.HashMap;
import java.util.Map;

import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.ModTransfer;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class SkillsService {

    /**
     * Bottom-right overlay row; new skills are appended, so slots appear in the order they first
     * arrived.
     */
    private final HorizontalLayout layout;
    private final Map<String, Skill> skillMap = new HashMap<>();

    public SkillsService() {
        layout = new HorizontalLayout(10D);
        layout.setOriginAndAlign(Relative.BOTTOM_RIGHT);
        layout.setPos(new V3(-3, -28));

        Overlay.get().addChild(layout);
    }

    public void skillReset(ModTransfer transfer) {
        final String keyId = transfer.readString();

        Skill skill = skillMap.get(keyId);

        if (skill != null) {
            skill.reset();
        }
    }

    /**
     * Full sync. Ids that are listed update their existing slot or create a new one, and existing
     * ids that are not listed are removed. Example: with {a, b} shown and a message listing b and
     * c, b gets its texture and key updated, c is added and a is removed.
     */
    public void skills(ModTransfer transfer) {
        // This copy starts as every current skill; each id that is seen is taken out, so whatever
        // remains is stale.
        HashMap<String, Skill> staleSkills = new HashMap<>(skillMap);

        // The count is read once, and each record is read as id, texture, key.
        for (int i = 0, size = transfer.readInt(); i < size; i ++) {
            String keyId = transfer.readString();
            String texture = transfer.readString();
            String key = transfer.readString();

            if (staleSkills.containsKey(keyId)) {
                Skill existing = staleSkills.remove(keyId);
                if (existing == null) continue;

                existing.setTexture(texture);
                existing.setKey(key);
            } else {
                Skill skill = new Skill(texture, key);
                layout.addChild(skill);
                skillMap.put(keyId, skill);
            }
        }

        // Only entries that the message did not mention are left here; each is removed from both
        // the layout and the map.
        for (Map.Entry<String, Skill> entry : staleSkills.entrySet()) {
            layout.removeChild(entry.getValue());
            skillMap.remove(entry.getKey());
        }
    }

    public void skillCount(ModTransfer transfer) {
        final String keyId = transfer.readString();
        int count = transfer.readInt();

        Skill skill = skillMap.get(keyId);

        if (skill != null) {
            skill.setCount(count);
        }
    }

    public void skillActivate(ModTransfer transfer) {
        String keyId = transfer.readString();
        // The cooldown is given in seconds as a double.
        double seconds = transfer.readDouble();

        Skill skill = skillMap.get(keyId);

        if (skill != null) {
            skill.activate(seconds);
        }
    }
}
