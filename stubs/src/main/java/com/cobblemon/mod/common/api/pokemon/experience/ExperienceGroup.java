// Stand-in for Cobblemon's ExperienceGroup: the experience a level needs, and the level that experience reaches.
package com.cobblemon.mod.common.api.pokemon.experience;

@FunctionalInterface
public interface ExperienceGroup {
    int getExperience(int level);

    default int getLevel(int experience) {
        int level = 1;
        while (level < 100 && getExperience(level + 1) <= experience) level++;
        return level;
    }
}
