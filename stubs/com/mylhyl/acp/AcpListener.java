// Stand-in for the Acp permission library's AcpListener: working replacement; see README.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
