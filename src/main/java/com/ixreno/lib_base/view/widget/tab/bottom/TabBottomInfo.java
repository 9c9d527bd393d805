/*
 * Holds the icons, label and colour resource ids for one bottom tab.
 */
package com.ixreno.lib_base.view.widget.tab.bottom;

/**
 * 底部导航的一项：未选中/选中的图标、名称、选中/未选中的文字颜色（颜色资源id）
 *
 * The colours come selected first (DetailAct passes color_bottom_on, then color_text_fff).
 */
public class TabBottomInfo {
    public int iconOff;
    public int iconOn;
    public String name;
    public int colorOn;
    public int colorOff;

    /**
     * colorOn comes before colorOff, while iconOff comes before iconOn, so swapping either pair
     * swaps the look of the selected and unselected states.
     */
    public TabBottomInfo(int iconOff, int iconOn, String name, int colorOn, int colorOff) {
        this.iconOff = iconOff;
        this.iconOn = iconOn;
        this.name = name;
        this.colorOn = colorOn;
        this.colorOff = colorOff;
    }
}
