/*
 * Shows the main menu and turns taps on its buttons into calls on the hosting MainActivity. When
 * the view is created, every child of the mn_ly layout gets this fragment as its click listener.
 * Fonts are applied using the activity's lng, and the title button shows the app name with the
 * software version. onClick picks the action from the tapped view's id: it sets a shared field and
 * switches screens, opens the guide, or exits. mActivity is assigned in onCreateView and then used
 * unchecked by the later callbacks, so the fragment must be hosted by MainActivity.
 */
package com.evdanix.eng2000_words;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FrgMenu extends Fragment implements View.OnClickListener {
    LinearLayout ll;
    MainActivity mActivity;
    Button btop,bb,bSnd;
    AnimationDrawable btnAnimation;
    Animation rotation,rotation2;

    /**
     * Holds this fragment as a plain listener reference so it can be handed to the Globalvar
     * helper that wires the layout's children.
     */
    View.OnClickListener mm=this;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the host is some other activity, mActivity stays null, and onViewCreated and onClick
        // would throw when they dereference it.
        if (getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) getActivity();
        }
        return inflater.inflate(R.layout.activity_menu_1,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ll=view.findViewById(R.id.mn_ly);

        Globalvar.SetChildrenClickLstner(mm, ll);

        Globalvar.overrideFonts(getContext(), ll,2,mActivity.lng);

        btop=view.findViewById(R.id.b_app_title);
        // The title text is built as "<app name> (<version>)", with the version read from the host
        // activity.
        btop.setText(getString(R.string.app_name)+" ("+ Globalvar.getSoftwareVersion(mActivity)+")");

        if(SoundManager.snd_==true)
        {
        }
        else{
        }
    }

    public void btnSndClick(View v) {
    }

    @Override
    public void onClick(View v) {

        // Ids that are not listed fall through to the empty default, so those taps do nothing.
        switch (v.getId()) {

            case R.id.btn_sound:
                btnSndClick(null);
                break;

            case R.id.bgrp2:
                // gmNo and, below, Globalvar.web_mode are written before SelectScreen runs, so the
                // new values are already stored when the screen switch happens.
                mActivity.gmNo=1;
                MainActivity.SelectScreen(9);
                break;

            case R.id.bgrp3:
                mActivity.ItemSelected(R.id.nav_guide);
                break;

            case R.id.bgrp4:
                Globalvar.web_mode=0;
                MainActivity.SelectScreen(7);
                break;

            case R.id.baexit:
                mActivity.btnExitClick(null);
                break;
            default:

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("onDetach","FrgMenu");
    }

}
