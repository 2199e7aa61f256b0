package com.renvonor.shifu.data.entity.knowledge;

/**
 * A knowledge case: its title, and its page's path on the file host.
 */
public class CaseInfo {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
