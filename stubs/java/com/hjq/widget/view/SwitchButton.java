// Replacement for the widget library's SwitchButton: only the type and its change-listener type,
// which SettingActivity implements (no layout shows one).
package com.hjq.widget.view;

public class SwitchButton {

    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
