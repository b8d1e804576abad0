// Stand-in for the weilingkeji VoIP info fetcher (SIP server list and voice tuning from the VoIP
// provider). That provider can't be reached here: there is no VoIP info and the server list is
// empty, so callers skip the SIP server setup.
package com.weilingkeji.sip;

import java.util.ArrayList;
import java.util.List;

public class GetVoipBiz {
    public boolean checkVoipInfo() {
        return false;
    }

    public void getVoiceAdapter() {
    }

    /** The provider's SIP servers (element type as the caller declares it); none here. */
    public <T> List<T> getVoipList() {
        return new ArrayList<>();
    }
}
