/*
 * Stand-in for the listener of OkServer's download manager (see cCCCccCcccCccc_2).
 */
package com.lzy.okserver.cCCCccCcccCccc;

import java.io.File;

public interface cCCCccCcccCccc {

    /**
     * Called on the main thread once the download is saved.
     */
    void onFinish(File file);
}
