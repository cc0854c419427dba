// Stand-in for HMS's signed-in HuaweiId: the same extras as the account.
package com.huawei.hms.support.hwid.result;

import android.content.Intent;

import com.huawei.hms.support.account.result.AuthAccount;

public class AuthHuaweiId extends AuthAccount {
    public AuthHuaweiId(Intent data) {
        super(data);
    }
}
