package com.renvonor.shifu.data.entity.job;

import com.renvonor.shifu.data.entity.HttpResponse;

/**
 * An order product's completion photos and text: {code, msg, result: {...}}.
 */
public class CompletionPhotoResponse extends HttpResponse<SubmitCompletionPhoto> {

}
