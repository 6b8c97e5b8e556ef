/*
 * Base fragment that inflates a layout, binds it to a ViewModel when the layout supports data
 * binding, and gates page setup behind a login check. onCreateView inflates once and reuses
 * rootView on later calls. onViewCreated then wires the ViewModel, registers finish and back-press
 * observers, and either runs initView and initData or shows the logged-out view and opens the
 * login route. The logged-in user and user cache are static and shared by all instances.
 * onDestroyView undoes the RxBus, data-binding and ButterKnife bindings made on creation.
 */
package com.selmelia.android.powersdk.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.selmelia.android.powersdk.base.R;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.activity.PWRIBaseView;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PWRCallByActivityListener;
import com.selmelia.android.powersdk.base.interfaces.PWRCallByFragmentListener;
import com.selmelia.android.powersdk.base.interfaces.PWRWebBackEventDelegate;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.component.ui.error.ErrorView;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrUserCache;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclasses pass the binding as the first type argument and the ViewModel as the second. When
 * initViewModel returns null, initViewDataBinding reads the second argument by reflection.
 */
public abstract class PWRBaseFragment<V extends ViewDataBinding, VM extends PWRBaseViewModel> extends Fragment
        implements PWRIBaseView, PWRCallByActivityListener {

    /**
     * Posts to the main thread; one handler is shared by every instance.
     */
    protected static Handler sHandler = new Handler(Looper.getMainLooper());
    protected V binding; //根据DataBinding绑定主页面xml初始化得到的binding类
    protected VM viewModel; //父类ViewModel
    private int viewModelId; //ViewModel的id
    protected PwrPreferenceModel preferenceModel;
    /**
     * 用户的缓存信息
     */
    protected static PwrUserCache userCache;
    /**
     * logineduser信息
     */
    protected static volatile PwrLoginedUser loginedUser;

    private Unbinder unbinder;

    protected View rootView;

    private PWRCallByFragmentListener callByFragmentListener;

    protected PWRWebBackEventDelegate backEventDelegate;

    private ViewGroup errorViewContainer;

    protected ErrorView errorView;

    protected ImmersionBar immersionBar;

    /**
     * Defaults to 0, and needLogin treats 0 as requiring a logged-in user. A fragment that never
     * calls setVisitMode therefore asks for login, while any other value lets a logged-out user
     * in.
     */
    protected int visitMode;

    /**
     * The host calls this before switching to the tab. When login is needed, it opens the login
     * route and returns false so the switch can be refused; otherwise it returns true.
     */
    public boolean tabSelected() {
        if (needLogin()) {
            requestLogin();
            return false;
        }
        return true;
    }

    public int getVisitMode() {
        return visitMode;
    }

    public void setVisitMode(int visitMode) {
        this.visitMode = visitMode;
    }

    // 访问模式为0且未登录时需要登录
    private boolean needLogin() {
        // The first check goes through getLoginedUser and loads the user from storage. For
        // example, visitMode 0 with no user gives true, and visitMode 1 with no user gives false.
        PwrLoginedUser loginedUser = getLoginedUser();
        return this.visitMode == 0 && (loginedUser == null || !loginedUser.isLogin());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean attachToRoot = false;
        // On the first call rootView is null and the layout is inflated. Later calls, such as
        // after onDestroyView while the fragment is kept, reuse the same view tree.
        if (null == rootView) {
            binding = DataBindingUtil.inflate(inflater, this.initContentView(inflater, container, savedInstanceState), container, attachToRoot);//页面数据初始化方法
            // DataBindingUtil.inflate returns null for a layout without data binding, so the
            // layout is inflated again as a plain view. In that case binding stays null and no
            // ViewModel is created.
            if (null == binding) {
                rootView = inflater.inflate(this.initContentView(inflater, container, savedInstanceState), container, attachToRoot);
            } else {
                rootView = binding.getRoot();
            }
        } else {
            // A reused view may still be attached to its old container. It must be detached first,
            // because a view can have only one parent and adding it again would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // ButterKnife binds on every call, including reuse, matching the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        errorViewContainer = initErrorViewContainer();
        if (isImmersionBarEnabled()) {
            // The ImmersionBar is built once and re-applied each time the view is created.
            if (immersionBar == null) {
                immersionBar = initImmersionBar();
            }
            immersionBar.init();
        }
        return rootView;
    }

    protected ImmersionBar initImmersionBar() {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.pwr_white)//状态栏颜色
                .statusBarDarkFont(true)//状态栏字体是深色
                .fitsSystemWindows(true);//解决状态栏和布局重叠问题
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the RxBus registration made in initViewDataBinding.
        if (viewModel != null) {
            viewModel.removeRxBus();
        }
        if (binding != null) { //页面销毁，解除Databinding和页面的绑定
            binding.unbind();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewDataBinding(); //页面数据绑定
        registorUIChangeLiveDataCallBack();
        if (this.needLogin()) {
            unLoginView();
            requestLogin();
        } else {
            initView();
            initData(); //页面数据初始化方法
        }
        initViewObservable(); //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
        // Assigned last, so callActivity must not run from initView or initData on the first view
        // creation. The cast throws ClassCastException if the host activity does not implement
        // PWRCallByFragmentListener.
        callByFragmentListener = (PWRCallByFragmentListener) getActivity();
    }

    private void requestLogin() {
        // Opens the login route for a result with request code RE_LOGIN. It passes this fragment's
        // tag so the reply can be routed back to this tab.
        ARouter.getInstance().build(RouterConstant.ROUTE_LOGIN_MAIN)
                .withBoolean(PwrRequestCodeInfo.REQUEST_LOGIN, true)
                .withString(PwrRequestCodeInfo.TAB_TAG, this.getTag())
                .navigation(getActivity(), PwrRequestCodeInfo.RE_LOGIN);
    }

    /**
     * 注入绑定
     */
    private void initViewDataBinding() {
        // Without data binding there is nothing to attach a ViewModel to. viewModel stays null, so
        // registorUIChangeLiveDataCallBack and refreshLayout do nothing.
        if (binding == null) {
            return;
        }
        viewModelId = initVariableId();

        viewModel = initViewModel();
        if (viewModel == null) {
            Class modelClass;
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Reads the type arguments of the direct superclass only. If that superclass takes
                // no type arguments, the fallback below is used instead.
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                //如果没有指定泛型参数，则默认使用PWRBaseViewModel
                modelClass = PWRBaseViewModel.class;
            }
            viewModel = (VM) createViewModel(this, modelClass);
        }
        //关联ViewModel
        binding.setVariable(viewModelId, viewModel);
        //让ViewModel拥有View的生命周期感应
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);
        //注入生命周期
        viewModel.injectLifecycleOwner(this);
        // Registered after the lifecycle observer and owner are set; onDestroyView undoes it with
        // removeRxBus.
        viewModel.registerRxBus();
    }

    /**
     * 注册ViewModel与View的契约UI回调事件
     */
    protected void registorUIChangeLiveDataCallBack() {
        //跟随activity的生命周期，响应关闭事件
        if (viewModel == null) {
            return;
        }
        // Tied to the view lifecycle owner, so events arrive only while the view is started and
        // the observers are removed when the view is destroyed.
        viewModel.getUC().getFinishEvent().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                getActivity().finish();
            }
        });
        //跟随activity的生命周期，响应关闭上一个页面事件
        viewModel.getUC().getOnBackPressedEvent().observe(this.getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                getActivity().onBackPressed();
            }
        });
    }

    //刷新布局
    public void refreshLayout() {
        if (viewModel != null) {
            // Setting the same ViewModel again makes the binding re-evaluate its expressions.
            // viewModel is only non-null when binding exists, so binding is non-null here.
            binding.setVariable(viewModelId, viewModel);
        }
    }

    public PwrLoginedUser getLoginedUser() {
        // Loaded lazily into a static volatile field shared by all fragments. A null value
        // triggers a reload from storage on the next call.
        if (loginedUser == null) {
            loginedUser = LoginedUserUtils.getLoginedUser(getContext());
        }
        return loginedUser;
    }

    public static void setLoginedUser(PwrLoginedUser pwrLoginedUser) {
        // Updates the shared in-memory copy and persists it through LoginedUserUtils, so later
        // getLoginedUser calls in any fragment see the new user.
        loginedUser = pwrLoginedUser;
        LoginedUserUtils.setLoginedUser(PWRContextUtil.getApplication(), pwrLoginedUser);
    }

    /**
     * 获取base Library中准备的sharepreferences
     */
    public PwrPreferenceModel getPreferenceModel() {
        if (preferenceModel == null) {
            preferenceModel = PwrPreferenceModel.instance(PWRUiUtil.getApplicationContext());
        }
        return preferenceModel;
    }

    public PwrUserCache getUserCache() {
        // Built once for whoever is logged in at the first call, then shared; it needs a logged-in
        // user, because getUserId is called on that result. clearUserCache must run when the user
        // changes, so the next call builds the cache for the new user id.
        if (userCache == null) {
            userCache = new PwrUserCache(getContext(), getLoginedUser().getUserId());
        }
        return userCache;
    }

    public static void clearUserCache() {
        userCache = null;
    }

    /**
     * 初始化根布局
     *
     * @return 布局layout的id
     */
    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 初始化ViewModel的id
     *
     * @return BR的id
     */
    public abstract int initVariableId();

    /**
     * 初始化ViewModel
     *
     * @return 继承BaseViewModel的ViewModel，返回null时按泛型参数创建
     */
    public VM initViewModel() {
        // Returning null makes initViewDataBinding create the ViewModel from the VM type argument.
        return null;
    }

    @Override
    public void initParam() {

    }

    @Override
    public void initData() {
    }

    protected ViewGroup initErrorViewContainer() {
        // The default null makes getSpecialView return null, so no error view is shown.
        return null;
    }

    @Override
    public void initViewObservable() {
    }

    protected boolean isImmersionBarEnabled() {
        // When true, onCreateView builds and applies the ImmersionBar from initImmersionBar;
        // returning false leaves the status bar untouched.
        return true;
    }

    //由各个tab自己实现,切换tag
    public void switchTabBar(int pos, JSONObject jsonObject) {
    }

    //未登录时由各个tab自己实现
    public void unLoginView() {
    }

    //登录后通知各个tab去初始化view和数据
    public void reLogin(boolean isSuc) {
        // Lets the host finish a login started by requestLogin: success runs the normal setup, and
        // failure leaves the logged-out view.
        if (isSuc) {
            initView();
            initData();
        } else {
            unLoginView();
        }
    }


    protected void setBackEventDelegate(PWRWebBackEventDelegate backEventDelegate) {
        this.backEventDelegate = backEventDelegate;
    }

    public PWRWebBackEventDelegate getBackEventDelegate() {
        return backEventDelegate;
    }

    /**
     * 创建ViewModel
     */
    public <T extends PWRBaseViewModel> T createViewModel(Fragment fragment, Class<T> cls) {
        // The fragment argument is not used. AndroidViewModelFactory.create builds a new instance
        // on each call instead of taking one from a ViewModelStore, so the class needs an
        // Application or no-argument constructor.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(PWRContextUtil.getApplication()).create(cls);
    }

    protected void callActivity(int method, Object... args) {
        // Throws NullPointerException if called before onViewCreated has stored the host listener.
        callByFragmentListener.callByFragment(method, args);
    }

    @Override
    public boolean callByActivity(int method, Object... args) {
        // The default reports false; subclasses override it to handle calls from the host.
        return false;
    }

    protected ErrorView getSpecialView() {
        // Null when initErrorViewContainer was not overridden.
        if (errorViewContainer == null) {
            return null;
        }
        // Created and added only once; later calls return the same ErrorView.
        if (null == errorView) {
            errorView = new ErrorView(getContext());

            // In a LinearLayout, the error view is put at index 0 so it comes before the existing
            // children.
            if (errorViewContainer instanceof LinearLayout) {
                errorViewContainer.addView(errorView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // Other containers append it to fill the parent; in a FrameLayout it is drawn
                // above the existing children.
                errorViewContainer.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return errorView;
    }

}
