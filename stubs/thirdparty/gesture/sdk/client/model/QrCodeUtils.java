// Stand-in for the gesture-recognition SDK's hand item (the code names it QrCodeUtils, but it
// is one recognised hand): the class name of the gesture.
package thirdparty.gesture.sdk.client.model;

public class QrCodeUtils {
    private final String classname;

    public QrCodeUtils(String classname) {
        this.classname = classname;
    }

    public String getClassname() {
        return classname;
    }

    @Override
    public String toString() {
        return classname;
    }
}
