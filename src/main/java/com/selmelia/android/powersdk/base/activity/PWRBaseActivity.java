/*
 * Abstract base for screens that pair a data-binding layout with a view model. onCreate applies an
 * orientation fix on Android 8.0, starts the immersion bar, then runs the steps in a fixed order:
 * initParam, router injection, binding and view-model creation, ButterKnife binding, view-model
 * event wiring, error container lookup, then initView, initData and initViewObservable. The view
 * model's finish and back events drive the activity. onDestroy undoes the bindings and the RxBus
 * registration and dismisses any loading dialog. The logged-in user and the user cache are static,
 * so every activity shares them.
 */
package com.selmelia.android.powersdk.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.selmelia.android.powersdk.base.R;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.interfaces.PWRCallByActivityListener;
import com.selmelia.android.powersdk.base.interfaces.PWRCallByFragmentListener;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrLoadingUtil;
import com.selmelia.android.powersdk.component.ui.error.ErrorView;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrUserCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * V is the generated binding class and VM the view-model class; VM is read back reflectively as
 * type argument index 1 when initViewModel returns null.
 */
public abstract class PWRBaseActivity<V extends ViewDataBinding, VM extends PWRBaseViewModel> extends AppCompatActivity
implements PWRIBaseView, PWRCallByFragmentListener {
    private static final String TAG                      = PWRBaseActivity.class.getSimpleName();
    protected Handler           handler                  = new Handler(Looper.getMainLooper());
    /**
     * One cached user shared by every activity, loaded lazily by getLoginedUser and replaced by
     * setLoginedUser.
     */
    protected static volatile PwrLoginedUser   loginedUser = null;
    /**
     * Tied to the user id at the moment it is built; clearUserCache drops it so the next
     * getUserCache builds one for whoever is logged in then.
     */
    protected static PwrUserCache     userCache   = null;
    protected PwrPreferenceModel preferenceModel      = null;
    protected V                 binding;
    protected VM                viewModel;
    protected Dialog              loading;
    protected ImmersionBar immersionBar;
    private int                         viewModelId;
    /**
     * 支持错误显示的window然后进行显示 及无网络的显示方式
     */
    private ViewGroup                   errorViewContainer;
    private ErrorView errorView;
    private Unbinder              unbinder;

    /**
     * Default status bar style for subclasses to override; onCreate calls it only while
     * immersionBar is null, so at most once per instance.
     */
    protected ImmersionBar initImmersionBar(){
        return ImmersionBar.with(this)
                .statusBarColor((R.color.pwr_white))
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
        ;
    }
    @Override
    protected void onNewIntent ( Intent intent ) {
        super.onNewIntent( intent );
        setIntent( intent );
        ARouter.getInstance().inject( this );

    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        // Android 8.0 rejects a fixed orientation for translucent or floating activities, so the
        // orientation is cleared before super.onCreate, on that release only.
        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating() ) {
            fixOrientation();
        }
        super.onCreate( savedInstanceState );

        if (isImmersionBarEnabled()){
            if(immersionBar==null) {
                immersionBar = this.initImmersionBar();
            }
            immersionBar
                    .init()
            ;

        }
        // Runs before router injection and before the layout is inflated, so it must not touch
        // views or the binding.
        initParam();
        /**
         * 初始化 路由参数
         */
        ARouter.getInstance().inject( this );
        // The layout and view model must exist before ButterKnife binds views and before
        // view-model events are observed.
        initViewDataBinding( savedInstanceState );
        unbinder = ButterKnife.bind( this );
        registorUIChangeLiveDataCallBack();
        // Set before initView so getErrorView and showEmpty work from initView onward; with the
        // default null container both do nothing.
        errorViewContainer = initErrorViewContainer();
        //页面数据初始化方法
        initView();
        //页面内容初始化完成，开始加载数据
        initData();
        //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
        initViewObservable();
    }

    protected boolean isImmersionBarEnabled(){
        return true;
    }
    /**
     * 初始化错误页面
     * @return
     */
    protected ViewGroup initErrorViewContainer () {
        return null;
    }

    @Override
    public void initParam () {

    }

    @Override
    public void initData () {

    }

    @Override
    public void initView () {

    }

    @Override
    public void initViewObservable () {

    }

    @Override
    protected void onDestroy () {
        // Each step undoes part of onCreate, with removeRxBus pairing with the registerRxBus call
        // in registorUIChangeLiveDataCallBack, all before super.onDestroy.
        if ( unbinder != null ) {
            unbinder.unbind();
        }
        if ( viewModel != null ) {
            viewModel.removeRxBus();
        }
        if ( binding != null ) {
            binding.unbind();
        }
        endLoading();
        super.onDestroy();
    }

    /**
     * Activity按钮事件 监听 主机返回按钮
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        // Back is consumed and routed to onBackPress, whose default finishes; every other key
        // returns false without reaching super.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            onBackPress();
            return true;
        }
        return false;
    }

    /**
     * 通过反射判断当前窗口主题是否为透明或悬浮
     *
     * @return
     */
    private boolean isTranslucentOrFloating () {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the platform's internal Window styleable array and asks ActivityInfo's
            // non-public isTranslucentOrFloating about this theme; any failure is logged and
            // leaves false.
            int[] styleableRes = ( int[] ) Class.forName( "com.android.internal.R$styleable" )
                    .getField( "Window" ).get( null );
            TypedArray ta = obtainStyledAttributes( styleableRes );
            Method m = ActivityInfo.class.getMethod( "isTranslucentOrFloating", TypedArray.class );
            m.setAccessible( true );
            isTranslucentOrFloating = ( boolean ) m.invoke( null, ta );
            ta.recycle();
            m.setAccessible( false );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation () {
        try {
            Field field = Activity.class.getDeclaredField( "mActivityInfo" );
            field.setAccessible( true );
            ActivityInfo o = ( ActivityInfo ) field.get( this );
            // The change affects only this instance's ActivityInfo.
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible( false );
            return true;
        } catch ( Exception e ) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 注入绑定
     */
    private void initViewDataBinding ( Bundle savedInstanceState ) {
        //DataBindingUtil类需要在project的build中配置 dataBinding {enabled true }, 同步后会自动关联android.databinding包
        binding = DataBindingUtil.setContentView( this, initContentView( savedInstanceState ) );
        viewModelId = initVariableId();

        // A non-null initViewModel result wins. Otherwise, for class LoginActivity extends
        // PWRBaseActivity<ActivityLoginBinding, LoginViewModel>, the generic superclass is
        // parameterized and index 1 gives LoginViewModel. getGenericSuperclass sees only the
        // direct superclass, so a subclass of LoginActivity gets a plain class and falls back to
        // PWRBaseViewModel.
        viewModel = initViewModel();
        if ( viewModel == null ) {
            //如果没有特殊的设置param里设置了viewmodel的返回类型 则能够在反射的时候去尝试创建
            Type type = getClass().getGenericSuperclass();
            Class<VM> modelClass;
            if ( type instanceof ParameterizedType ) {
                modelClass = ( Class<VM> ) ( ( ParameterizedType ) type ).getActualTypeArguments()[1];
            } else {
                //如果没有指定泛型参数,则默认使用BaseViewModel
                modelClass = ( Class<VM> ) PWRBaseViewModel.class;
            }
            viewModel = createViewModel( this, modelClass );
        }
        // createViewModel gives null while finishing; then nothing observes the lifecycle or is
        // bound, and registorUIChangeLiveDataCallBack returns early.
        if ( viewModel == null ) {
            return;
        }
        //让ViewModel拥有View的生命周期感应
        getLifecycle().addObserver( viewModel );
        //注入生命周期持有者
        viewModel.injectLifecycleOwner( this );
        if(binding == null) {
            return;
        }
        //绑定到Activity
        binding.setVariable( viewModelId, viewModel );
        binding.setLifecycleOwner( this );
    }

    /**
     * 相关的生命周期控制
     */
    protected void registorUIChangeLiveDataCallBack () {
        //相关ViewModel层提供的相关的生命周期控制
        if(viewModel == null) {
            return;
        }
        //关闭页面
        viewModel.getUC().getFinishEvent().observe( this, new Observer<Void>() {
            @Override
            public void onChanged ( Void v ) {
                // Observed with this activity as owner, so LiveData delivers only while it is at
                // least started and drops the observer on destroy.
                PWRBaseActivity.this.finish();
            }
        } );
        //执行返回
        viewModel.getUC().getOnBackPressedEvent().observe( this, new Observer<Void>() {
            @Override
            public void onChanged ( Void v ) {
                // Goes to the framework onBackPressed, which is separate from the onBackPress hook
                // that onKeyDown uses; overriding one leaves the other unchanged.
                PWRBaseActivity.this.onBackPressed();
            }
        } );

        //注册RxBus
        viewModel.registerRxBus();
    }

    /**
     * 调用Fragment中的方法
     *
     * @param tag
     * @param command
     * @param args
     * @return
     */
    protected boolean callFragment ( String tag, int command, Object... args ) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag( tag );
        Log.d( TAG, "tag = " + tag + ",command = " + command );
        if ( fragment == null ) {
            Log.i( TAG, "没有这个Fragment." + tag + " command." + command );
            return false;
        } else {
            // A fragment found by tag must implement PWRCallByActivityListener or the cast throws
            // ClassCastException; an unknown tag logs and returns false.
            return ( ( PWRCallByActivityListener ) fragment ).callByActivity( command, args );
        }
    }

    /**
     * 创建ViewModel
     *
     * @param activity
     * @param cls
     * @param <VM>
     * @return
     */
    public <VM extends ViewModel> VM createViewModel ( FragmentActivity activity, Class<VM> cls ) {
        // Null for a null or finishing activity. Otherwise the factory builds a fresh instance on
        // each call, not held in the activity's ViewModelStore, so it is not reused across
        // configuration changes.
        if ( null == activity ) {
            return null;
        }
        if ( activity.isFinishing() ) {
            return null;
        }
        return ViewModelProvider.AndroidViewModelFactory
                .getInstance( activity.getApplication() ).create( cls );
    }

    public PwrLoginedUser getLoginedUser () {
        // Later calls from any activity reuse the static value until setLoginedUser replaces it.
        if ( null == loginedUser ) {
            loginedUser = LoginedUserUtils.getLoginedUser( this );
        }
        return loginedUser;
    }

    public static void setLoginedUser ( PwrLoginedUser loginedUser ) {
        // userCache is not reset here; call clearUserCache when the user changes so getUserCache
        // is rebuilt for the new id.
        PWRBaseActivity.loginedUser = loginedUser;

        LoginedUserUtils.setLoginedUser( PWRContextUtil.getApplication(), loginedUser );
    }

    public PwrPreferenceModel getPreferenceModel () {
        if ( null == preferenceModel ) {
            preferenceModel = PwrPreferenceModel.instance( getApplicationContext() );
        }

        return preferenceModel;
    }

    public PwrUserCache getUserCache () {
        if ( null == userCache ) {
            // Precondition: getLoginedUser must return a user here, or getUserId throws
            // NullPointerException.
            userCache = new PwrUserCache( this, this.getLoginedUser().getUserId() );
        }

        return userCache;
    }

    public static void clearUserCache () {
        userCache = null;
    }

    /**
     * 点击空白处 隐藏键盘
     */
    public void hintKeyBoard () {
        // Hides the keyboard only when the input method is active and the focused view still has a
        // window token; otherwise nothing happens.
        InputMethodManager imm = ( InputMethodManager ) getSystemService( INPUT_METHOD_SERVICE );
        //拿到InputMethodManager
        if ( imm.isActive() && getCurrentFocus() != null ) {
            //如果window上view获取焦点 && 软键盘开启
            if ( getCurrentFocus().getWindowToken() != null ) {
                imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), 0 );
                //强制隐藏键盘
            }
        }
    }

    /**
     * 返回键处理，默认关闭页面
     */
    protected void onBackPress () {
        finish();
    }

    protected void showToastShort ( String msg ) {
        if ( PwrValidateUtil.isBlank( msg ) ) {
            return;
        }
        PWRToastUtil.showToastShort( this, msg );
    }

    protected void showToastLong ( String msg ) {
        if ( PwrValidateUtil.isBlank( msg ) ) {
            return;
        }
        PWRToastUtil.showToastLong( this, msg );
    }

    @Override
    public void callByFragment ( int command, Object... objs ) {
    }

    protected ErrorView getErrorView () {
        if ( errorViewContainer == null ) {
            return null;
        }

        if ( errorView == null ) {
            errorView = new ErrorView( this );

            // In a LinearLayout index 0 places the error view before existing children; other
            // containers get it appended last.
            if ( errorViewContainer instanceof LinearLayout ) {
                errorViewContainer.addView( errorView, 0, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT ) );
            } else {
                errorViewContainer
                        .addView( errorView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
            }
        }
        return errorView;
    }

    protected void showEmpty ( String msg, int icon ) {
        if ( getErrorView() != null ) {
            getErrorView().showEmpty( false, msg, icon );
        }
    }

    protected void startLoading () {
        // Dismisses any current dialog first so replacing the reference never leaves an earlier
        // one showing.
        endLoading();
        loading = PwrLoadingUtil.showLoading( this, "" );
    }

    protected void endLoading () {
        if ( loading != null ) {
            loading.dismiss();
        }
    }

    //布局id
    abstract protected int initContentView ( Bundle savedInstanceState );

    /**
     * 初始化ViewModel的id
     *
     * @return BR的id
     */
    abstract protected int initVariableId ();

    /**
     * 初始化ViewModel，返回null时按泛型参数反射创建
     */
    protected VM initViewModel () {
        // Returning null triggers the reflective creation in initViewDataBinding; returning an
        // instance skips it.
        return null;
    }

}
