// Stand-in for the broadcast scanner's service on older handhelds, which only the device has.
// The device sends each read label as a "urovo.rcv.message" broadcast; this one sends none by itself.
package android.device;

public class ScanManager {

    public void openScanner() {
    }

    public void closeScanner() {
    }

    public void switchOutputMode(int mode) {
    }
}
