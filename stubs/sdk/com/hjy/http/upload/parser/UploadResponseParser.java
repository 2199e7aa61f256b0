/*
 * Stand-in for com.hjy.http's upload answer parser (not served by any registry): turns the upload
 * server's answer into an UploadResult.
 */
package com.hjy.http.upload.parser;

public abstract class UploadResponseParser {

    public abstract UploadResult parse(String responseBody) throws Exception;
}
