/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by the registry): the bounds of one tab title inside CommonNavigator, in pixels */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
