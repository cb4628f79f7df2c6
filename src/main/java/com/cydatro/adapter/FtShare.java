/*
 * Share adapter whose only change is setting the share URL field.
 */
package com.cydatro.adapter;

public class FtShare extends ShareAdapter {
    public FtShare()
    {
        super();
        shareUrl = "http://cdn.studio.example/share/zhanche/index.html";
    }
}
