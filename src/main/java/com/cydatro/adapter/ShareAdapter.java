/*
 * Share implementation whose only action is toShare, starting a share with the application id; the
 * other hooks do nothing.
 */
package com.cydatro.adapter;

import com.cydatro.tool.Share;

public class ShareAdapter extends Share
{
    public void init(){};
    public void toShare(){
        startShare(ApplicationAdapter.APPID);
    };
    public void toForum(){};
    public void toInvite(String event){};
    public void toMiniProgram(String path){};
}//ShareAdapter
