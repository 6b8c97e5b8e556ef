/*
 * A fragment that shows either a row of sub-tabs over a pager of nested instances of itself, or a
 * single web view. initParam reads the bundle written by newInstance and parses the property's tab
 * JSON. Sub-tabs appear only for the WANG_YE code with a non-empty tab list. In web mode, initView
 * builds a hidden header and the web view, loads webUrl, and may ask the view model for a full URL
 * for the logged-in user. fullUrlGranted stops repeat requests: a success or an explicit
 * switchTabBar jump sets it, and a failure clears it so a later resume or tab selection retries.
 */
package com.selmelia.android.powersdk.page.web;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrTabProperty;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.enums.PWRTabCodeEnum;
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRWebBackEventDelegate;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.R2;
import com.selmelia.android.powersdk.web.PWRWeb;
import com.selmelia.android.powersdk.web.impl.AgentWebSettingsImpl;
import com.selmelia.android.powersdk.web.interfaces.IHeaderView;
import com.selmelia.android.powersdk.web.nav.NavStyleEnum;
import com.selmelia.android.powersdk.web.nav.NavTypeOption;
import com.selmelia.android.powersdk.web.utils.NewHtmlTemplateUtil;
import com.selmelia.android.powersdk.web.view.AgentWebHeader;
import com.selmelia.android.powersdk.web.view.RefreshWebLayout;
import com.selmelia.android.powersdk.web.view.WebCenterIndicatorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PWRFragmentWeb extends PWRBaseFragment<ViewDataBinding, PWRFragmentWebVM> {

	private static final String TAG = "PWRFragmentWeb";

	/**
	 * Bundle keys written by newInstance and read back in initParam.
	 */
	public static final String INDEX = "index";
	public static final String CODE = "code";
	public static final String PROPERTY = "property";

	private Context mContext;
	@BindView(R2.id.web_view_container)
    LinearLayout webViewContainer;
	@BindView(R2.id.tab_rv)
	RecyclerView recyclerView;
	@BindView(R2.id.view_pager_web)
	ViewPager2 viewPager;
	protected IHeaderView iHeaderView;
	protected PWRWeb.PreAgentWeb mAgentWeb;
	protected WebJsInterface mWebJsInterface;
	// 兼容旧接口
	protected OldWebJsInterface oldJsInterface;
	private PwrWebChrome pwrWebChrome;
	private PwrTabProperty property;
	/**
	 * Position given by the creator; switchTabBar acts only when its pos equals this value.
	 */
	private int index = 0;
	/**
	 * initParam overwrites this with the bundle value. Without arguments, isWangYeCode stays
	 * false, so neither sub-tabs nor the full-URL request happen.
	 */
	private String code = PWRTabCodeEnum.WANG_YE.getCode();
	private boolean isWangYeCode;
	/**
	 * The first onResume only clears this flag; every later resume re-runs checkFullUrl.
	 */
	private boolean isFirst = true;
	private boolean tabVisible = false;
	private final List<JSONObject> tabList = new ArrayList<>();
	private String webUrl;
	private String redirectUrl;
	private String targetAppId;
	private String appId;
	/**
	 * Written from the API callback and read in checkFullUrl; while true, no new full-URL request
	 * is made.
	 */
	private volatile boolean fullUrlGranted;
	/**
	 * 当前选中的tab
	 */
	private int selectedTab = -1;

	private PwrTabAdapter tabBarAdapter;
	private TabWebAdapter tabWebAdapter;

	public static PWRFragmentWeb newInstance(int index, String code, PwrTabProperty property) {
		PWRFragmentWeb fragment = new PWRFragmentWeb();
		final Bundle bundle = new Bundle();
		bundle.putInt(INDEX, index);
		bundle.putString(CODE, code);
		bundle.putSerializable(PROPERTY, property);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public boolean callByActivity(int what, Object... args) {
		// RE_LOGIN triggers a re-login. The optional args[0] must be a Boolean, and a missing one
		// means false.
		if (PwrRequestCodeInfo.RE_LOGIN == what) {
			// 重新登录
			boolean reset = args != null && args.length > 0 && (boolean) args[0];
			reLogin(reset);
		}
		// RE_LOGIN is still passed to the base class after reLogin runs.
		return super.callByActivity(what, args);
	}

	@Override
	public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return R.layout.pwr_fm_web;
	}

	@Override
	public int initVariableId() {
		return BR.vm;
	}

	@Override
	public void initParam() {
		super.initParam();
		mContext = getContext();
		Bundle bundle = getArguments();
		if (bundle != null) {
			index = bundle.getInt(INDEX);
			code = bundle.getString(CODE);
			isWangYeCode = PWRTabCodeEnum.WANG_YE.getCode().equals(code);
			property = (PwrTabProperty) bundle.getSerializable(PROPERTY);

			// An empty property stands in for a missing one, so the getters below never run on
			// null.
			if (property == null) {
				property = new PwrTabProperty();
			}
			webUrl = property.getWebViewUrl();
			targetAppId = property.getTargetAppId();
			appId = property.getAppId();
			visitMode = property.getVisitMode();
			redirectUrl = property.getRedirectUrl();
			// 解析二级tab
			analysisTabList();
			// 判断是否需要显示二级tab
			checkTabVisible();
		}

	}

	@Override
	public void initView() {
		if (tabVisible) {
			/*═══════════二级tab════════════*/
			viewModel.setSubTabVisible(true);
			// The tab bar must be built before selected(0), which returns early while
			// tabBarAdapter is null.
			refreshTabBar();
			refreshTabContent();
			selected(0);
		} else {
			/*═══════════webLoading============*/
			initHeader();
			initWeb();
			// The back delegate needs the web view that initWeb creates, so it must come after it.
			setBackEventDelegate(new PWRWebBackEventDelegate(mAgentWeb.get().getWebCreator().getWebView(), null));
			checkFullUrl("initView");
		}
	}

	@Override
	protected boolean isImmersionBarEnabled() {
		return false;
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
		} else {


			checkFullUrl("onResume");
		}
	}

	@Override
	public boolean tabSelected() {
		// When the base class rejects the selection, no URL check is made.
		if (!super.tabSelected()) {
			return false;
		}

		checkFullUrl("tabSelected");
		return true;
	}


	/**
	 * Rebuilds tabList from the property's JSON array, keeping each non-null object. A blank
	 * string or unparseable JSON leaves the list empty, since parse errors are ignored.
	 */
	private void analysisTabList() {
		tabList.clear();
		String webViewTabs = property.getWebViewTabs();
		if (!PwrValidateUtil.isBlank(webViewTabs)) {
			JSONArray jsonArray = null;
			try {
				jsonArray = JSONArray.parseArray(webViewTabs);
			} catch (Exception ignored) {
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					if (object != null) {
						tabList.add(object);
					}
				}
			}
		}
	}

	private void checkTabVisible() {
		tabVisible = isWangYeCode && !PwrValidateUtil.isEmpty(tabList);
	}


	private void refreshTabBar() {
		if (tabBarAdapter == null) {
			// The first call creates a horizontal adapter and sends item clicks to selected; later
			// calls only move the highlight.
			tabBarAdapter = new PwrTabAdapter(new WeakReference<>(getContext()), tabList, selectedTab);
			recyclerView.setAdapter(tabBarAdapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
			tabBarAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view,
						int pos) {
					selected(pos);
				}
			});
		} else {
			tabBarAdapter.selectedIndex(selectedTab);
		}
	}

	private void refreshTabContent() {
		if (tabWebAdapter == null) {
			// Swiping is disabled, so only tab clicks change the visible page.
			tabWebAdapter = new TabWebAdapter(this, tabList);
			viewPager.setAdapter(tabWebAdapter);
			viewPager.setUserInputEnabled(false);
		}
	}

	private void selected(int index) {
		if (selectedTab == index) {
			return;
		}
		this.selectedTab = index;

		// tabBarAdapter未初始化，返回
		if (tabBarAdapter == null) {
			return;
		}

		PWRLogUtil.info(TAG, "选中tab--" + selectedTab, true);
		tabBarAdapter.selectedIndex(selectedTab);
		viewPager.setCurrentItem(selectedTab);
	}

	/**
	 * 检查网页地址，是否获取完整地址
	 */
	private void checkFullUrl(String fromWhere){
		PWRLogUtil.info(TAG,"checkFullUrl--fromWhere ："+fromWhere+"，tabVisible："+tabVisible, true);
		// Requests only in single-web mode, for the WANG_YE code, with a non-blank appId, a
		// logged-in user and no grant yet.
		if (!tabVisible && isWangYeCode && !PwrValidateUtil.isBlank(appId) && getLoginedUser() != null && getLoginedUser().isLogin()
				&& !fullUrlGranted) {
			requestFullUrl();
		}
	}

	private void requestFullUrl() {
		viewModel.requestFullUrl(appId, redirectUrl, getLoginedUser().getMobileCookie(),
				new PWRBaseApiListener<String>() {
					@Override
					public void onSuccess(String url) {
						// Marked as granted even for a blank URL, so a blank answer is not asked
						// for again. If the web view does not exist yet, only webUrl changes.
						fullUrlGranted = true;
						if (PwrValidateUtil.isBlank(url)){
							return;
						}

						webUrl = url;
						if (mAgentWeb != null) {
							mAgentWeb.get().getWebCreator().getWebView().clearHistory();
							mAgentWeb.go(webUrl);
						}
					}

					@Override
					public void onFail(String errMsg) {
						// Cleared so the next onResume or tabSelected call retries.
						fullUrlGranted = false;
						PWRLogUtil.error(TAG, errMsg, true);
					}
				});
	}

	/**
	 * 初始化网页头部
	 */
	private void initHeader() {
		iHeaderView = AgentWebHeader.with(this).setParentView(webViewContainer).setNavStyle(NavStyleEnum.White)
				.setNavType(NavTypeOption.Phone_NoHeader.getValue()).setUrl(webUrl).buildHeader().getHeaderView();
		// The header is built over the web container and then hidden at once.
		iHeaderView.changeHeaderStatus(View.GONE);
	}

	/**
	 * The JS interfaces start with no web view and are given it only after
	 * createAgentWeb().ready(). The page is loaded after both are linked.
	 */
	private void initWeb() {
		if (targetAppId != null) {
			NewHtmlTemplateUtil.checkHtmlData(targetAppId, null);
		}
		mWebJsInterface = new WebJsInterface(null);
		// 兼容旧jsInterface
		oldJsInterface = new OldWebJsInterface(null);
		pwrWebChrome = new PwrWebChrome(iHeaderView, null, getActivity(), null);
		mAgentWeb = PWRWeb.with(this).setAgentWebParent(webViewContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
				.setCustomIndicator(new WebCenterIndicatorLayout(mContext).setGif(PwrEnvConfigManager.getInstance().isWebLoadingBookGif()))
				.setWebLayout(new RefreshWebLayout(mContext, false))
				.setWebChromeClient(pwrWebChrome)
				.setWebViewClient(new PwrWebClient()).setMainFrameErrorView(R.layout.pwr_web_error_page, -1)
				.addJavascriptInterface("JsBridge", mWebJsInterface)
				// 兼容老sdk js注册
				.addJavascriptInterface("androidInterface", oldJsInterface)
				.setAgentWebWebSettings(new AgentWebSettingsImpl())
				.createAgentWeb().ready();
		// jsbridge中关联webView
		mWebJsInterface.setWebView(mAgentWeb.get().getWebCreator().getWebView());
		oldJsInterface.setWebView(mAgentWeb.get().getWebCreator().getWebView());
		mAgentWeb.go(webUrl);
	}


	/**
	 * 用于切换到该tab时，通过url选择跳转到相应的页面
	 */
	@Override
	public void switchTabBar(int pos, JSONObject param) {
		// Ignored when pos is not this fragment's index, or when param is null or has a blank url.
		// In tab mode mAgentWeb is null, so nothing loads. Setting fullUrlGranted keeps a later
		// checkFullUrl from replacing the chosen page.
		PWRLogUtil.debug(TAG, "switchTabBar--pos：" + pos + "，" + JSONObject.toJSONString(param) + "，当前index：" + index, true);
		if (index != pos) {
			PWRLogUtil.error(TAG, "不是当前tab，不做处理", true);
			return;
		}
		String url = param != null ? param.getString("url") : "";
		if (PwrValidateUtil.isBlank(url)) {
			PWRLogUtil.error(TAG, "跳转的url地址为空，不做处理", true);
			return;
		}

		if (mAgentWeb != null) {
			fullUrlGranted = true;
			mAgentWeb.get().getWebCreator().getWebView().clearHistory();
			mAgentWeb.go(url);
		}

	}

	/**
	 * Holds the fragment's own tabList, not a copy.
	 */
	private static class TabWebAdapter extends FragmentStateAdapter {

		private final List<JSONObject> tabList;

		public TabWebAdapter(@NonNull Fragment fragment, List<JSONObject> tabList) {
			super(fragment);
			this.tabList = tabList;
		}

		@Override
		public int getItemCount() {
			return PwrValidateUtil.isEmpty(tabList) ? 0 : tabList.size();
		}

		/**
		 * Returns null for an empty list or an out-of-range position.
		 */
		private JSONObject getCurItem(int pos) {
			if (!PwrValidateUtil.isEmpty(tabList) && (pos >= 0 && pos < tabList.size())) {
				return tabList.get(pos);
			}
			return null;
		}

		@NonNull
		@Override
		public Fragment createFragment(int position) {

			// Each page is a new PWRFragmentWeb with its position as index and the WANG_YE code.
			// Its property carries only appId and redirectUrl, which are null when the tab object
			// lacks those keys.
			PwrTabProperty property = new PwrTabProperty();
			JSONObject object = getCurItem(position);
			String appId = object != null ? object.getString("appId") : "";
			String redirectUrl = object != null ? object.getString("redirectUrl") : "";
			//网页主体
			property.setAppId(appId);
			property.setRedirectUrl(redirectUrl);
			return PWRFragmentWeb.newInstance(position, PWRTabCodeEnum.WANG_YE.getCode(), property);
		}

	}

}
