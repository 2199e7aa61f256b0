/*
 * Treats the response as successful only when its code is exactly "1"; a null code fails.
 */
package com.renvonor.shifu.data.entity.account;

import com.renvonor.shifu.data.entity.HttpResponse;

public class ValidCodeResponse extends HttpResponse<ValidCodeInfo> {


    @Override
    public boolean isSuccessfull() {
        return "1".equals(getCode());
    }
}
