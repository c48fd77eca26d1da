/*
 * Exposes the whole numbers from minValue to maxValue, both included, as wheel items, each
 * formatted with String.format when a format is given.
 */
package net.obdato.app.extranet.cmls.view;

import net.obdato.app.extranet.cmls.interf.WheelAdapter;

/**
 * Numeric Wheel adapter: the values from minValue to maxValue, each written with the format.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Index 0 maps to minValue: with 1 to 12 and "%02d", index 0 gives "01"; indexes
			// outside the count give null.
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		// A negative minimum adds a place for the sign: -5 to 12 gives 3.
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
