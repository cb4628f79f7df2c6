/*
 * Shows a splash overlay at startup. It adds a full-screen launch image at once, then a centred
 * inflated logo layout 300 ms later. Optionally it also adds a white-backed logo screen that
 * removes itself after thirdLogoTime milliseconds. The static instance is never cleared, so only
 * the first showLogo call does anything. The launch image and inflated layout stay until
 * deleteLaunchImage sets the flags and posts a message; the handler then performs the removal.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FtLogo
{

    private static FtLogo instance = null;
    /**
     * Lifetime in milliseconds of the extra logo screen from addLogo; it is read when addLogo
     * schedules removal, so changes must be made before showLogo.
     */
    public static int thirdLogoTime = 4000;

    private ImageView mWelcome = null;
    private View view;
    /**
     * Set once removal has been requested; the delayed insert checks it so the logo layout is not
     * added after the splash was dismissed.
     */
    private boolean isDelete;
    /**
     * Guards deleteLaunchImage so removal is requested only once for a shown splash.
     */
    private boolean isShowLogo = false;


    public static void showLogo(final Activity activity, int launchImage, int logoImage)
    {

        if (instance == null)
        {
            instance = new FtLogo();
            instance.isShowLogo = true;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // addContentView stacks views in call order: the launch image is at the bottom, the
            // addLogo screen goes above it, and the inflated layout lands on top after 300 ms.
            activity.addContentView(instance.createLaunchImage(activity, launchImage), lp);
            instance.isDelete = false;

            Handler adlogoShowHandler = new Handler();
            adlogoShowHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    // Skips the insert if deleteLaunchImage already ran during the first 300 ms,
                    // since that sets isDelete and the handler nulls mWelcome.
                    if (FtLogo.instance.isDelete == false && FtLogo.instance.mWelcome != null)
                    {

                        // A fixed 800 by 300 pixel box centred over the launch image.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(800, 300);
                        layoutParams.gravity = Gravity.CENTER;
                        FtLogo.instance.view = LayoutInflater.from(activity).inflate(com.cydatro.lib.R.layout.logo_activity, null, false);
                        if(FtLogo.instance.view == null)
                        {
                            return;
                        }
                        activity.addContentView(FtLogo.instance.view, layoutParams);
                    }


                }
            }, 300);


            if(logoImage != 0)
            {
                instance.addLogo(activity, logoImage);
            }


        }
    }

    private ImageView createLaunchImage(Activity activity, int launchImage){
        mWelcome = new ImageView(activity);
        mWelcome.setImageResource(launchImage);
        mWelcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mWelcome;
    }

    /**
     * Created with the thread of whoever constructs the instance (the showLogo caller), so removal
     * always runs on that thread's looper, not inside deleteLaunchImage.
     */
    private Handler managerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: //DeletePicture
                {
                    if (mWelcome != null) {
                        mWelcome.setVisibility(View.GONE);
                        // Releases the drawable and the reference; the hidden image view itself
                        // stays attached to the content view.
                        mWelcome.setImageDrawable(null);
                        mWelcome = null;
                    }

                    if (view != null) {
                        view.setVisibility(View.GONE);
                        ((ViewGroup) view.getParent()).removeView(view);
                        view = null;
                    }
                }
                break;
            }
        }
    };

    public static void deleteLaunchImage(){
        // Does nothing before showLogo or after a first successful call, since the flags are
        // cleared here.
        if (FtLogo.instance != null && FtLogo.instance.isDelete == false && FtLogo.instance.isShowLogo)
        {
            FtLogo.instance.isDelete = true;
            FtLogo.instance.isShowLogo = false;
            instance.managerHandler.sendEmptyMessage(1);
        }
    }

    private void addLogo(Activity activity, int logo)
    {
        final RelativeLayout rl = new RelativeLayout(activity);

        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rl.setBackgroundColor(Color.WHITE);

        ImageView logoImage = new ImageView(activity);
        logoImage.setImageResource(logo);
        logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rl.addView(logoImage);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.addContentView(rl, lp);

        Handler adlogoShowHandler = new Handler();
        // Removes this screen on its own timer, independent of deleteLaunchImage; with the default
        // 4000 it disappears four seconds after showLogo.
        adlogoShowHandler.postDelayed(new Runnable() {
            public void run() {
                rl.setVisibility(View.GONE);
                ((ViewGroup)rl.getParent()).removeView(rl);
            }
        }, thirdLogoTime);
    }
}
