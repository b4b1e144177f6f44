// Stand-in for GooeyLibs' GooeyPage.
package ca.landonjw.gooeylibs2.api.page;

import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import net.minecraft.network.chat.Component;

public class GooeyPage implements Page {
    private final ChestTemplate template;
    private final Component title;

    private GooeyPage(ChestTemplate template, Component title) {
        this.template = template;
        this.title = title;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ChestTemplate getTemplate() {
        return template;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    public static class Builder {
        private ChestTemplate template;
        private Component title = Component.literal("");

        public Builder template(ChestTemplate template) {
            this.template = template;
            return this;
        }

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public GooeyPage build() {
            return new GooeyPage(template, title);
        }
    }
}
