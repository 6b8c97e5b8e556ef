/*
 * Base application that prepares shared SDK services at startup and then hands control to subclass
 * hooks. A static block sets refresh-layout defaults when the class loads, and attachBaseContext
 * registers the application with PWRContextUtil. onCreate then sets up the database, the Retrofit
 * client, routing and debug logging, and setApplication adds logging, activity tracking and the
 * crash handler. The five abstract hooks run last, in a fixed order, so subclasses can use those
 * services.
 */
package com.selmelia.android.powersdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selmelia.android.powersdk.base.database.greendao.PwrDbManager;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.base.util.PWRCrashHandler;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.component.log.PWRLog;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * app基类
 */
public abstract class PWRBaseApplication extends Application {

    static {
        // Runs once when the class loads, before any layout exists. Every SmartRefreshLayout built
        // later gets a footer height of 44, a classic header, and a classic footer with drawable
        // size 20.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout)->
                layout.setFooterHeight(44));
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout)->
                new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout)->
                new ClassicsFooter(context).setDrawableSize(20));
        // This is a static field, so the all-loaded footer text changes for every footer in the
        // process.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "已经全部加载完毕";
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Registers the application object itself, not the base context, before super attaches the
        // base.
        PWRContextUtil.register(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //数据库
        PwrDbManager.getInstance().init();
        //OkHttp
        PWRBaseHttpUtil.initRetrofit();
        // ARouter's debug and log switches must be turned on before ARouter.init to take effect.
        // greenDAO SQL and parameter logging are enabled only in debug builds.
        if (PWRContextUtil.isDebug()) {
            ARouter.openDebug();
            ARouter.openLog();
            // 打印SQL语句
            QueryBuilder.LOG_SQL = true;
            // 打印SQL参数
            QueryBuilder.LOG_VALUES = true;
        }
        ARouter.init(this);
        setApplication(this);
        // The subclass hooks run only after routing, logging and crash handling have been set up.
        updateGateway();
        initMedia(this);
        initSmack(this);
        initWrongNote(this);
        initIm(this);
    }

    public abstract void updateGateway();

    public abstract void initMedia(Application application);

    public abstract void initSmack(Application application);

    public abstract void initWrongNote(Application application);

    public abstract void initIm(Application application);

    public static synchronized void setApplication(Application application) {
        // The log level is DEBUG in debug builds and INFO otherwise. cleanLog is called on the new
        // logger before it is handed to PWRLogUtil.
        PWRLog log=new PWRLog(PWRContextUtil.isDebug() ? PWRLog.DEBUG : PWRLog.INFO,application);
        log.cleanLog();
        PWRLogUtil.initLog(log);
        // Only creation and destruction are tracked: created activities go to PWRActivityManager
        // and destroyed ones are removed from it, while the other callbacks are empty. Each call
        // to this method registers one more callback set.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                PWRActivityManager.handleCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                PWRActivityManager.removeActivity(activity);
            }
        });
        PWRCrashHandler.getInstance().init(application.getApplicationContext());
    }
}
