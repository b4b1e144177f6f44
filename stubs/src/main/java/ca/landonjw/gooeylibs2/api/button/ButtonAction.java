// Stand-in for GooeyLibs' ButtonAction.
package ca.landonjw.gooeylibs2.api.button;

public class ButtonAction {
    private final ButtonClick clickType;

    public ButtonAction(ButtonClick clickType) {
        this.clickType = clickType;
    }

    public ButtonClick getClickType() {
        return clickType;
    }
}
