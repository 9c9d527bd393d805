// Stands in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator.buildins.
// commonnavigator.model), which Maven Central does not serve. Only the members used.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the navigator: its bounds and the horizontal span of its text.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;

    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
