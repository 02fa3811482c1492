/*
 * Fragment for the global chat. onCreateView inflates the layout, uses the view with id globalView
 * as the MessageCallbacks view, and builds a GlobalPresenter from AppServices repositories, the
 * user service and an ActivityNavigator. It also builds a MainPresenter. onStart and onStop start
 * and stop the presenter, tying its work to the fragment's visible lifetime.
 */
package com.soltanex.global;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.AppServices;
import app.account.ActivityNavigator;
import com.soltanex.global.presenter.GlobalPresenter;
import com.soltanex.global.view.MessageCallbacks;
import com.soltanex.main.presenter.MainPresenter;
import com.soltanex.marathibible.R;

public class GlobalFragment extends Fragment {

    private GlobalPresenter presenter;
    private MainPresenter mainNavigator;
    private ActivityNavigator fragmentHelper;

    public GlobalFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is built in onCreateView, which runs before onStart, so it exists here.
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_global, container, false);
        // The view with id globalView is cast to MessageCallbacks, so its class must implement
        // that interface.
        MessageCallbacks messageCallbacks = (MessageCallbacks) view.findViewById(R.id.globalView);
        fragmentHelper = new ActivityNavigator(getActivity());
        presenter = new GlobalPresenter(AppServices.INSTANCE.getLoginRepo(), AppServices.INSTANCE.getGlobalRepo(), messageCallbacks, AppServices.INSTANCE.getUserService(), fragmentHelper);
        mainNavigator = new MainPresenter(AppServices.INSTANCE.getMainRepo(), this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
