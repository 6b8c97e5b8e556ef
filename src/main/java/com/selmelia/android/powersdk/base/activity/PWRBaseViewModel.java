/*
 * Base ViewModel that lets pages observe close and back requests through two LiveData events held
 * in a UIChangeLiveData. finish and onBackPressed post null to these events, so they can be called
 * from any thread. The lifecycle owner is only stored for subclasses, and the RxBus hooks do
 * nothing here.
 */
package com.selmelia.android.powersdk.base.activity;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

/**
 * ViewModel基类：通过UIChangeLiveData通知页面关闭或返回
 */
public class PWRBaseViewModel extends AndroidViewModel implements LifecycleObserver {
    private UIChangeLiveData uc;
    protected LifecycleOwner lifecycleOwner;

    public PWRBaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Created on first use and reused afterwards, so observers and posters share the same event
     * objects.
     */
    public UIChangeLiveData getUC() {
        if (uc == null) {
            uc = new UIChangeLiveData();
        }
        return uc;
    }

    public void injectLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    //关闭页面
    public void finish() {
        // postValue delivers on the main thread later. Several posts made before delivery collapse
        // into one.
        getUC().finishEvent.postValue(null);
    }

    //返回上一页
    public void onBackPressed() {
        getUC().onBackPressedEvent.postValue(null);
    }

    public void registerRxBus() {
    }

    public void removeRxBus() {
    }

    public static final class UIChangeLiveData {
        private final MutableLiveData<Void> finishEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> onBackPressedEvent = new MutableLiveData<>();

        public MutableLiveData<Void> getFinishEvent() {
            return finishEvent;
        }

        public MutableLiveData<Void> getOnBackPressedEvent() {
            return onBackPressedEvent;
        }
    }
}
