// Stand-in for Sensors Focus's SFConfigOptions: the campaign server address and the campaign and
// popup listeners.
package com.sensorsdata.sf.core;

import com.sensorsdata.sf.ui.listener.PopupListener;
import com.sensorsdata.sf.ui.listener.SensorsFocusCampaignListener;

public class SFConfigOptions {
    final String serverUrl;
    SensorsFocusCampaignListener campaignListener;
    PopupListener popupListener;

    public SFConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SFConfigOptions setCampaignListener(SensorsFocusCampaignListener campaignListener) {
        this.campaignListener = campaignListener;
        return this;
    }

    public SFConfigOptions setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
        return this;
    }
}
