package com.renvonor.shifu.data.entity.file;

import com.renvonor.shifu.data.entity.HttpResponse;

/**
 * An upload key and token: {code, msg, result: {key, token}}.
 */
public class UploadKeyQNResponse extends HttpResponse<UploadKeyQN> {

}
