// Stand-in for BGAQRCode-Android's ScanBoxView: keeps the tip text shown under the scan box.
package cn.bingoogolapple.qrcode.core;

public class ScanBoxView {
    private String mTipText = "";

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText;
    }
}
