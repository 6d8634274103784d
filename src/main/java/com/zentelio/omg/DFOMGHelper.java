/*
 * Holds game bar state in static fields and declares native callbacks for purchase, point query,
 * login, nickname, menu and consume events. setupButtonPosition only records coordinates in
 * _btnPosX and _btnPosY. initGameBarLib, customPurchase and hideButton return without acting, and
 * getAuthorizedString returns null. _isInitGameBarLib and the public _tradeNo are not written
 * here.
 */
package com.zentelio.omg;

public class DFOMGHelper {
    private static int _btnPosX = 0;
    private static int _btnPosY = 0;
    static boolean _isInitGameBarLib = false;
    public static String _tradeNo = null;

    public static void initGameBarLib(String in_OMGAppID, String in_OMGAppName, boolean in_isInit) {
    }

    public static void setupButtonPosition(int in_posX, int in_posY) {
        _btnPosX = in_posX;
        _btnPosY = in_posY;
    }

    public static void customPurchase(String in_itemID, String in_name, String in_count, String in_price,
                               String in_OMGItemName, String in_OMGItemID) {

    }

    public static void hideButton(boolean in_hideBtn) {
    }

    public static String getAuthorizedString(){
        return null;
    }

    /**
     * Implemented in the loaded native library through JNI; because they are private, no other
     * Java class can call them.
     */
    private static native void nativeOnPurchaseHandler();
    private static native void nativeOnQueryGamePtsHandler(boolean isSuccess, int point);
    private static native void nativeOnCustomPurchaseHandler(boolean isSuccess, String itemID, String itemName, String cpOrderID);
    private static native void nativeOnLoginHandler(String userID, String omgID);
    private static native void nativeOnNicknameChangedHandler(String nickName);
    private static native void nativeOnMenuShowupHandler();
    private static native void nativeOnMenuClosedHandler();
    private static native void nativeOnConsumeHandler(boolean isSuccess, String tradeNo);
}
