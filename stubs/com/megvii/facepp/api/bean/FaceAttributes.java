// Stand-in for the Face++ (Megvii) client SDK's FaceAttributes: the attributes of one face; of
// them the code reads only the emotion (each emotion's name with its confidence).
package com.megvii.facepp.api.bean;

import java.util.Map;

public class FaceAttributes {
    private final Map<String, Float> emotion;

    public FaceAttributes(Map<String, Float> emotion) {
        this.emotion = emotion;
    }

    public Map<String, Float> getEmotion() {
        return emotion;
    }
}
