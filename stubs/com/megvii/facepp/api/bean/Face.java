// Stand-in for the Face++ (Megvii) client SDK's Face: one face found, with its attributes (null
// when none were computed).
package com.megvii.facepp.api.bean;

public class Face {
    private final FaceAttributes attributes;

    public Face(FaceAttributes attributes) {
        this.attributes = attributes;
    }

    public FaceAttributes getAttributes() {
        return attributes;
    }
}
