// Stand-in for Cobblemon's FormData.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.experience.ExperienceGroup;

public class FormData {
    /**
     * Always cubic, unlike Cobblemon's per-species experience groups.
     */
    private final ExperienceGroup experienceGroup = level -> level * level * level;

    public ExperienceGroup getExperienceGroup() {
        return experienceGroup;
    }
}
