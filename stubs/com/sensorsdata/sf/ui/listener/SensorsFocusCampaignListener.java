// Stand-in for Sensors Focus's SensorsFocusCampaignListener: asked whether a campaign may start,
// then told when it starts, fails or ends.
package com.sensorsdata.sf.ui.listener;

import com.sensorsdata.sf.core.entity.SFCampaign;

public interface SensorsFocusCampaignListener {
    boolean campaignShouldStart(SFCampaign campaign);

    void onCampaignStart(SFCampaign campaign);

    void onCampaignFailed(SFCampaign campaign, int errorCode, String errorMessage);

    void onCampaignEnd(SFCampaign campaign);
}
