// Stand-in for the Face++ (Megvii) client SDK's DetectResponse: the number of faces found and the
// faces.
package com.megvii.facepp.api.bean;

import java.util.List;

public class DetectResponse {
    private final int faceNum;
    private final List<Face> faces;

    public DetectResponse(int faceNum, List<Face> faces) {
        this.faceNum = faceNum;
        this.faces = faces;
    }

    public int getFace_num() {
        return faceNum;
    }

    public List<Face> getFaces() {
        return faces;
    }

    @Override
    public String toString() {
        return "DetectResponse{face_num=" + faceNum + "}";
    }
}
