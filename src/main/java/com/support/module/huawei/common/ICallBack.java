/*
 * Result callback: success with or without a string value, or failure.
 */
package com.support.module.huawei.common;

public interface ICallBack {
    void onSuccess(String value);

    void onSuccess();

    void onFailed();
}
