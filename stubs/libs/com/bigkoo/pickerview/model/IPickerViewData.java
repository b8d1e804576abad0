// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served on Maven Central.
package com.bigkoo.pickerview.model;

/** An item a picker wheel can show: the text it shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
