// Stands in for MagicIndicator's navigator interface (net.lucode.hackware.magicindicator.abs),
// which Maven Central does not serve. Only the members used.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows and forwards the pager's page events to.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when set on a MagicIndicator; builds the views. */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
