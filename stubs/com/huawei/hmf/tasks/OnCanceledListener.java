// Stand-in for HMS's task cancel listener.
package com.huawei.hmf.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
