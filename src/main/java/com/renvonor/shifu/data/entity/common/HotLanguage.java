/*
 * Pairs a content string with a type string.
 */
package com.renvonor.shifu.data.entity.common;

public class HotLanguage {

    /**
     * Content : string
     * type : string
     */

    private String Content;
    private String type;

    public String getContent() {
        return Content;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        // Works without this because the field is spelled Content with a capital letter and so
        // differs from the parameter.
        Content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}
