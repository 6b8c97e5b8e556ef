package com.selmelia.android.powersdk.base.activity;

/**
 * 页面初始化的各个步骤
 */
public interface PWRIBaseView {
    //初始化界面传递参数
    void initParam();

    //初始化数据
    void initData();

    //初始化界面
    void initView();

    //初始化界面观察者的监听
    void initViewObservable();
}
