/*
 * Serves as the base activity: it places each screen's layout inside a shared frame with a
 * toolbar, styles the system bars, binds views and registers with EventBus before running subclass
 * hooks. onCreate fixes the order: the shared layout and the child layout, then bar style, view
 * binding and EventBus registration, then initView, initData and applyEvent. As a LoadingListener
 * it shows one lazily built loading dialog, only for requests marked SHOW_LOADING, and hides it on
 * end. Failures become toasts or a logout. Toolbar helpers choose between the system title and a
 * separate TextView, and set up the back arrow and the menu.
 */
package com.dalsarix.desk.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalsarix.desk.R
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import app.network.http.LoadingListener
import app.common.core.listener.OnClickFastListener
import app.common.core.dialog.LoadingDialog
import app.event.ClassEvent
import app.event.MessageEvent
import imageloader.DelayedActivityTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p /> activity的父类，主要用于实现Activity的沉浸式状态与Activity的跳转
 */
abstract class BaseActivity : AppCompatActivity(), LoadingListener {

    companion object {
        /**
         * Request id that turns on the loading dialog; with any other id, start and end only log.
         */
        const val SHOW_LOADING = -1

        const val TAG = "BaseActivity"
    }

    /**
     * Built on the first start with SHOW_LOADING and reused after that; while it is still null,
     * end does nothing.
     */
    var mProgressDialog: LoadingDialog? = null
    /**
     * Both views must exist in activity_base or in the child layout put into it, because
     * ButterKnife.bind runs after setContentView and a missing id makes the bind fail.
     */
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView

    /**
     * Layout put into the container of activity_base; 0 means the screen uses only the shared
     * frame.
     */
    @get:LayoutRes
    protected abstract val layoutResId: Int

    protected abstract fun initData()

    override fun start(requestId: Int) {
        LogUtils.iTag(TAG, "start: $this, requestId: $requestId")
        if (isLoadingEnable(requestId)) {
            // The isDestroyed check keeps the dialog from being built or shown on a destroyed
            // activity. Repeated starts show it once because isShowing guards show, and there is
            // no count, so the first end hides it even when two loading requests overlap.
            if (!isDestroyed) {
                if (mProgressDialog == null) {
                    mProgressDialog = LoadingDialog.Builder(this).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMessage(resources.getString(R.string.loading)).build()
                }
                if (mProgressDialog != null && !mProgressDialog!!.isShowing) {
                    mProgressDialog!!.show()
                }
            }
        }
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == SHOW_LOADING
    }

    override fun end(requestId: Int) {
        LogUtils.iTag(TAG, "end: $this, requestId: $requestId")
        if (isLoadingEnable(requestId) && !isDestroyed && mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * 接口返回401时退出登录并打开登录页，其余错误弹出提示
     */
    override fun error(t: Throwable?, responseCode: Int, requestId: Int) {
        LogUtils.iTag(TAG, "error: $this, requestId: $requestId")

        // ApiException is checked first, so its message is shown even when responseCode is 401;
        // only other errors with 401 log out and open login, and the rest show the generic service
        // error.
        if (t is ApiException) {
            showToast(t.message)
        } else if (responseCode == 401) {
            exitLogin(true)
        } else {
            showToast(resources.getString(R.string.service_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("BaseActivity-->onCreate()")
        // setContentView must come before init because ButterKnife.bind needs the inflated views,
        // and initView uses mToolbar, so it must follow the bind.
        setContentView()
        init()
        initView()
        initData()
        applyEvent()
    }

    private fun init() {
        this.initImmersionBar()
        ButterKnife.bind(this)
        // Paired with the unregister in onDestroy; both ask useEventBus, so a subclass must return
        // the same value both times.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.iTag(TAG, "onDestroy: $this")
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Subclasses override this to call setImmersionBar with other colors or to skip styling.
     */
    protected open fun initImmersionBar() {
        setImmersionBar()
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param statusBarColor 状态栏颜色
     * @param navigationBarColor 导航栏颜色
     * @param statusBarDarkFont 状态栏字体深色模式
     * @param fitsSystemWindows 是否占用系统空间
     * @param navigationBarDarkIcon 导航栏颜色深色模式
     */
    protected fun setImmersionBar(
        @ColorRes statusBarColor: Int = R.color.colorPrimary,
        @ColorRes navigationBarColor: Int = R.color.colorPrimary,
        statusBarDarkFont: Boolean = true,
        fitsSystemWindows: Boolean = true,
        navigationBarDarkIcon: Boolean = true
    ) {
        // The defaults give primary-colored bars, dark status text and icons, and content kept
        // clear of the bars; nothing takes effect until init() is called.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(statusBarColor)
        immersionBar.navigationBarColor(navigationBarColor)
        immersionBar.statusBarDarkFont(statusBarDarkFont)
        immersionBar.fitsSystemWindows(fitsSystemWindows)
        immersionBar.navigationBarDarkIcon(navigationBarDarkIcon)
        immersionBar.init()
    }

    /**
     * 开启EventBus功能的Activity在onCreate()时已经赋值，如果不需要，覆盖这个方法，并返回false即可
     */
    protected open fun useEventBus(): Boolean {
        return true
    }

    /**
     * The call with no arguments hides the bar, so subclasses call setUpToolbar again with a
     * title, back arrow or menu.
     */
    protected open fun initView() {
        setSupportActionBar(mToolbar)
        setUpToolbar()
    }

    /**
     * set up toolbar
     *
     * @param title toolbar title
     * @param isShowBack true: show back arrow
     * @param menu toolbar menu
     * @param onMenuItemClickListener menu item on click listener
     * @param isShowLine true: show line
     */
    protected fun setUpToolbar(
        title: String = "",
        isShowBack: Boolean = false,
        displayShowTitleEnabled: Boolean = false,
        @MenuRes menu: Int = 0,
        onMenuItemClickListener: Toolbar.OnMenuItemClickListener? = null,
        isShowLine: Boolean = true
    ) {
        // The bar is hidden only when there is nothing to show. For example, setUpToolbar(title =
        // "Settings") shows it with the text in mTvTitle, while isShowLine alone keeps it hidden.
        if (TextUtils.isEmpty(title) && !isShowBack && !displayShowTitleEnabled && menu == 0) {
            supportActionBar?.hide()
        } else {
            supportActionBar?.show()

            initToolbar(
                title, isShowBack, displayShowTitleEnabled, menu, onMenuItemClickListener, isShowLine
            )
        }
    }

    private fun initToolbar(
        titleName: String,
        isShowBack: Boolean = false,
        displayShowTitleEnabled: Boolean = false,
        @MenuRes menu: Int,
        onMenuItemClickListener: Toolbar.OnMenuItemClickListener?,
        isShowLine: Boolean = true
    ) {
        // There are two title modes. The system title clears mTvTitle and drops elevation.
        // Otherwise the toolbar's own title is cleared, the text goes to mTvTitle, and elevation
        // comes from toolbar_elevation when isShowLine is true.
        if (displayShowTitleEnabled) {
            supportActionBar?.setDisplayShowTitleEnabled(true)
            mToolbar.elevation = 0f
            mToolbar.title = titleName
            mTvTitle.text = ""
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            if (isShowLine) {
                mToolbar.elevation = resources.getDimension(R.dimen.toolbar_elevation)
            } else {
                mToolbar.elevation = 0f
            }
            mToolbar.title = ""
            mTvTitle.text = titleName
        }
        if (isShowBack) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // The back arrow finishes this activity instead of navigating up.
            mToolbar.setNavigationOnClickListener { finish() }
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        // Clearing old items stops repeated setUpToolbar calls from stacking menus; a menu also
        // forces elevation to 0, overriding isShowLine.
        if (mToolbar.menu.size() > 0) {
            mToolbar.menu.clear()
        }
        if (menu != 0) {
            mToolbar.elevation = 0f
            mToolbar.inflateMenu(menu)
            mToolbar.setOnMenuItemClickListener(onMenuItemClickListener)
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d("BaseActivity-->onStart()")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d("BaseActivity-->onStop()")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("BaseActivity-->onResume()")

        // Each resume calls untrackLastActivity and each pause hands this activity to
        // trackActivity, so the two calls alternate through the lifecycle.
        DelayedActivityTracker.getInstance().untrackLastActivity()
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("BaseActivity-->onPause()")

        DelayedActivityTracker.getInstance().trackActivity(this)
    }

    override fun onRestart() {
        super.onRestart()
        LogUtils.d("BaseActivity-->onRestart()")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.d("BaseActivity-->onSaveInstanceState()")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        LogUtils.d("BaseActivity-->onRestoreInstanceState()")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d("BaseActivity-->onNewIntent()")
    }

    /**
     * EventBus事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(messageEvent: MessageEvent) {
        LogUtils.iTag(TAG, "messageEvent: $this")
        // This reacts only to a ClassEvent whose targetClass equals the direct superclass of the
        // running class. For a MainActivity that extends BaseActivity, the event must carry
        // BaseActivity, and the type checks below then pick the action; other matching activities
        // ignore it.
        if (messageEvent is ClassEvent && this.javaClass.superclass == messageEvent.targetClass) {
            if (this is MainActivity) {
                showToast("登录成功")
                refreshUserInfo()
                noticeH5()
            } else if (this is LoginActivity || this is PhoneLoginActivity) {
                finish()
            }
        }
    }

    /**
     * Hook run last in onCreate, after initData.
     */
    open protected fun applyEvent() {

    }

    private fun setContentView() {
        setContentView(R.layout.activity_base)
        // The child is inflated with the container as its root, so it is attached there with the
        // container's layout params.
        val childLayoutId = layoutResId
        if (childLayoutId != 0) {
            LayoutInflater.from(this).inflate(childLayoutId, findViewById(R.id.container))
        }
    }


    fun showToast(msg: String?) {
        ToastUtils.showShort(msg)
    }

    /**
     * Clears the token, the stored user and the in-memory cache before navigating.
     */
    protected fun exitLogin(openLogin: Boolean = false) {
        SharedPreferenceUtil.token = ""
        SharedPreferenceUtil.user = ""
        CacheMemoryStaticUtils.clear()
        if (openLogin) {
            // This finishes the current activity unless the top activity is MainActivity, then
            // opens login; without openLogin it goes to MainActivity.start with true.
            if (ActivityUtils.getTopActivity() !is MainActivity) {
                finish()
            }
            LoginActivity.start(this)
        } else {
            MainActivity.start(this, true)
        }
    }

    /**
     * get common empty view
     *
     * @param imgRes image resource
     * @param message message
     * @param btnText button name, default is GONE
     */
    fun getEmptyView(
        @DrawableRes imgRes: Int, message: String?,
        btnText: String? = null, onClickFastListener: OnClickFastListener? = null
    ): View {
        // Inflated with no parent, so the caller must attach the view, and the root's layout
        // attributes are not applied until then. The button is visible only for a non-empty
        // btnText, and clicks go to the listener only when one is given.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        emptyView.findViewById<ImageView>(R.id.empty_img).setImageResource(imgRes)
        emptyView.findViewById<TextView>(R.id.empty_message).text = message
        if (!TextUtils.isEmpty(btnText)) {
            emptyView.findViewById<TextView>(R.id.empty_btn).visibility = View.VISIBLE
            emptyView.findViewById<TextView>(R.id.empty_btn).text = btnText
            emptyView.findViewById<TextView>(R.id.empty_btn)
                .setOnClickListener { view -> onClickFastListener?.onClick(view) }
        } else {
            emptyView.findViewById<TextView>(R.id.empty_btn).visibility = View.GONE
        }

        return emptyView
    }
}
