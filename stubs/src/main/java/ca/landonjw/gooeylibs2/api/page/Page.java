// Stand-in for GooeyLibs' Page.
package ca.landonjw.gooeylibs2.api.page;

import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import net.minecraft.network.chat.Component;

public interface Page {
    ChestTemplate getTemplate();

    Component getTitle();
}
