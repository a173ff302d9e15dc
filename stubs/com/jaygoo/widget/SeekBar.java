/* Stand-in for RangeSeekBar (com.jaygoo.widget, not served by the registry): one thumb of a RangeSeekBar: its value and the text shown above it */
package com.jaygoo.widget;

import java.text.DecimalFormat;

public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    float value;
    private String indicatorText;
    DecimalFormat decimalFormat;

    SeekBar(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    /** Text shown above the thumb in place of its formatted value; null shows the value again. */
    public void setIndicatorText(String text) {
        indicatorText = text;
        rangeSeekBar.invalidate();
    }

    String textToDraw() {
        if (indicatorText != null) {
            return indicatorText;
        }
        return decimalFormat != null ? decimalFormat.format(value) : String.valueOf((int) value);
    }
}
