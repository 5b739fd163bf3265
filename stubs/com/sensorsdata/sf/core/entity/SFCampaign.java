// Stand-in for Sensors Focus's SFCampaign: one campaign (plan id, name, content, type) as the
// campaign listener sees it.
package com.sensorsdata.sf.core.entity;

public class SFCampaign {
    public enum Type {
        PRESET, CUSTOMIZED
    }

    private final String planId;
    private final String name;
    private final String content;
    private final Type type;

    public SFCampaign(String planId, String name, String content, Type type) {
        this.planId = planId;
        this.name = name;
        this.content = content;
        this.type = type;
    }

    public String getPlanId() {
        return planId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public Type getType() {
        return type;
    }
}
