// Stand-in for the Face++ (Megvii) client SDK's IFacePPCallBack: answers a FacePPApi call.
package com.megvii.facepp.api;

public interface IFacePPCallBack<T> {
    void onSuccess(T response);

    void onFailed(String error);
}
