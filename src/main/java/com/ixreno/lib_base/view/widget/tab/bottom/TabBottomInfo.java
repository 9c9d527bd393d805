package com.ixreno.lib_base.view.widget.tab.bottom;

/**
 * 底部导航的一项：未选中/选中的图标、名称、未选中/选中的文字颜色（颜色资源id）
 */
public class TabBottomInfo {
    public int iconOff;
    public int iconOn;
    public String name;
    public int colorOff;
    public int colorOn;

    public TabBottomInfo(int iconOff, int iconOn, String name, int colorOff, int colorOn) {
        this.iconOff = iconOff;
        this.iconOn = iconOn;
        this.name = name;
        this.colorOff = colorOff;
        this.colorOn = colorOn;
    }
}
