// Stand-in for telephony.internal.remote.service.TelephonyService, the app's copy of the hidden
// com.android.internal.telephony.ITelephony interface (reached by reflection; not published).
package telephony.internal.remote.service;

import android.os.RemoteException;

public interface TelephonyService {
    void answerRingingCall() throws RemoteException;

    boolean endCall() throws RemoteException;
}
